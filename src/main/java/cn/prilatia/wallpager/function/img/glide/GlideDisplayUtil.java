/*
 * Glide helpers for showing full-size wallpapers and for downloading an image into Glide's disk
 * cache. Display calls skip the memory cache and run at high priority. loadAndAddListener and
 * download size their requests to the screen dimensions held by AppScreenMamager. download blocks:
 * it reports the start, waits for the file, then reports success or failure to a
 * GlideDownloadListener, which is how GlideDownloadManager learns the outcome.
 */
package cn.prilatia.wallpager.function.img.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.IntegerRes;
import androidx.annotation.Nullable;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.function.img.glide.download.GlideDownloadListener;
import cn.prilatia.wallpager.function.screen.AppScreenMamager;
import cn.prilatia.wallpager.network.util.NetStatusUtil;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideDisplayUtil {
    private static final String TAG = "GlideDisplayUtil";

    /**
     * Skipping the memory cache means each load is read again from disk or network, while
     * DiskCacheStrategy.ALL keeps both source and resized data on disk. The listener only logs
     * failures and returns false, so Glide still applies the error drawable.
     */
    public static void displayImage(Context context, Object url, ImageView imageView,
                                    @IntegerRes int errorResId, @IntegerRes int placeholderResId) {
        GlideApp.with(context).load(url)
                .placeholder(placeholderResId)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        LOG.w(TAG, "displayImage onLoadFailed" + e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .error(errorResId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .thumbnail()
                .into(imageView);
    }

    /**
     * Uses the application context, so the request follows the app lifecycle rather than the
     * caller's. The image is resized to screen width by height, e.g. 1080 by 2340. The caller's
     * listener sees results first and can return true to stop Glide from setting the view.
     */
    public static void loadAndAddListener(Context context, Object url, ImageView imageView,
                                          RequestListener<Drawable> listener) {
        int width = AppScreenMamager.getInstance().screenWidth;
        int height = AppScreenMamager.getInstance().screenHeight;
        GlideApp.with(context.getApplicationContext()).load(url)
                .placeholder(R.drawable.ic_img_place_holder)
                .addListener(listener)
                .error(R.drawable.ic_img_error)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * Must run off the main thread, since futureTarget.get() blocks until Glide finishes. A null
     * listener is allowed, and every callback is then skipped.
     */
    public static void download(Context context, Object url, GlideDownloadListener listener) {
        if (listener != null) {
            listener.onDownloadStart();
        }
        int width = AppScreenMamager.getInstance().screenWidth;
        int height = AppScreenMamager.getInstance().screenHeight;
        File result = null;
        // downloadOnly yields the cached file for the source rather than a decoded image, so
        // result is a File in Glide's disk cache.
        try {
            FutureTarget<File> futureTarget = GlideApp.with(context.getApplicationContext())
                    .downloadOnly().load(url)
                    .priority(Priority.HIGH)
                    .override(width, height)
                    .skipMemoryCache(true)
                    .addListener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            // The failure message depends on connectivity: with a network the
                            // generic download-failure string is sent, and without one the
                            // check-connection string.
                            if (listener != null) {
                                if (NetStatusUtil.isNetworkAvaliable(context)) {
                                    listener.onDownloadFail(R.string.da_error_download_fail);
                                } else {
                                    listener.onDownloadFail(R.string.net_err_check_net_connect);
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model,
                                                       Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .submit();
            result = futureTarget.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted wait is reported here with the generic failure string, then the
            // method returns without a success call.
            if (listener != null) {
                listener.onDownloadFail(R.string.da_error_download_fail);
            }
            return;
        } catch (ExecutionException e) {
            // onLoadFailed above has already reported this failure with its message.
            e.printStackTrace();
            return;
        }
        // Reached only when get() returned a file.
        LOG.w(TAG, "download " + result);
        if (listener != null) {
            listener.onDownloadSuccess(result);
        }
    }
}
