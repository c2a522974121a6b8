/*
 * Debounces taps with two independent static timers: a general one using the adjustable INTERVAL,
 * and a main-button one fixed at 500 ms.
 */
package cn.prilatia.wallpager.util;

/**
 * 点击间隔时间
 */
public class ClickUtil {

    public static long INTERVAL = 1000;


    private static final long MAIN_INTERVAL = 500;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Returns false and records the time only when more than INTERVAL ms have passed. A
        // rejected tap leaves the timestamp unchanged, so the window counts from the last accepted
        // click. The first call passes because the timestamp starts at 0.
        if (now - lastClickTime > INTERVAL) {
            lastClickTime = now;
            return false;
        }
        return true;
    }

    private static long lastClickTime;



    public static boolean isMainBtnFastClick() {
        long now = System.currentTimeMillis();
        if (now - mainLastClickTime > MAIN_INTERVAL) {
            mainLastClickTime = now;
            return false;
        }
        return true;
    }

    private static long mainLastClickTime;


}
