package cn.prilatia.wallpager.function.set.wallpaper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * <h1>File Util</h1>
 */
class FileUtil {

    /**
     * <h3>根据图片本地路径分别返回相应路径{@link Uri}</h3>
     *
     * @param path      图片path
     * @param authority {@link FileProvider} authority
     * @return 相应路径{@link Uri}
     */
    public static Uri getUriWithPath(Context context, String path, String authority) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(), authority, new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }
}
