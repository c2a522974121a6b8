package cn.prilatia.wallpager.function.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the app's default view animations. They share one duration and use sizes relative to each
 * view.
 */
public class DefaultAnimUtil {

    /**
     * In milliseconds.
     */
    private static final long DURATION = 300;

    /**
     * A panel slides up into place.
     */
    public static Animation getShowAnim() {
        // Starts one full view height below its place. The caller must attach and start the
        // returned animation.
        return slide(1f, 0f);
    }

    /**
     * A panel slides down out of sight.
     */
    public static Animation getHideAnim() {
        // Ends one full view height below its place.
        return slide(0f, 1f);
    }

    /**
     * The view grows from 80% to its full size.
     */
    public static void setViewZoomIn(View view) {
        // Scales from the view's centre, so it grows evenly in both directions.
        ScaleAnimation zoom = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(DURATION);
        view.startAnimation(zoom);
    }

    private static Animation slide(float fromYDelta, float toYDelta) {
        // Y offsets are multiples of the view's own height, and x stays fixed. On a 200 px view,
        // 1f means 200 px down.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        slide.setDuration(DURATION);
        return slide;
    }
}
