/*
 * Sets the system wallpaper in one of two ways. It either opens the live-wallpaper picker
 * preselected to VideoLiveWallpaper, or has Glide fetch an image URL as a screen-sized Bitmap and
 * writes it through WallpaperManager. The two methods share no state. The static one reads the
 * screen size from AppScreenMamager once per call and uses it both as Glide's target size and as
 * the desired wallpaper dimensions.
 */
package cn.prilatia.wallpager.function.set.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.function.img.glide.GlideApp;
import cn.prilatia.wallpager.function.screen.AppScreenMamager;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

/**
 * <h1>System Wallpaper</h1>
 */
public class SystemWallpaperUtil {

    private static final String TAG = "SystemWallpaperUtil";

    /**
     * <h3>设置动态系统壁纸，静态壁纸则{@link WallpaperManager#setBitmap(Bitmap)}</h3>
     *
     * @param context 上下文
     */
    public static void setSystemWallpaper(Context context) {
        // The picker only proposes the component. The user still confirms it there, and nothing
        // here learns the outcome.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        ComponentName componentName = new ComponentName(context, VideoLiveWallpaper.class);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
        context.startActivity(intent);
    }

    /**
     * <h3>设置静态系统壁纸</h3>
     *
     * @param context 上下文
     * @param url     壁纸url
     */
    public static void setSystemStaticWallpaper(Activity context, String url) {
        LOG.w(TAG, "setSystemStaticWallpaper" + url);
        // Read once here so the same size reaches both Glide and suggestDesiredDimensions, even
        // though the Bitmap arrives later in the callback.
        final int screenWidth = AppScreenMamager.getInstance().screenWidth;
        final int screenHeight = AppScreenMamager.getInstance().screenHeight;
        // centerCrop with override yields a bitmap of exactly the screen size. For example, a
        // 2000x2000 image on a 1080x2340 screen is scaled by the larger ratio, 2340/2000 = 1.17,
        // to 2340x2340, and then its middle 1080 columns are kept. skipMemoryCache keeps this
        // full-screen bitmap out of Glide's memory cache.
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .override(screenWidth, screenHeight)
                .skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        WallpaperManager wpm = WallpaperManager.getInstance(context);
                        if (wpm != null) {
                            try {
                                final int bitmapWidth = resource.getWidth();
                                final int bitmapHeight = resource.getHeight();
                                LOG.w(TAG, "setSystemStaticWallpaper bitmapWidth:" + bitmapWidth
                                        + " bitmapHeight:" + bitmapHeight
                                        + " screenWidth:" + screenWidth
                                        + " screenHeight:" + screenHeight);
                                // 按屏幕宽高设置壁纸期望尺寸
                                wpm.suggestDesiredDimensions(screenWidth, screenHeight);
                                // An IOException from setBitmap is only logged, and the caller
                                // gets no signal of success or failure.
                                wpm.setBitmap(resource);
                            } catch (IOException e) {
                                LOG.w(TAG, "setSystemStaticWallpaper error " + e);
                                e.printStackTrace();
                            }
                        } else {
                            LOG.w(TAG, "setSystemStaticWallpaper wpm == null ");
                        }
                    }

                    // Nothing holds the Bitmap after onResourceReady, so there is nothing to
                    // release when Glide clears the load.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Do nothing
                    }
                });
    }
}
