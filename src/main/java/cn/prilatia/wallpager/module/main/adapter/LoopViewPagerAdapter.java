/*
 * Feeds a ViewPager with wallpaper pages that seem to loop without end. getCount reports twice a
 * centre value derived from the list size, and each requested position is folded back onto the
 * real list with a modulo. Callers load data through addList or updateList, which recompute the
 * centre and notify the pager, then call setCenterItem to jump to a position that maps to the
 * first wallpaper. Each page inflates its own view, loads the image with Glide while a progress
 * bar shows, and wires a like button that stores the favourite flag in the local database and
 * sends it through the favourite request. The current page is known only through setCurPosition,
 * which getCurWallpaperBean reads back.
 */
package cn.prilatia.wallpager.module.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.prilatia.base.util.LOG;
import cn.prilatia.base.util.datas.ListUtils;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.function.db.greendao.dbutil.WallpaperDbUtil;
import cn.prilatia.wallpager.function.img.glide.GlideDisplayUtil;
import cn.prilatia.wallpager.function.statistics.StatisticsUtil;
import cn.prilatia.wallpager.function.statistics.umeng.UMengDefines;
import cn.prilatia.wallpager.module.main.view.CheckedImageView;
import cn.prilatia.wallpager.network.v4.beans.FavouriteWallpaperBean;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;
import cn.prilatia.wallpager.network.v4.request.FavouriteRequestV4;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * loop view pager adapter
 */
public class LoopViewPagerAdapter extends PagerAdapter {
    /**
     * Backing list of wallpapers. Pages index into it by position modulo its size, and it is only
     * cleared and refilled, never replaced.
     */
    private List<WallpaperBean> mImageUrlList;
    private LayoutInflater mLayoutInflater;
    /**
     * Half of the page count reported to the pager. It is static, so every adapter instance shares
     * one value, and updateCenterId rewrites it whenever a non-empty list arrives. It starts at
     * 2000, which gives 4000 pages before any data exists.
     */
    private static int BASE_CENTER_ID = 2000;
    private static final String TAG = "LoopViewPagerAdapter";
    private Context mContext;
    /**
     * One request object serves every like toggle; each toggle rewrites its arguments with
     * setArgument before calling requestFavourite.
     */
    private FavouriteRequestV4 mFavouriteRequestV4;
    /**
     * Overwritten with each page's bean as that page is instantiated. getCurWallpaperBean does not
     * read it and works from mCurPosition instead.
     */
    private WallpaperBean mCurWallpaperBean;
    /**
     * Pager position last passed to setCurPosition. It starts at 0, which folds onto the first
     * wallpaper.
     */
    private int mCurPosition;


    public LoopViewPagerAdapter(@NonNull Context context) {
        mImageUrlList = new ArrayList<>();
        mFavouriteRequestV4 = new FavouriteRequestV4(null);
        mCurWallpaperBean = null;
        mCurPosition = 0;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Appends to the existing list. An empty or null list leaves the data and the centre
     * unchanged, but the pager is still notified.
     */
    public void addList(List<WallpaperBean> list) {
        LOG.w(TAG, "addList  ");
        if (!ListUtils.isEmpty(list)) {
            mImageUrlList.addAll(list);
            // Recomputed after the append so that the centre scales with the new total size.
            updateCenterId();
        }
        notifyDataSetChanged();
    }


    /**
     * Replaces the whole list. On empty or null input the list ends up empty while BASE_CENTER_ID
     * keeps its previous value, and pages created afterwards show no wallpaper.
     */
    public void updateList(@Nullable List<WallpaperBean> list) {
        LOG.w(TAG, "updateList  ");
        mImageUrlList.clear();
        if (!ListUtils.isEmpty(list)) {
            mImageUrlList.addAll(list);
            updateCenterId();
        } else {
            LOG.w(TAG, "updateList  list empty");
        }
        notifyDataSetChanged();
    }


    /**
     * 真实的数量
     */
    public int getTrueCount() {
        return mImageUrlList.size();
    }


    /**
     * 为了形成无限循环的效果，返回 BASE_CENTER_ID 的两倍
     */
    @Override
    public int getCount() {
        // With 30 wallpapers updateCenterId sets the centre to 600, so the pager sees 1200 pages,
        // and each one folds back onto one of the 30.
        return BASE_CENTER_ID * 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // Pages are not recycled: the view is dropped, and a fresh one is inflated if the position
        // comes back.
        container.removeView(view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly at the end
        // of this method.
        View view = mLayoutInflater.inflate(R.layout.item_loop_view_pager, container, false);
        ImageView iamgeView = view.findViewById(R.id.image_view);
        CheckedImageView btnLike = view.findViewById(R.id.btn_like);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        if (!ListUtils.isEmpty(mImageUrlList)) {
            // Folds the virtual position onto the real list; for example, position 602 with 30
            // items gives index 2.
            final int _pos = position % mImageUrlList.size();
            if (mImageUrlList.size() >= _pos) {
                final WallpaperBean bean = mImageUrlList.get(_pos);
                mCurWallpaperBean = bean;
                progressBar.setVisibility(View.VISIBLE);
                // Glide fills the image view asynchronously. The listener only hides the progress
                // bar, whichever way the load ends.
                GlideDisplayUtil.loadAndAddListener(mContext, bean.getLink(), iamgeView, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LOG.w(TAG, "onLoadFailed " + bean.getLink() + " error " + e);
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its default failure handling of
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable on the image view itself.
                        return false;
                    }
                });


                // Only a stored value of 1 marks the wallpaper as liked. Because the view was just
                // inflated, any other value leaves the button in its default state.
                int favourite = WallpaperDbUtil.getInstance().getFavourite(bean.getId());
                if (favourite == 1) {
                    btnLike.setSelected(true);
                }
                // Runs when the like button changes state. It logs a statistics event, stores the
                // new flag locally with insertOrReplace (1 for liked, 0 for not), sends the same
                // flag to the server, and then updates the wallpaper row itself.
                btnLike.addCheckedImageViewCallback(new CheckedImageView.CheckedImageViewCallback() {
                    @Override
                    public void setSelected(boolean selected) {
                        StatisticsUtil.onEvent(mContext, UMengDefines.MainActivity_Btn_Like);
                        if (selected) {
                            WallpaperDbUtil.getInstance().insertOrReplace(new FavouriteWallpaperBean(bean, 1));
                            mFavouriteRequestV4.setArgument(bean.getId(), 1).requestFavourite();
                        } else {
                            WallpaperDbUtil.getInstance().insertOrReplace(new FavouriteWallpaperBean(bean, 0));
                            mFavouriteRequestV4.setArgument(bean.getId(), 0).requestFavourite();
                        }
                        WallpaperDbUtil.getInstance().update(bean);
                    }
                });
            }
        }

        // PagerAdapter expects instantiateItem to add the page to the container, so the view is
        // attached here whether or not a wallpaper was bound.
        container.addView(view);
        return view;
    }


    /**
     * The host must call this as pages change, because getCurWallpaperBean depends on it and
     * nothing in this adapter updates it.
     */
    public void setCurPosition(int position) {
        this.mCurPosition = position;
    }

    public WallpaperBean getCurWallpaperBean() {
        // An empty list yields null. Otherwise mCurPosition is folded onto the list the same way
        // instantiateItem folds its position.
        if (ListUtils.isEmpty(mImageUrlList)) {
            return null;
        }
        final int pos = mCurPosition % mImageUrlList.size();
        WallpaperBean bean;
        if (mImageUrlList.size() >= pos) {
            bean = mImageUrlList.get(pos);
            LOG.w(TAG, "getCurWallpaperBean " + bean.toString());
            return bean;
        } else {
            LOG.w(TAG, "getCurWallpaperBean " + null);
            return null;
        }


    }

    /**
     * Picks a centre that is a multiple of the list size, using smaller multipliers for larger
     * lists. For example, 30 items give 600, 150 give 1500, 300 give 1500 and 1000 give 3000. The
     * size <= 0 branch restores the initial 2000.
     */
    private void updateCenterId() {
        final int size = mImageUrlList.size();
        if (size <= 0) {
            BASE_CENTER_ID = 2000;
        } else if (size <= 100) {
            BASE_CENTER_ID = mImageUrlList.size() * 20;
        } else if (size <= 200) {
            BASE_CENTER_ID = mImageUrlList.size() * 10;
        } else if (size <= 500) {
            BASE_CENTER_ID = mImageUrlList.size() * 5;
        } else {
            BASE_CENTER_ID = mImageUrlList.size() * 3;
        }
    }

    /**
     * Jumps without animation to the largest multiple of the real count that is not above the
     * centre, so the pager shows the first wallpaper and the user can swipe about equally far in
     * both directions. With a centre of 2000 and 3 items, the remainder is 2 and the pager lands
     * on 1998, which is index 0. Nothing happens when the list is empty.
     */
    public void setCenterItem(ViewPager viewPager) {
        int trueCount = getTrueCount();
        LOG.w(TAG, "setCenterItem " + trueCount);
        if (trueCount >= 1) {
            int mod = BASE_CENTER_ID % trueCount;
            int centerItem = BASE_CENTER_ID - mod;
            LOG.w(TAG, " viewPager.setCurrentItem " + centerItem);
            viewPager.setCurrentItem(centerItem, false);
        }
    }


}
