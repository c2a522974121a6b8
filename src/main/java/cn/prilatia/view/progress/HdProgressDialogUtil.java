/*
 * Manages one lazily created HdProgressDialog for a Context and tracks whether a request is in
 * progress. isRequesting changes on every show and hide call, even when the dialog is disabled or
 * the context has been released.
 */
package cn.prilatia.view.progress;

import android.content.Context;

public class HdProgressDialogUtil {
    private String TAG = "HdProgressDialogUtil";
    protected HdProgressDialog mProgressDialog = null;
    private boolean mShowProgressDialog = true;// 为false时不显示进度条；
    public boolean isRequesting = false;// 请求标志；正常时为false，在请求中为true；
    protected Context mContext;


    public HdProgressDialogUtil(Context context) {
        this.mContext = context;
    }

    public HdProgressDialogUtil(Context context, boolean showState) {
        this.mContext = context;
        this.mShowProgressDialog = showState;
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog(String msg) {
        isRequesting = true;
        if (mShowProgressDialog && mContext != null) {
            // The dialog is built only once, so text passed to later calls is ignored. The text
            // becomes the dialog's title, not its message.
            if (mProgressDialog == null) {
                mProgressDialog = new HdProgressDialog(mContext, msg);
            }
            mProgressDialog.show();
        }
    }

    /**
     * 显示默认文字的进度条
     */
    public void showProgressDialog() {
        showProgressDialog("请求中...");
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressDialog() {
        isRequesting = false;
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * After this call, showProgressDialog still sets isRequesting but shows nothing, because
     * mContext is null.
     */
    public void onRelease() {
        hideProgressDialog();
        mProgressDialog = null;
        mContext = null;
    }


}
