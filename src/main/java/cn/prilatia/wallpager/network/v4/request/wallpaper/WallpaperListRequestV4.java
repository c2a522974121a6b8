/*
 * Fetches one page of a named wallpaper category with a signed POST, advances the paging state
 * kept in WallpaperReqManager, and stores the page's wallpapers through WallpaperDbUtil. Callers
 * must call setArgument before requestWallpaperList, for example new
 * WallpaperListRequestV4(cb).setArgument(arg).requestWallpaperList(); without an argument the
 * request fails at once. obtainBean turns the argument into the signed body. The response is
 * parsed on the io scheduler, resubscribed via RetryWithDelay on error, handled on the main
 * thread, and reported to a weakly held callback.
 */
package cn.prilatia.wallpager.network.v4.request.wallpaper;

import androidx.annotation.Nullable;

import cn.prilatia.base.util.LOG;
import cn.prilatia.base.util.datas.ListUtils;
import cn.prilatia.wallpager.function.db.greendao.dbutil.WallpaperDbUtil;
import cn.prilatia.wallpager.network.util.Md5Util;
import cn.prilatia.wallpager.network.util.V4Util;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;
import cn.prilatia.wallpager.network.v4.beans.WallpaperListResp;
import cn.prilatia.wallpager.network.v4.execption.RetryWithDelay;
import cn.prilatia.wallpager.network.v4.head.ReqResultCode;
import cn.prilatia.wallpager.network.v4.head.V4PublicBeanManager;
import cn.prilatia.wallpager.network.v4.request.BaseRetrofitRequestV4;
import cn.prilatia.wallpager.network.v4.request.wallpaper.arg.WallpaperListArg;
import cn.prilatia.wallpager.network.v4.request.wallpaper.manager.WallpaperReqManager;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class WallpaperListRequestV4 extends BaseRetrofitRequestV4 {
    @Override
    protected void retryAfterFixExecption() {
    }

    public interface WallpaperListReqCallback {
        void onWallpaperListReqSuccess();

        void onWallpaperListReqError(String msg);
    }

    private final String TAG = "WallpaperListRequestV4";

    /**
     * Null until setArgument is called. It is read when the body is built and again in onNext, so
     * onNext records paging for whatever argument is set when the response arrives.
     */
    private WallpaperListArg mWallpaperListArg = null;

    private WeakReference<WallpaperListReqCallback> mWeakReference;

    public WallpaperListRequestV4(@Nullable WallpaperListReqCallback callback) {
        mWeakReference = new WeakReference<>(callback);
    }

    /**
     * Returns this so the request can be chained straight after construction.
     */
    public WallpaperListRequestV4 setArgument(WallpaperListArg mWallpaperListArg) {
        this.mWallpaperListArg = mWallpaperListArg;
        return this;
    }

    public void requestWallpaperList() {
        // Without an argument the error callback fires synchronously, and no network call is made.
        if (mWallpaperListArg == null) {
            onWallpaperListReqError("请求参数为空");
            return;
        }
        LOG.i(TAG, "requestWallpaperList  " + mWallpaperListArg.toString());

        MyService service = initRetrofit(mBaseUrl).create(MyService.class);

        // The body is built once here, so retries resend identical nonce, timestamp and signature
        // values.
        service.postRequest(obtainBean()).map(new Function<String, WallpaperListResp>() {
            @Override
            public WallpaperListResp apply(String s) throws Exception {
                LOG.i(TAG, "apply " + s);
                return new Gson().fromJson(s, WallpaperListResp.class);
            }
        })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 1500))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WallpaperListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WallpaperListResp value) {
                        // Paging is saved before the list is checked, so any success code advances
                        // it. For example, curPage 2 stores 3 together with has_more, even when
                        // the page turns out empty and an error is reported.
                        if (value.getCode() == ReqResultCode.RESULT_SUCCESS) {
                            //保存当前请求的页数。
                            WallpaperReqManager.getInstance().setCurReqPage(mWallpaperListArg.getName(),
                                    mWallpaperListArg.getCurPage() + 1, value.getHas_more());

                            // Runs for every success-code response, keyed by the category name,
                            // whether or not the page holds items.
                            WallpaperReqManager.getInstance().setLastReqDistanceNum(mWallpaperListArg.getName());

                            List<WallpaperBean> tmpList = value.getWallpaper();

                            // A null or empty page is reported as an error, although the paging
                            // state was already advanced above.
                            if (!ListUtils.isEmpty(tmpList)) {
                                WallpaperDbUtil.getInstance().insertOrReplaceList(tmpList);
                                onWallpaperListReqSuccess();
                            } else {
                                onWallpaperListReqError("服务器数据为空");
                            }

                        } else {
                            // A null server message becomes the text "null" through the "" +
                            // concatenation.
                            onWallpaperListReqError("" + value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i(TAG, " onError " + e.toString());
                        // toString is passed rather than getMessage, so the callback sees the
                        // exception class name too.
                        onWallpaperListReqError(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private RequestBody obtainBean() {
        Map<String, Object> params = new LinkedHashMap<>();//根据API排序决定添加顺序
        //这里决定字段顺序
        params.put("uuid", V4PublicBeanManager.getInstance().getRadomUUID());
        params.put("nonce", V4PublicBeanManager.createRadomUUID32());
        params.put("timestamp", V4PublicBeanManager.getInstance().getServiceTime());
        // The category fields follow the three common fields in this fixed order, so the signature
        // covers six entries before it is appended last.
        params.put("name", mWallpaperListArg.getName());
        params.put("per_page", mWallpaperListArg.getPerPage());
        params.put("page",mWallpaperListArg.getCurPage());
        String appendMd5 = V4Util.appendArgumentMapToMd5String(params);
        params.put("signature", Md5Util.md5(appendMd5));

        Gson gson = new Gson();
        String json = gson.toJson(params);

        LOG.w(TAG, "json:" + json + " md5:" + appendMd5);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
    }

    private interface MyService {
        /**
         * The path differs from LatestWallpaperRequestV4, but the signing scheme is the same.
         */
        @POST("/api/v1/category")
        Observable<String> postRequest(@Body RequestBody req);
    }

    /**
     * Package-private helpers that read the weak reference at delivery time and do nothing once
     * the callback has been collected.
     */
    void onWallpaperListReqError(String msg) {
        WallpaperListReqCallback callback = mWeakReference.get();
        if (callback != null) callback.onWallpaperListReqError(msg);
    }


    void onWallpaperListReqSuccess() {
        WallpaperListReqCallback callback = mWeakReference.get();
        if (callback != null) callback.onWallpaperListReqSuccess();
    }
}
