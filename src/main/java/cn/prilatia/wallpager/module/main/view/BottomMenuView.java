/*
 * Menu tile made of an inflated icon and text, with the icon following the selected state. The
 * text and both icon ids come from XML attributes. setSelected swaps the icon before storing the
 * state, and touch handling flips the state on press and flips it back on cancel.
 */
package cn.prilatia.wallpager.module.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.function.anim.DefaultAnimUtil;

/**
 * 目的：
 * 带图片、文字的基础view
 *
 */
public class BottomMenuView extends LinearLayout {
    private final String TAG = "BottomMenuView";
    private int mMenuTextId;
    private int mMenuIconSelect;
    private int mMenuIconUnSelect;
    /**
     * When false, the selected state still shows the unselected icon and only adds the zoom
     * animation.
     */
    private boolean mSetIconSelected = true;//true：默认为设置mMenuIconSelected， false：默认为设置mMenuIconUnSelect
    private boolean mSelected = false;
    private ImageView mIvMenuIcon;
    private TextView mTvMenuText;

    public BottomMenuView(Context context) {
        super(context);
        onCreate(context, null);
    }

    public BottomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreate(context, attrs);
    }

    public BottomMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context, attrs);
    }

    private void onCreate(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomMenuView);
        // The text id goes straight to setText, so layouts must supply it.
        mMenuTextId = a.getResourceId(R.styleable.BottomMenuView_bmvText, 0);
        mMenuIconSelect = a.getResourceId(R.styleable.BottomMenuView_bmvSelectedIcon, 0);
        mMenuIconUnSelect = a.getResourceId(R.styleable.BottomMenuView_bmvUnselectedIcon, 0);
        mSetIconSelected = a.getBoolean(R.styleable.BottomMenuView_bmvSetIconSelected, true);
        mSelected = a.getBoolean(R.styleable.BottomMenuView_bmvSelected, false);
        a.recycle();

        // Inflated with this view as root and attached, so the icon and text become children of
        // this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu, this, true);
        mIvMenuIcon = view.findViewById(R.id.iv_menu_icon);
        mTvMenuText = view.findViewById(R.id.tv_menu_text);

        mTvMenuText.setText(mMenuTextId);
        // setSelected already sets the icon, and the next line applies it again from the stored
        // state, so a tile selected in XML calls the zoom animation twice.
        setSelected(mSelected);
        setSelectedIcon(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        // The icon changes before super stores the state, on every call, even when the value is
        // unchanged.
        setSelectedIcon(selected);
        super.setSelected(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press flips the state at once. ACTION_UP leaves it alone, so a completed tap keeps the
        // flipped value, and a click listener run by super afterwards can set it again. Example:
        // an unselected tile turns selected on press and stays selected after release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(!isSelected());
                break;
            case MotionEvent.ACTION_CANCEL:
                // No click follows a cancelled press, so the flip made on press is undone.
                setSelected(!isSelected());
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Selected shows the chosen icon plus the zoom animation; unselected shows the unselected icon
     * with no animation.
     */
    private void setSelectedIcon(boolean selected) {
        if (selected) {
            if (mSetIconSelected) {
                mIvMenuIcon.setImageResource(mMenuIconSelect);
            } else {
                mIvMenuIcon.setImageResource(mMenuIconUnSelect);
            }
            DefaultAnimUtil.setViewZoomIn(mIvMenuIcon);
        } else {
            mIvMenuIcon.setImageResource(mMenuIconUnSelect);
        }
    }
}
