/*
 * Shows a feedback prompt whose title, body and button text come from string resources, and which
 * reports its outcome to a single callback. The setters work before or after creation: each stores
 * the id and applies it at once if the views already exist, while onCreate applies any stored ids
 * once it has found the views. The window is non-modal and watches outside touches. A tap outside
 * therefore reports to the callback with the OK button as the view, and a tap on OK reports and
 * then dismisses.
 */
package cn.prilatia.wallpager.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import cn.prilatia.wallpager.R;

public class FeedBackDialog extends Dialog implements View.OnClickListener {
    private FeedBackDialogCallback mFeedBackDialogCallback;
    private final String TAG = "FeedBackDialog";
    @StringRes
    private int mTitleId = -1, mContentId = -1, mBtnOkId = -1;

    /**
     * These stay null until onCreate finds them; the setters check for null to decide whether to
     * apply text immediately.
     */
    private TextView mTvTitle = null, mTvContent = null, mBtnOk = null;


    public FeedBackDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }

    public FeedBackDialog setTitleRes(@StringRes int resId) {
        mTitleId = resId;
        if (mTvTitle != null) {
            mTvTitle.setText(resId);
        }
        return this;
    }

    public FeedBackDialog setContentRes(@StringRes int resId) {
        mContentId = resId;
        if (mTvContent != null) {
            mTvContent.setText(resId);
        }
        return this;
    }

    public FeedBackDialog setBtnOkRes(@StringRes int resId) {
        mBtnOkId = resId;
        if (mBtnOk != null) {
            mBtnOk.setText(resId);
        }
        return this;
    }


    public FeedBackDialog(@NonNull Activity context) {
        this(context, R.style.CommomDialog);
    }

    public FeedBackDialog addFeedBackDialogCallback(FeedBackDialogCallback callback) {
        mFeedBackDialogCallback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
            // FLAG_WATCH_OUTSIDE_TOUCH makes the system send ACTION_OUTSIDE for those touches,
            // which onTouchEvent relies on.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        setContentView(R.layout.dialog_feed_back);
        mTvTitle = findViewById(R.id.tv_title);

        if (mTitleId != -1) {
            mTvTitle.setText(mTitleId);
        }
        mTvContent = findViewById(R.id.tv_content);
        if (mContentId != -1) {
            mTvContent.setText(mContentId);
        }
        mBtnOk = findViewById(R.id.btn_ok);
        if (mBtnOkId != -1) {
            mBtnOk.setText(mBtnOkId);
        }
        mBtnOk.setOnClickListener(this);
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // An outside touch reports through the callback as if OK had been pressed, but it does not
        // dismiss the dialog. The event is still passed to the superclass.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (mFeedBackDialogCallback != null) {
                mFeedBackDialogCallback.onClickView(mBtnOk);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_ok) {
            if (mFeedBackDialogCallback != null) {
                mFeedBackDialogCallback.onClickView(v);
            }
            // Dismisses after notifying the callback, and also when no callback has been set.
            dismiss();
        }
    }


    /**
     * Receives the OK button view both for a real click and for a touch outside the dialog.
     */
    public interface FeedBackDialogCallback {
        void onClickView(View v);
    }


}
