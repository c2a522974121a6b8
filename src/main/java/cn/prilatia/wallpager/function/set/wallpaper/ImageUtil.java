package cn.prilatia.wallpager.function.set.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * <h1>{@link ImageUtil}</h1>
 */
class ImageUtil {

    /**
     * <h3>获取图片{@link Bitmap}</h3>
     *
     * @param imgPath 图片path
     * @return 图片{@link Bitmap}
     */
    public static Bitmap getImageBitmap(String imgPath) {
        // Returns null if the file is missing or cannot be decoded. Callers pass the result on
        // unchecked.
        return BitmapFactory.decodeFile(imgPath);
    }
}
