/*
 * Hosts three bottom panels, inflated once at construction, and adds at most one of them to this
 * frame at a time, tracked by a numeric type: 0 for none, 1 for wallpaper categories, 2 for share
 * and settings, 3 for the save result. showBottomView removes the current panel before adding the
 * new one. hideBottomView removes a panel only when asked for the type on show. Clicks from all
 * three panels land in one onClick, which logs a statistics event and then updates the category
 * selection, opens a screen or dialog, or forwards to the single registered listener.
 */
package cn.prilatia.wallpager.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.function.MarketUtil;
import cn.prilatia.wallpager.function.anim.DefaultAnimUtil;
import cn.prilatia.wallpager.function.statistics.StatisticsUtil;
import cn.prilatia.wallpager.function.statistics.umeng.UMengDefines;
import cn.prilatia.wallpager.function.system.share.ShareUtil;
import cn.prilatia.wallpager.module.GotoActivityUtil;
import cn.prilatia.wallpager.module.main.dialog.DescriptionDialog;

/**
 * 目的：
 * 底部弹出菜单
 *
 */
public class BottomMenuLayout extends FrameLayout implements View.OnClickListener {
    private final static String TAG = "BottomMenuLayout";

    private Context mContext;
    //当前可用viewType
    private int mEnBottomViewType = 0;//0：无
    private View mLayoutBottomWallpaper = null;//1：壁纸弹窗
    private View mLayoutBottomOther = null;//2：设置和分享弹窗
    private View mLayoutBottomSave = null;//3：保存成功弹窗
    /**
     * Panel most recently added to this frame, so the next show or hide knows which child to
     * remove.
     */
    private View mCacheView = null;//用于临时缓存

    private LayoutInflater mLayoutInflater;

    private DescriptionDialog mDescriptionDialog = null;


    private WallpaperTypeChangeListener mWallpaperTypeChangeListener = null;

    /**
     * Keeps the five category tiles exclusive: one selected, the rest cleared.
     */
    private SelectedViewManager mSelectedViewManager = new SelectedViewManager();

    public BottomMenuLayout(@NonNull Context context) {
        super(context);
        onCreate(context, null);
    }

    public BottomMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreate(context, attrs);
    }

    public BottomMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context, attrs);
    }

    /**
     * Only one listener is kept, and a second call replaces the first. onDetachedFromWindow clears
     * it, so it must be set again after the view is reattached.
     */
    public void addWallpaperTypeChangeListener(WallpaperTypeChangeListener listener) {
        mWallpaperTypeChangeListener = listener;
    }

    //菜单点击回调
    public interface WallpaperTypeChangeListener {
        void onWallpaperTypeChange(String type);

        void onClickSetWallpaperBtn();

        void onClickShareBtn();
    }

    /**
     * Shared by all three constructors. The dialog is built here with the view's context and
     * reused by showDescriptionDialog on every tap.
     */
    private void onCreate(@NonNull Context context, @Nullable AttributeSet attrs) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDescriptionDialog = new DescriptionDialog(context);

        initOtherView();
        initWallpaperTypeView();
        initSaveView();
    }

    //分享和设置view
    private void initOtherView() {
        // The null checks mean each panel is inflated only once; calling the init method again
        // just sets the click listeners again.
        if (mLayoutBottomOther == null) {
            // With a null root the attach flag has no effect and the panel's XML layout params are
            // dropped, so addView later gives it FrameLayout's default params.
            mLayoutBottomOther = mLayoutInflater.inflate(R.layout.layout_bottom_other, null, true);
        }
        mLayoutBottomOther.findViewById(R.id.bmv_other_score).setOnClickListener(this);
        mLayoutBottomOther.findViewById(R.id.bmv_other_share).setOnClickListener(this);
        mLayoutBottomOther.findViewById(R.id.bmv_other_contact).setOnClickListener(this);
        mLayoutBottomOther.findViewById(R.id.bmv_other_description).setOnClickListener(this);
    }

    //设置壁纸类型view
    private void initWallpaperTypeView() {
        if (mLayoutBottomWallpaper == null) {
            mLayoutBottomWallpaper = mLayoutInflater.inflate(R.layout.layout_bottom_wallpaper, null, true);
        }

        View bmvWallpaper1 = mLayoutBottomWallpaper.findViewById(R.id.bmv_wallpaper_1);
        View bmvWallpaper2 = mLayoutBottomWallpaper.findViewById(R.id.bmv_wallpaper_2);
        View bmvWallpaper3 = mLayoutBottomWallpaper.findViewById(R.id.bmv_wallpaper_3);
        View bmvWallpaper4 = mLayoutBottomWallpaper.findViewById(R.id.bmv_wallpaper_4);
        View bmvWallpaper5 = mLayoutBottomWallpaper.findViewById(R.id.bmv_wallpaper_5);

        bmvWallpaper1.setOnClickListener(this);
        bmvWallpaper2.setOnClickListener(this);
        bmvWallpaper3.setOnClickListener(this);
        bmvWallpaper4.setOnClickListener(this);
        bmvWallpaper5.setOnClickListener(this);

        mSelectedViewManager.addView(bmvWallpaper1);
        mSelectedViewManager.addView(bmvWallpaper2);
        mSelectedViewManager.addView(bmvWallpaper3);
        mSelectedViewManager.addView(bmvWallpaper4);
        mSelectedViewManager.addView(bmvWallpaper5);

        // The first tile starts selected, matched by id, so the menu opens on the newest category
        // without notifying the listener.
        mSelectedViewManager.setViewSelected(bmvWallpaper1.getId());
    }

    //保存壁纸view
    private void initSaveView() {
        if (mLayoutBottomSave == null) {
            mLayoutBottomSave = mLayoutInflater.inflate(R.layout.layout_bottom_save, null, true);
        }
        View btnSetWallpager = mLayoutBottomSave.findViewById(R.id.btn_set_wallpaper);
        View btnFilemanager = mLayoutBottomSave.findViewById(R.id.btn_filemanager);
        View btnOk = mLayoutBottomSave.findViewById(R.id.btn_ok);

        btnSetWallpager.setOnClickListener(this);
        btnFilemanager.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    //是否显示当前viewType对应的布局
    public boolean isShow(int viewZorderType) {
        // Passing 0 asks whether no panel is on show.
        return mEnBottomViewType == viewZorderType;
    }

    //显示当前viewType对应的布局
    public void showBottomView(int viewZorderType) {
        // Asking again for the panel already on show returns early, because adding a view that
        // already has this frame as its parent would throw. Type 0 skips this check, so it always
        // clears the current panel.
        if (viewZorderType != 0 && mEnBottomViewType == viewZorderType) {
            return;
        }
        mEnBottomViewType = viewZorderType;
        // Switching, for example, from 1 to 2 first removes the wallpaper panel and then adds the
        // share panel. For 0 or an unknown type such as 4, the old panel is removed, the type is
        // stored and nothing is added.
        if (mCacheView != null) {
            this.removeView(mCacheView);
        }
        switch (mEnBottomViewType) {
            case 1://壁纸弹窗
                mCacheView = mLayoutBottomWallpaper;
                this.addView(mLayoutBottomWallpaper);
                mCacheView.setAnimation(DefaultAnimUtil.getShowAnim());
                break;
            case 2://设置、分享弹窗
                mCacheView = mLayoutBottomOther;
                this.addView(mLayoutBottomOther);
                mCacheView.setAnimation(DefaultAnimUtil.getShowAnim());
                break;
            case 3://保存成功弹窗
                mCacheView = mLayoutBottomSave;
                this.addView(mLayoutBottomSave);
                mCacheView.setAnimation(DefaultAnimUtil.getShowAnim());
                break;
            default://未知类型
                break;
        }
    }

    //隐藏当前viewType对应的布局
    public void hideBottomView(int viewZorderType) {
        // Hiding a type that is not on show does nothing, so a stale hide call cannot remove a
        // newer panel. Example: with 2 shown, hideBottomView(3) leaves that panel in place.
        if (mEnBottomViewType == viewZorderType) {
            switch (mEnBottomViewType) {
                case 1://壁纸弹窗
                case 2://设置、分享弹窗
                case 3://保存成功弹窗
                    if (mCacheView != null) {
                        this.removeView(mCacheView);
                    }
                    mCacheView = null;
                    // Reset to 0 so that isShow(0) is true and a later showBottomView of the same
                    // type adds the panel again.
                    mEnBottomViewType = 0;
                    break;
                default://未知类型
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Each category tile logs its event, moves the selection to itself and hands the
            // listener a fixed type string. The listener sees that string, not the tile id.
            case R.id.bmv_wallpaper_1://壁纸1：最新
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_New);
                mSelectedViewManager.setViewSelected(v.getId());
                onWallpaperTypeChange("newest");
                break;
            case R.id.bmv_wallpaper_2://壁纸2：动物
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Animal);
                mSelectedViewManager.setViewSelected(v.getId());
                onWallpaperTypeChange("animal");
                break;
            case R.id.bmv_wallpaper_3://壁纸3：自然
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Nature);
                mSelectedViewManager.setViewSelected(v.getId());
                onWallpaperTypeChange("nature");
                break;
            case R.id.bmv_wallpaper_4://壁纸4：科幻
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_SCIFI);
                mSelectedViewManager.setViewSelected(v.getId());
                onWallpaperTypeChange("science");
                break;
            case R.id.bmv_wallpaper_5://壁纸5：其他
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Other);
                mSelectedViewManager.setViewSelected(v.getId());
                onWallpaperTypeChange("other");
                break;

            case R.id.bmv_other_share://设置：分享
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Share);
                // Sharing itself is left to the listener; with no listener set, the tap is only
                // logged.
                if (mWallpaperTypeChangeListener != null) {
                    mWallpaperTypeChangeListener.onClickShareBtn();
                }
                break;
            case R.id.bmv_other_score://设置：评分
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Rate_App);
                // The view's context is cast to Activity, so this view must be created with an
                // Activity context.
                MarketUtil.openMarket((Activity) getContext());
                break;
            case R.id.bmv_other_contact://设置：联系
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Contact);
                GotoActivityUtil.gotoFeedBackActivity(getContext());
                break;
            case R.id.bmv_other_description://设置：说明
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_State);
                showDescriptionDialog();
                break;

            case R.id.btn_set_wallpaper://保存：设为壁纸
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Set_Wallpaper);
                // The listener is told first, and then the save panel closes if it is still the
                // one on show.
                if (mWallpaperTypeChangeListener != null) {
                    mWallpaperTypeChangeListener.onClickSetWallpaperBtn();
                }
                if (isShow(3)) {
                    hideBottomView(3);
                }
                break;
            case R.id.btn_filemanager://保存：打开文件管理器
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Set_Open_File);
                // Opens the file picker without closing the save panel.
                ShareUtil.openFilePick(mContext);
                break;
            case R.id.btn_ok://确定
                StatisticsUtil.onEvent(getContext(), UMengDefines.MainActivity_Btn_Set_OK);
                if (isShow(3)) {
                    hideBottomView(3);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener here stops a detached view from calling back into its host.
        mWallpaperTypeChangeListener = null;
    }


    //壁纸选择
    private void onWallpaperTypeChange(String selectType) {
        if (mWallpaperTypeChangeListener != null) {
            mWallpaperTypeChangeListener.onWallpaperTypeChange(selectType);
        }

    }


    //显示说明dialog
    private void showDescriptionDialog() {
        // Repeated taps while the dialog is open do not call show again.
        if (mDescriptionDialog.isShowing()) {
            return;
        }
        mDescriptionDialog.show();
    }
}
