/*
 * Fetches the server's current timestamp with a single GET and, when the reply passes its checks,
 * stores it through V4PublicBeanManager.setServerTime. The constructor builds the Retrofit service
 * and keeps the caller's callback weakly. requestServerTime runs the call on the io scheduler,
 * parses the raw string with Gson, and handles the result on the Android main thread. Each path
 * through onNext or onError ends in one call to the success or failure helper, and there is no
 * retry.
 */
package cn.prilatia.wallpager.network.v4.request.pub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.network.util.RetrofitV4Util;
import cn.prilatia.wallpager.network.v4.beans.ServerUtcTimeBean;
import cn.prilatia.wallpager.network.v4.head.ReqResultCode;
import cn.prilatia.wallpager.network.v4.head.V4PublicBeanManager;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import retrofit2.Retrofit;
import retrofit2.http.GET;

public class ServerTimeRequest {
    public interface ServerTimeRequestCallback {
        void onServerTimeRequestSuccess();

        void onServerTimeRequestFail(String errorMsg);
    }

    private final String TAG = "ServerTimeRequest";

    private MyService mService;

    /**
     * Held weakly so a pending request does not keep the caller alive; a null callback is
     * accepted, and results are then dropped.
     */
    private WeakReference<ServerTimeRequestCallback> mWeakReference;

    public ServerTimeRequest(@Nullable ServerTimeRequestCallback callback) {
        // initRetrofit is overridable and is called from the constructor, so an override runs
        // before any subclass field initializers have run.
        mService = initRetrofit("http://service.example").create(MyService.class);
        mWeakReference = new WeakReference<>(callback);
    }

    protected Retrofit initRetrofit(@NonNull String baseUrl) {
        return RetrofitV4Util.initRetrofit(baseUrl);
    }

    public void requestServerTime() {
        LOG.i(TAG, "requestServerTime ");

        mService.reqServiceTime().map(new Function<String, ServerUtcTimeBean>() {
            @Override
            public ServerUtcTimeBean apply(String s) throws Exception {
                LOG.i(TAG, "requestServerTime " + s);
                // A Gson parse exception thrown here skips onNext and is delivered to onError.
                return new Gson().fromJson(s, ServerUtcTimeBean.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ServerUtcTimeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServerUtcTimeBean value) {
                LOG.i(TAG, "requestServerTime " + value.getTimestamp());
                // Only a success code with a timestamp of at least 1,000,000,000 is stored; for
                // example, 999,999,999 is reported as a failure and nothing is saved.
                if (value.getCode() == ReqResultCode.RESULT_SUCCESS) {
                    if (value.getTimestamp() >= 1000 * 1000 * 1000) {
                        V4PublicBeanManager.getInstance().setServerTime(value.getTimestamp());
                        onServerTimeRequestSuccess();
                    } else {
                        onServerTimeRequestFail("请求的服务器时间异常");
                    }
                } else {
                    onServerTimeRequestFail("请求服务器时间失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                LOG.i(TAG, "requestServerTime " + e.toString());
                // The message may be null and is passed to the callback unchanged.
                onServerTimeRequestFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private interface MyService {
        @GET("/api/v1/server/timestamp")
        Observable<String> reqServiceTime();
    }

    /**
     * Both helpers re-read the weak reference at delivery time, so a callback collected while the
     * request was in flight is silently skipped.
     */
    private void onServerTimeRequestSuccess() {
        ServerTimeRequestCallback callback = mWeakReference.get();
        if (callback != null) callback.onServerTimeRequestSuccess();
    }

    private void onServerTimeRequestFail(String msg) {
        ServerTimeRequestCallback callback = mWeakReference.get();
        if (callback != null) callback.onServerTimeRequestFail(msg);
    }
}
