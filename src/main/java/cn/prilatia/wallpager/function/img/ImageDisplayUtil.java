/*
 * Static helpers that load a model (a URL, a file or another source Glide accepts) into an
 * ImageView through the generated GlideApp API. The plain and round variants fall back to the
 * app's error and placeholder drawables when the caller gives none. The remote-style loads cache
 * both source and resized images on disk and run at normal priority, while the local variants keep
 * Glide's default settings.
 */
package cn.prilatia.wallpager.function.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.IntegerRes;
import androidx.annotation.Nullable;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.function.img.glide.GlideApp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageDisplayUtil {
    private static final String TAG = "ImageDisplayUtil";

    /**
     * The listener only logs failures. Both callbacks return false, which leaves Glide to put the
     * error drawable or the loaded image on the view itself.
     */
    public static void displayImage(Context context, Object url, ImageView imageView, @IntegerRes int errorResId,
                                    @IntegerRes int placeholderResId) {
        LOG.w(TAG, "displayImage " + url);
        GlideApp.with(context).load(url)
                .placeholder(placeholderResId)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LOG.w(TAG, "displayImage onLoadFailed" + e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .into(imageView);
    }

    public static void displayImage(Context context, Object url, ImageView imageView) {
        displayImage(context, url, imageView, R.drawable.ic_img_error, R.drawable.ic_img_place_holder);
    }

    public static void displayRoundImage(Context context, Object url, ImageView imageView) {
        displayRoundImage(context, url, imageView, R.drawable.ic_img_error);

    }

    /**
     * errorResId serves as both placeholder and error image. The circle crop is applied to the
     * loaded image, so a square source is shown as a circle.
     */
    public static void displayRoundImage(Context context, Object url, ImageView imageView, int errorResId) {
        RequestOptions myOptions = RequestOptions.circleCropTransform();
        GlideApp.with(context).load(url)
                .placeholder(errorResId)
                .error(errorResId)
                .apply(myOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .into(imageView);
    }

    /**
     * No placeholder, error drawable or cache option is set, so Glide's defaults apply.
     */
    public static void displayLocalImage(Context context, Object file, ImageView imageView) {
        GlideApp.with(context).load(file).into(imageView);
    }

    public static void displayLocalRoundImage(Context context, Object file, ImageView imageView) {
        RequestOptions myOptions = RequestOptions.circleCropTransform();
        GlideApp.with(context).load(file)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * thumbnail(0.5f) first shows the same image at half size, then swaps in the full load; errImg
     * also covers the loading state.
     */
    public static void displayVideoThunbnailImage(Context context, ImageView view,
                                                  Object url, int errImg) {
        GlideApp.with(context).load(url)
                .thumbnail(0.5f)
                .placeholder(errImg)
                .error(errImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .into(view);
    }
}
