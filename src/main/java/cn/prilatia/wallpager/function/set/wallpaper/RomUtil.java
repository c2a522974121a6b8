package cn.prilatia.wallpager.function.set.wallpaper;

import android.os.Build;

/**
 * Tells the ROMs that have a wallpaper screen of their own, from the device's manufacturer.
 */
class RomUtil {

    static boolean isHuaweiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    static boolean isMiuiRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
