/*
 * Turns an image into the device wallpaper, either from a URL or from a local file path. The URL
 * entry point has GlideDownloadManager save the image, then passes the saved path and AUTHORITY to
 * the path-based overload. That overload builds a Uri with FileUtil and opens a wallpaper
 * activity, chosen by RomUtil checks and the SDK level, with REQ_SET_WALLPAPER. Only when no
 * activity can be used does it decode the image for setSystemWallpaper, the single place
 * SetWallpaperCallback fires.
 */
package cn.prilatia.wallpager.function.set.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.prilatia.base.util.LOG;
import cn.prilatia.view.toast.ToastUtils;
import cn.prilatia.wallpager.data.profile.ProfileApp;
import cn.prilatia.wallpager.function.img.glide.download.GlideDownloadManager;
import cn.prilatia.wallpager.function.img.glide.download.GlideSaveLocalListener;

import java.io.IOException;

/**
 * <h1>设置壁纸</h1>
 */
public class SetWallpaper {

    private static final String TAG = "SetWallpaper";

    /**
     * Android 7.0 起使用{@link androidx.core.content.FileProvider}获取本地图片{@link Uri}所需的authority。
     */
    private static final String AUTHORITY = "cn.prilatia.wallpager.provider";

    /**
     * Request code for each wallpaper activity started here. Its outcome reaches the calling
     * Activity's onActivityResult under this code, never through SetWallpaperCallback.
     */
    public static final int REQ_SET_WALLPAPER = 1;

    /**
     * 下载图片并设置为手机壁纸
     */
    public static void setWallpaper(final Activity context, String url, final SetWallpaperCallback callback) {
        LOG.w(TAG, "setWallpaper " + url);
        // Control moves on only after a successful save, which hands the saved local path and
        // AUTHORITY to the path-based overload.
        new GlideDownloadManager(context, new GlideSaveLocalListener() {
            @Override
            public void onSaveLocalSuccess(int msgRes, String savePath) {
                setWallpaper(context, savePath, AUTHORITY, callback);
            }

            @Override
            public void onSaveLocalFail(int msgRes) {
                // A failed save only shows the message resource as a toast, and the callback is
                // not invoked.
                ToastUtils.showToast(context, msgRes);
            }
        }).downloadImage(url);
    }

    /**
     * 使用{@link Activity#startActivityForResult(Intent, int)}，使用{@link Activity}作为参数来源信息。
     *
     * @param activity  {@link Activity}哪个页面调起了该方法
     * @param imagePath 壁纸绝对路径
     * @param authority authority
     */
    public static void setWallpaper(Activity activity, String imagePath, String authority, SetWallpaperCallback callback) {
        // A missing activity, path or authority ends the call silently, with no toast and no
        // callback.
        if (activity == null || TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(authority)) {
            return;
        }

        // On Android 7.0 and later this is a FileProvider content Uri, and earlier it is a file
        // Uri. The read-grant flag added to each intent below lets the receiving app open a
        // content Uri.
        Uri imageUri = FileUtil.getUriWithPath(activity, imagePath, authority);

        // 华为设备，使用{@code RomUtil.isHuaweiRom}判断是否是华为设备
        if (RomUtil.isHuaweiRom()) {
            // If the named component cannot be started, for example when that package is absent,
            // the exception is caught and the file is decoded and set directly.
            try {
                ComponentName componentName = new ComponentName("com.android.gallery3d",
                        "com.android.gallery3d.app.Wallpaper");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(componentName);
                activity.startActivityForResult(intent, REQ_SET_WALLPAPER);
            } catch (Exception ex) {
                ex.printStackTrace();
                setSystemWallpaper(activity, ImageUtil.getImageBitmap(imagePath), callback);
            }

            return;
        }

        // 小米设备，使用{@code RomUtil.isMiuiRom}判断是否是小米设备
        if (RomUtil.isMiuiRom()) {
            try {
                ComponentName componentName = new ComponentName("com.android.thememanager",
                        "com.android.thememanager.activity.WallpaperDetailActivity");
                Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(componentName);
                activity.startActivityForResult(intent, REQ_SET_WALLPAPER);
            } catch (Exception ex) {
                ex.printStackTrace();
                // 无法启动壁纸页面时，直接设置系统壁纸
                setSystemWallpaper(activity, ImageUtil.getImageBitmap(imagePath), callback);
            }

            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WallpaperManager wallpaperManager;
            try {
                wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
                // 系统裁剪界面
                Intent cropAndSetWallpaperIntent = wallpaperManager.getCropAndSetWallpaperIntent(imageUri);
                cropAndSetWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(cropAndSetWallpaperIntent, REQ_SET_WALLPAPER);
            } catch (IllegalArgumentException e) {
                // 系统裁剪界面无法处理该Uri时，读取图片直接设置壁纸
                try {
                    // getCropAndSetWallpaperIntent throws IllegalArgumentException for a
                    // non-content Uri or when the home app cannot crop, so a file Uri from before
                    // Android 7.0 lands here. An IOException is only printed, which leaves both
                    // the wallpaper and the callback untouched.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), imageUri);
                    if (bitmap != null) {
                        setSystemWallpaper(activity, bitmap, callback);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            setSystemWallpaper(activity, ImageUtil.getImageBitmap(imagePath), callback);
        }
    }

    /**
     * Fired only by setSystemWallpaper after setBitmap succeeds. Paths that open a wallpaper
     * activity never call it.
     */
    public interface SetWallpaperCallback {

        void onSetWallpaperFinished();
    }

    /**
     * <p>设置系统壁纸</p>
     *
     * @param context 上下文
     * @param bitmap  需要设置的壁纸bitmap
     */
    public static void setSystemWallpaper(Context context, Bitmap bitmap, SetWallpaperCallback callback) {
        WallpaperManager wm;
        try {
            wm = WallpaperManager.getInstance(context.getApplicationContext());
            // The desired dimensions come from the screen size held in ProfileApp and are
            // suggested before the bitmap is written.
            wm.suggestDesiredDimensions(ProfileApp.getInstance().screenWidth, ProfileApp.getInstance().screenHeight);
            wm.setBitmap(bitmap);
            // The callback runs only after setBitmap returns normally. An IOException is printed
            // and the callback is skipped.
            if (callback != null) {
                callback.onSetWallpaperFinished();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
