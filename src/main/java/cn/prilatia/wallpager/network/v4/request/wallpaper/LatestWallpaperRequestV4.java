/*
 * Downloads the full wallpaper list and a newest list in one signed POST, flags entries of the
 * full list that also appear in the newest list, and writes the full list to the database through
 * WallpaperDbUtil. obtainBean builds the signed JSON body, and requestAllWallpaper sends it using
 * the inherited initRetrofit and mBaseUrl. The response is parsed on the io scheduler,
 * resubscribed through RetryWithDelay on error, and handled on the main thread. The outcome goes
 * to a weakly held callback.
 */
package cn.prilatia.wallpager.network.v4.request.wallpaper;

import androidx.annotation.Nullable;

import cn.prilatia.base.util.LOG;
import cn.prilatia.base.util.datas.ListUtils;
import cn.prilatia.wallpager.function.db.greendao.dbutil.WallpaperDbUtil;
import cn.prilatia.wallpager.network.util.Md5Util;
import cn.prilatia.wallpager.network.util.V4Util;
import cn.prilatia.wallpager.network.v4.beans.AllWallpaperResp;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;
import cn.prilatia.wallpager.network.v4.execption.RetryWithDelay;
import cn.prilatia.wallpager.network.v4.head.ReqResultCode;
import cn.prilatia.wallpager.network.v4.head.V4PublicBeanManager;
import cn.prilatia.wallpager.network.v4.request.BaseRetrofitRequestV4;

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

public class LatestWallpaperRequestV4 extends BaseRetrofitRequestV4{
    @Override
    protected void retryAfterFixExecption() {
    }

    public interface LatestWallpaperReqCallback {
        void onLatestWallpaperReqSuccess();

        void onLatestWallpaperReqError(String msg);
    }

    private final String TAG = "LatestWallpaperRequestV4";

    private WeakReference<LatestWallpaperReqCallback> mWeakReference;

    /**
     * A null callback is allowed; success and failure then go nowhere.
     */
    public LatestWallpaperRequestV4(@Nullable LatestWallpaperReqCallback callback) {
        mWeakReference = new WeakReference<>(callback);
    }

    public void requestAllWallpaper() {
        // A new service instance is created on every call.
        MyService service = initRetrofit(mBaseUrl).create(MyService.class);

        // obtainBean runs once, before subscribing, so every retry resends the same body with the
        // same nonce, timestamp and signature.
        service.postRequest(obtainBean()).map(new Function<String, AllWallpaperResp>() {
            @Override
            public AllWallpaperResp apply(String s) throws Exception {
                LOG.i(TAG, "apply " + s);
                return new Gson().fromJson(s, AllWallpaperResp.class);
            }
        })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 1500))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllWallpaperResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllWallpaperResp value) {
                        // On a non-success code the server message is reported; the "" +
                        // concatenation turns a null message into the text "null".
                        if (value.getCode() == ReqResultCode.RESULT_SUCCESS) {
                            List<WallpaperBean> wallpaperBeans =value.getWallpaper();
                            List<WallpaperBean> newwallpaperBeans =value.getNewest();
                            // A null or empty full list counts as an error even if the newest list
                            // has entries, while an empty newest list just skips the flagging.
                            if (!ListUtils.isEmpty(wallpaperBeans)) {
                                if (!ListUtils.isEmpty(newwallpaperBeans)){
                                    //跟最新的 匹配。修改 Item 的IsNewst字段
                                    for (WallpaperBean item:newwallpaperBeans){
                                        // Matching relies on WallpaperBean.equals, and only the
                                        // first equal element is flagged; with a full list [A, B,
                                        // C] and newest [C, D], only C is marked and D is ignored.
                                        int index = wallpaperBeans.indexOf(item);
                                        if (index!=-1){
                                            wallpaperBeans.get(index).setNewest(true);
                                        }
                                    }
                                }

                                // Only the full list is written, so newest items missing from it
                                // never reach the database.
                                WallpaperDbUtil.getInstance().insertOrReplaceList(wallpaperBeans);

                                onLatestWallpaperReqSuccess();
                            } else {
                                onLatestWallpaperReqError("服务器数据为空");
                            }

                        } else {
                            onLatestWallpaperReqError("" + value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i(TAG, " onError " + e.toString());
                        // toString includes the exception class name as well as its message.
                        onLatestWallpaperReqError(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private RequestBody obtainBean() {
        // Insertion order matters because V4Util builds the string to hash by walking the map. The
        // signature is computed from the four entries above and appended afterwards, so it is not
        // part of its own input, and Gson then writes it as the last JSON key.
        Map<String, Object> params = new LinkedHashMap<>();//根据API排序决定添加顺序
        //这里决定字段顺序
        params.put("uuid", V4PublicBeanManager.getInstance().getRadomUUID());
        params.put("nonce", V4PublicBeanManager.createRadomUUID32());
        params.put("timestamp", V4PublicBeanManager.getInstance().getServiceTime());
        // The page size is fixed at 20 and no page number is sent.
        params.put("per_page", 20);
        String appendMd5 = V4Util.appendArgumentMapToMd5String(params);
        params.put("signature", Md5Util.md5(appendMd5));

        Gson gson = new Gson();
        String json = gson.toJson(params);

        LOG.w(TAG, "json:" + json + " md5:" + appendMd5);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
    }

    private interface MyService {
        @POST("/api/v1/wallpaper")
        Observable<String> postRequest(@Body RequestBody req);
    }

    /**
     * Package-private helpers that re-read the weak reference each time, so a collected callback
     * is skipped.
     */
    void onLatestWallpaperReqError(String msg) {
        LatestWallpaperReqCallback callback = mWeakReference.get();
        if (callback != null) callback.onLatestWallpaperReqError(msg);
    }


    void onLatestWallpaperReqSuccess() {
        LatestWallpaperReqCallback callback = mWeakReference.get();
        if (callback != null) callback.onLatestWallpaperReqSuccess();
    }
}
