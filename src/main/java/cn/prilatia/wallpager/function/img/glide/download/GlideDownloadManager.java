/*
 * Downloads a wallpaper through Glide on a worker thread, then copies the cached file to external
 * storage and asks the media scanner to pick it up. The class is its own GlideDownloadListener,
 * and its callbacks arrive on the worker thread. Every UI-facing step, such as the progress dialog
 * and the save result, is posted as a message to NewHandler, which calls back into the manager on
 * the handler's thread. Results reach the caller through GlideSaveLocalListener as string resource
 * ids, plus the saved path on success.
 */
package cn.prilatia.wallpager.function.img.glide.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.StringRes;

import cn.prilatia.base.function.thread.ThreadPool;
import cn.prilatia.base.util.FileUtils;
import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.data.profile.ProfileApp;
import cn.prilatia.wallpager.function.img.glide.GlideDisplayUtil;
import cn.prilatia.wallpager.module.main.dialog.DownloadDialog;

import java.io.File;
import java.io.IOException;

public class GlideDownloadManager implements GlideDownloadListener {
    private static final String TAG = "GlideDownloadManager";
    private DownloadDialog mDownloadDialog = null;
    private GlideSaveLocalListener mGlideSaveLocalListener;
    private Activity mActivity;
    private NewHandler mHandler;

    /**
     * NewHandler is created with no Looper argument, so it binds to the thread that constructs
     * this manager. Build the manager on the main thread so the dialog and the listener run there.
     */
    public GlideDownloadManager(Activity activity, GlideSaveLocalListener listener) {
        mActivity = activity;
        mGlideSaveLocalListener = listener;
        mDownloadDialog = new DownloadDialog(mActivity);
        mHandler = new NewHandler(this);
    }

    /**
     * Returns at once. The worker thread blocks in download, then records url as the cached
     * wallpaper path whether or not the download succeeded.
     */
    public void downloadImage(String url) {
        ThreadPool.getInstance().excuseThread(new Runnable() {
            @Override
            public void run() {
                GlideDisplayUtil.download(mActivity, url, GlideDownloadManager.this);
                ProfileApp.getInstance().setCacheWallpaperPath(url);
            }
        });
    }

    /**
     * 文件保存到sd卡
     *
     * @param from 文件来源
     */
    private void savaFileToSD(File from) {
        // Runs on the download worker thread, so every outcome goes out as a handler message
        // rather than a direct listener call.
        LOG.w(TAG, "savaFileToSD " + from);
        String sdPath = null;
        //1.判断sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ///storage/emulated/0
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // Names the copy after the current time in milliseconds; a time of 1234567 ms gives
            // <storage root>/1234567.png, so successive saves get distinct names.
            sdPath = externalStorageDirectory + File.separator + System.currentTimeMillis() + ".png";
        } else {//没有sd卡
            //提示的UI
            sendMessage(NewHandler.MSG_DOWNLOAD_SAVE_FAILE, R.string.da_error_save_img_fail);
            return;
        }
        //2.copy
        try {
            FileUtils.copyTo(from, sdPath);
        } catch (IOException e) {
            LOG.w(TAG, "图片保存失败" + e);
            e.printStackTrace();
            sendMessage(NewHandler.MSG_DOWNLOAD_SAVE_FAILE, R.string.da_error_save_img_fail);
            return;
        }

        //发送广播通知系统去更新-mediastore
        notifySystemImgDb(new File(sdPath));

        // Success is sent only after the copy and the scan broadcast, and it carries the saved
        // path for the da_msg_img_save_path tip.
        sendMessage(NewHandler.MSG_DOWNLOAD_SAVE_SUCCESS, sdPath);
    }

    /**
     * 发送广播通知系统更新
     *
     * @param file 新添加的文件
     */
    private void notifySystemImgDb(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        mActivity.sendBroadcast(intent);
    }

    /**
     * obtainMessage takes a pooled Message bound to mHandler. dispatchMessage later reads obj back
     * with a cast that matches the message code.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = mHandler.obtainMessage(what, obj);
        mHandler.sendMessage(msg);
    }

    /**
     * Routes each message to the manager on the handler's thread. Codes 0 and 1 show or hide the
     * dialog, 10 passes an Integer string id to onSaveLocalFail, and 11 passes the saved path
     * along with the save-path tip.
     */
    private final static class NewHandler extends Handler {
        /**
         * 0-显示下载的对话框
         */
        final static int MSG_DOWNLOAD_SHOW_PROGRESS = 0;

        /**
         * 1-隐藏下载的对话框
         */
        final static int MSG_DOWNLOAD_HIDE_PROGRESS = 1;

        /**
         * 10-图片保存到本地失败
         */
        final static int MSG_DOWNLOAD_SAVE_FAILE = 10;

        /**
         * 11-图片保存到本地成功
         */
        final static int MSG_DOWNLOAD_SAVE_SUCCESS = 11;

        private GlideDownloadManager mGlideDownloadManager;

        NewHandler(GlideDownloadManager glide) {
            mGlideDownloadManager = glide;
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_SHOW_PROGRESS:
                    if (mGlideDownloadManager != null) {
                        mGlideDownloadManager.showProgressDialog();
                    }
                    break;

                case MSG_DOWNLOAD_HIDE_PROGRESS:
                    if (mGlideDownloadManager != null) {
                        mGlideDownloadManager.hideProgressDialog();
                    }
                    break;

                case MSG_DOWNLOAD_SAVE_FAILE:
                    if (mGlideDownloadManager != null) {
                        // This cast relies on savaFileToSD and onDownloadFail sending an Integer
                        // resource id with this code.
                        mGlideDownloadManager.onSaveLocalFail((Integer) msg.obj);
                    }
                    break;

                case MSG_DOWNLOAD_SAVE_SUCCESS:
                    if (mGlideDownloadManager != null) {
                        mGlideDownloadManager.onSaveLocalSuccess(R.string.da_msg_img_save_path, (String) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    void onSaveLocalSuccess(@StringRes int tip, String arg) {
        if (mGlideSaveLocalListener != null) {
            mGlideSaveLocalListener.onSaveLocalSuccess(tip, arg);
        }
    }

    void onSaveLocalFail(@StringRes int tip) {
        if (mGlideSaveLocalListener != null) {
            mGlideSaveLocalListener.onSaveLocalFail(tip);
        }
    }

    /**
     * Does nothing if the dialog is already showing, so repeated start messages show it only once.
     */
    void showProgressDialog() {
        if (mDownloadDialog.isShowing()) return;
        mDownloadDialog.show();
    }

    void hideProgressDialog() {
        if (mDownloadDialog == null) return;
        if (mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

    @Override
    public void onDownloadStart() {
        // Posts a message instead of showing the dialog directly, because this callback runs on
        // the worker thread.
        mHandler.sendEmptyMessage(NewHandler.MSG_DOWNLOAD_SHOW_PROGRESS);
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Hides the dialog first; saving then runs on this same worker thread, and its result
        // follows as a later message.
        mHandler.sendEmptyMessage(NewHandler.MSG_DOWNLOAD_HIDE_PROGRESS);
        savaFileToSD(file);
    }

    @Override
    public void onDownloadFail(@StringRes int result) {
        // Like the save results, this failure reaches the listener through the handler, since it
        // is reported on a background thread.
        mHandler.sendEmptyMessage(NewHandler.MSG_DOWNLOAD_HIDE_PROGRESS);
        sendMessage(NewHandler.MSG_DOWNLOAD_SAVE_FAILE, result);
    }
}
