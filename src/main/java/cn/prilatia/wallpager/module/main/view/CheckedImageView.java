/*
 * Image view whose own click listener toggles its selected state. Selecting plays a zoom-in, and
 * every state change is reported to one optional callback.
 */
package cn.prilatia.wallpager.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.prilatia.wallpager.function.anim.DefaultAnimUtil;

/**
 * 目的：
 * 切换大小的ImageView
 *
 */
public class CheckedImageView extends AppCompatImageView {
    private CheckedImageViewCallback mCheckedImageViewCallback;

    public CheckedImageView(Context context) {
        super(context);
        init();
    }

    public CheckedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * One callback is kept; a later call replaces it.
     */
    public void addCheckedImageViewCallback(CheckedImageViewCallback callback) {
        mCheckedImageViewCallback = callback;
    }

    private void init() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        // The callback runs before super stores the state, so isSelected() inside it still returns
        // the old value. It is called on every setSelected, even when the value is unchanged.
        if (selected) {
            DefaultAnimUtil.setViewZoomIn(this);
        }
        if (mCheckedImageViewCallback != null) {
            mCheckedImageViewCallback.setSelected(selected);
        }
        refreshDrawableState();
        super.setSelected(selected);
    }


    //回调
    public interface CheckedImageViewCallback {
        void setSelected(boolean selected);
    }
}
