/*
 * Main wallpaper browser: a looping ViewPager shows wallpapers loaded from the local database,
 * three buttons toggle bottom panels or save the current image, and BottomMenuLayout reports
 * category changes back here. Page selection drives paging, with WallpaperReqManager tracking the
 * position and deciding when the next page of the current category is requested over the network.
 * Save and share both go through the read/write permission request before reading the current
 * WallpaperBean. Save results return through the GlideSaveLocalListener callbacks, which show a
 * toast and a panel, or a snackbar.
 */
package cn.prilatia.wallpager.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import cn.prilatia.base.function.permission.PermissionGrantCallback;
import cn.prilatia.base.function.permission.PermissionOperateManager;
import cn.prilatia.base.util.LOG;
import cn.prilatia.view.toast.ToastUtils;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.base.BaseActivity;
import cn.prilatia.wallpager.data.profile.ProfileApp;
import cn.prilatia.wallpager.function.db.greendao.dbutil.WallpaperDbUtil;
import cn.prilatia.wallpager.function.img.glide.download.GlideDownloadManager;
import cn.prilatia.wallpager.function.img.glide.download.GlideSaveLocalListener;
import cn.prilatia.wallpager.function.set.wallpaper.SetWallpaper;
import cn.prilatia.wallpager.function.statistics.StatisticsUtil;
import cn.prilatia.wallpager.function.statistics.umeng.UMengDefines;
import cn.prilatia.wallpager.function.system.share.ShareImageUtil;
import cn.prilatia.wallpager.module.main.adapter.LoopViewPagerAdapter;
import cn.prilatia.wallpager.module.main.view.BottomMenuLayout;
import cn.prilatia.wallpager.module.main.view.SaveButton;
import cn.prilatia.wallpager.module.main.view.SelectedViewManager;
import cn.prilatia.wallpager.module.main.view.ShapeColorAnimButton;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;
import cn.prilatia.wallpager.network.v4.request.wallpaper.WallpaperListRequestV4;
import cn.prilatia.wallpager.network.v4.request.wallpaper.arg.WallpaperListArg;
import cn.prilatia.wallpager.network.v4.request.wallpaper.manager.WallpaperReqManager;
import cn.prilatia.wallpager.util.ClickUtil;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements  View.OnClickListener,
        ViewPager.OnPageChangeListener, BottomMenuLayout.WallpaperTypeChangeListener,
        GlideSaveLocalListener, SetWallpaper.SetWallpaperCallback {

    protected final String TAG = "MainActivity";

    private GlideDownloadManager mGlideDownloadManager;
    private WallpaperListRequestV4 mWallpaperListRequestV4;

    /**
     * Filled in initData before initView, since initViewPager hands this list to the adapter; it
     * is allocated in the constructor so it exists before onCreate.
     */
    private List<WallpaperBean> mList;


    private ShapeColorAnimButton mBtnWallpagerTypes;
    private ShapeColorAnimButton mBtnOtherFunction;
    private SaveButton mBtnSave;

    private ViewPager mViewPager;
    private LoopViewPagerAdapter mLoopViewPagerAdapter;
    private BottomMenuLayout mFlBottom;

    /**
     * Holds the three top buttons; opening a panel or a successful save marks its button through
     * setViewSelected, while closing a panel clears the button directly with setSelected(false).
     */
    private SelectedViewManager mSelectedViewManager;

    /**
     * Created lazily on the first save failure and reused for later ones.
     */
    private Snackbar mSnackbar;

    public MainActivity() {
        mList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters: initData creates the download manager and fills mList, which the pager
        // setup in initView reads.
        initData();
        initView();
        initRequest();
    }

    @Override
    protected void initData() {
        // This activity, which implements GlideSaveLocalListener, is passed for both arguments.
        mGlideDownloadManager =new GlideDownloadManager(this,this);
        //从数据库加载需要显示的图片
        mList.addAll(WallpaperDbUtil.getInstance().findNewestList());
    }

    @Override
    protected void initView() {
        mBtnWallpagerTypes = findViewById(R.id.btn_wallpager_types);
        mBtnOtherFunction = findViewById(R.id.btn_other_function);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnWallpagerTypes.setOnClickListener(this);
        mBtnOtherFunction.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);

        // mViewPager must be assigned before initViewPager, which reads the field rather than its
        // parameter when calling setCenterItem.
        mViewPager = findViewById(R.id.view_pager);
        initViewPager(mViewPager);
        mFlBottom = findViewById(R.id.fl_bottom);
        mFlBottom.addWallpaperTypeChangeListener(this);

        // Built with a null argument; in this class it is only used to send next-page requests
        // from onPageSelected.
        mWallpaperListRequestV4 = new WallpaperListRequestV4(null);
        mSelectedViewManager  = new SelectedViewManager();
        mSelectedViewManager.addView(mBtnOtherFunction);
        mSelectedViewManager.addView(mBtnWallpagerTypes);
        mSelectedViewManager.addView(mBtnSave);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    private void initViewPager(ViewPager viewPager){
        mLoopViewPagerAdapter = new LoopViewPagerAdapter(this);
        mLoopViewPagerAdapter.updateList(mList);
        viewPager.setAdapter(mLoopViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        mLoopViewPagerAdapter.setCenterItem(mViewPager);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_wallpager_types:
                // The menu buttons use isMainBtnFastClick and save uses isFastClick; a click
                // rejected here is not logged.
                if (ClickUtil.isMainBtnFastClick()) {
                    return;
                }
                StatisticsUtil.onEvent( this, UMengDefines.MainActivity_Menu_Type);
                // Toggles panel 1: if it is showing, clear the button and hide the panel;
                // otherwise select the button and show the panel. The other-function button does
                // the same with panel 2.
                if ( mFlBottom.isShow( 1 ) ) {
                    mBtnWallpagerTypes.setSelected(false);

                    mFlBottom.hideBottomView( 1 );
                } else {
                    mSelectedViewManager.setViewSelected(mBtnWallpagerTypes);
                    mFlBottom.showBottomView( 1 );
                }
                break;
            case R.id.btn_other_function:
                if ( ClickUtil.isMainBtnFastClick() ) {
                    return;
                }
                StatisticsUtil.onEvent( this, UMengDefines.MainActivity_Menu_Other);
                if ( mFlBottom.isShow( 2 ) ) {
                    mBtnOtherFunction.setSelected(false);
                    mFlBottom.hideBottomView( 2 );
                } else {
                    mSelectedViewManager.setViewSelected(mBtnOtherFunction);
                    mFlBottom.showBottomView( 2 );
                }
                break;
            case R.id.btn_save:
                if ( ClickUtil.isFastClick() ) {
                    return;
                }

                StatisticsUtil.onEvent( this, UMengDefines.MainActivity_Btn_Save);

                // The save runs only after the permission callback reports a grant; a denial shows
                // a toast and downloads nothing.
                PermissionOperateManager.getInstance().requestReadWritePermission( this, new PermissionGrantCallback() {
                    @Override
                    public void onPermissionGrant(boolean isGrant) {
                        if ( isGrant ) {
                            WallpaperBean wallpaperBean = mLoopViewPagerAdapter.getCurWallpaperBean();
                            if ( wallpaperBean != null ) {
                                mGlideDownloadManager.downloadImage( wallpaperBean.getLink() );
                            } else {
                                // With no current item the failure path is called directly, so the
                                // user sees the same snackbar as for a failed download.
                                onSaveLocalFail( R.string.da_error_download_fail );
                            }
                        } else {
                            ToastUtils.showToast( MainActivity.this,R.string.p_need_this_permission);
                        }
                    }
                } );
                break;
        }
    }

    @Override
    public void onWallpaperTypeChange(String type) {
        LOG.w( TAG,"onWallpaperTypeChange "+type);
        List<WallpaperBean> list;
        // "newest" reads the newest list; any other string is treated as a category name for
        // findWallpaperByType.
        if ("newest".equals(type)){
            list = WallpaperDbUtil.getInstance().findNewestList();
        }else {
            list = WallpaperDbUtil.getInstance().findWallpaperByType(type);
        }
        mLoopViewPagerAdapter.updateList(list);
        // Setting the same adapter again makes the ViewPager drop its pages and rebuild them from
        // the new list; the position is then reset to 0 before re-centering.
        mViewPager.setAdapter(mLoopViewPagerAdapter);
        mLoopViewPagerAdapter.setCurPosition(0);
        mLoopViewPagerAdapter.setCenterItem(mViewPager);
        // WallpaperReqManager is told last, so its paging state follows the type now on screen.
        WallpaperReqManager.getInstance().onWallpaperTypeChange(type);

    }

    /**
     * share
     */
    @Override
    public void onClickShareBtn() {
        PermissionOperateManager.getInstance().requestReadWritePermission( this, new PermissionGrantCallback() {
            @Override
            public void onPermissionGrant(boolean isGrant) {
                if ( isGrant ) {
                    WallpaperBean wallpaperBean = mLoopViewPagerAdapter.getCurWallpaperBean();
                    // A missing current item makes share do nothing, whereas save reports a
                    // failure.
                    if (wallpaperBean != null){
                        ShareImageUtil.shareImage(MainActivity.this,wallpaperBean.getLink());
                    }
                } else {
                    ToastUtils.showToast( MainActivity.this,R.string.p_need_this_permission);
                }
            }
        } );
    }

    /**
     * set wallpaper
     */
    @Override
    public void onClickSetWallpaperBtn() {
        // Uses the path cached in ProfileApp, not the pager's current WallpaperBean; this activity
        // is passed as the callback argument.
        SetWallpaper.setWallpaper(this, ProfileApp.getInstance().getCacheWallpaperPath(),this);
    }

    @Override
    public void onSetWallpaperFinished() {
        ToastUtils.showToast(this, R.string.ma_system_wallpaper_set);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LOG.w( TAG,"onPageSelected "+position);

        // Moving to another page closes panel 3, the one a successful save opens, and clears the
        // save button.
        if ( mFlBottom != null ) {
            if ( mFlBottom.isShow( 3 ) ) {
                mBtnSave.setSelected(false);
                mFlBottom.hideBottomView( 3 );
            }
        }

        mLoopViewPagerAdapter.setCurPosition(position);
        // At either end of the adapter, for example positions 0 or 4 when getCount() is 5,
        // setCenterItem runs again, as it does after every list change.
        if (position==mLoopViewPagerAdapter.getCount()-1||position==0){
            mLoopViewPagerAdapter.setCenterItem(mViewPager);
        }

        //请求下一页数据
        WallpaperReqManager.getInstance().onPageSelected(position);
        // The manager is updated first so that isNeedRequestNextPage sees the new position; if
        // more data is needed, the request uses the current type and that type's page number from
        // the same manager.
        if (WallpaperReqManager.getInstance().isNeedRequestNextPage()){
            String curWallType = WallpaperReqManager.getInstance().getCurWallType();
            int page = WallpaperReqManager.getInstance().getCurReqPage(curWallType);
            WallpaperListArg wallpaperListArg = new WallpaperListArg(curWallType,page);
            mWallpaperListRequestV4.setArgument(wallpaperListArg).requestWallpaperList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveLocalSuccess(int msgID, String path) {
        // The toast is the message string followed directly by the saved path; then panel 3 opens
        // with the save button selected.
        ToastUtils.showToast( this, getString( msgID ) + path);
        mFlBottom.showBottomView( 3 );
        mSelectedViewManager.setViewSelected(mBtnSave);
    }

    @Override
    public void onSaveLocalFail(@StringRes int msgId) {
        // Ignored until the pager exists, since the snackbar is anchored to it.
        if (mViewPager!=null){
            if (mSnackbar==null){
                mSnackbar = Snackbar.make( mViewPager,msgId,Snackbar.LENGTH_SHORT);
                mSnackbar.dismiss();
            }
            // Each failure replaces the text on the one snackbar and shows it again.
            mSnackbar.setText(msgId).show();
        }
    }

    @Override
    public String getName() {
        // Fixed page name that StatisticsUtil reports on resume and pause.
        return "MainActivity";
    }

}
