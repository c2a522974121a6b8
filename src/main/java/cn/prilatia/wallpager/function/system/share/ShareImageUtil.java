/*
 * Shares a wallpaper image through the system share sheet. The three-argument shareImage runs the
 * Glide download on a ThreadPool worker and hands the resulting file back on the activity's UI
 * thread through ShareImageCallback. The default callback passes that file to shareMsg, which
 * wraps it in a FileProvider content URI inside an ACTION_SEND chooser; failures are only logged
 * there.
 */
package cn.prilatia.wallpager.function.system.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.IntegerRes;
import androidx.core.content.FileProvider;

import cn.prilatia.base.function.thread.ThreadPool;
import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.function.img.glide.GlideDisplayUtil;
import cn.prilatia.wallpager.function.img.glide.download.GlideDownloadListener;

import java.io.File;

public class ShareImageUtil {

    private final static String TAG = "ShareImageUtil";

    /**
     * Default flow: on success it opens the chooser with the same fixed text as title and subject
     * and an empty body; on failure it only logs the int code.
     */
    public static void shareImage(final Activity context, final Object url){
        shareImage(context, url,new ShareImageCallback(){

            @Override
            public void onShareSuccess(final File file) {
                shareMsg(context,"分享", "分享", "", file);
            }

            @Override
            public void onShareFail(int msg) {
                LOG.d(TAG,"onShareFail "+msg);
            }
        });
    }

    public static void shareImage(final Activity context, final Object url,final ShareImageCallback callback){
        // The download is started from a pool thread, not the caller's, and both outcomes are
        // posted back with runOnUiThread, so callbacks may touch views and start activities; a
        // null callback turns both outcomes into no-ops.
        ThreadPool.getInstance().excuseThread(new Runnable() {
            @Override
            public void run() {
                GlideDisplayUtil.download(context, url, new GlideDownloadListener() {
                    @Override
                    public void onDownloadStart() {
                    }

                    @Override
                    public void onDownloadSuccess(final File file) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(callback!=null){
                                    callback.onShareSuccess(file);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadFail(final int msg) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(callback!=null){
                                    callback.onShareFail(msg);
                                }
                            }
                        });
                    }
                });

            }
        });


    }

    public static void shareMsg(Context context, String activityTitle, String msgTitle,
                                String msgText, File file) {
        LOG.w(TAG,"shareMsg "+file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // With no file the intent is plain text; a non-null file that does not exist or is not a
        // regular file leaves the type unset and adds no stream, while subject and text are still
        // attached.
        if (file == null) {
            intent.setType("text/plain");
        } else {
            if (file != null && file.exists() && file.isFile()) {
                intent.setType("image/png");
                // The authority is the package name plus ".provider", so a FileProvider with
                // exactly that authority must cover the file's directory, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri= FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, activityTitle));
    }

    public interface ShareImageCallback{
        void onShareSuccess(File file);
        void onShareFail(@IntegerRes int msg);
    }

}
