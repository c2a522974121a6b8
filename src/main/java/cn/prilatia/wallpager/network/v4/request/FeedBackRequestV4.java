/*
 * Posts a signed feedback message with a contact email and reports success or failure to a weakly
 * held callback. setArgument stores the email and text, then requestFeedBack builds the body from
 * them plus the shared UUID, a new nonce and the server-adjusted timestamp. It hashes those fields
 * with MD5 for the signature and sends the result as JSON. Work runs on the IO scheduler, and
 * callbacks run on the Android main thread.
 */
package cn.prilatia.wallpager.network.v4.request;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.network.util.Md5Util;
import cn.prilatia.wallpager.network.util.V4Util;
import cn.prilatia.wallpager.network.v4.beans.DefaultHttpV4Bean;
import cn.prilatia.wallpager.network.v4.execption.RetryWithDelay;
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
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class FeedBackRequestV4 extends BaseRetrofitRequestV4 {
    /**
     * Declares its own TAG, which hides the base class field; code in the base class still reads
     * its own value.
     */
    private final String TAG="FeedBackRequestV4";
    public FeedBackRequestV4(FeedBackReqCallback callback){
        // Only a weak reference is kept, so the caller must hold the callback itself for results
        // to arrive.
        mWeakReference=new WeakReference<>(callback);
    }

    private WeakReference<FeedBackReqCallback> mWeakReference;
    private String mEmail,mContent;

    public FeedBackRequestV4 setArgument(String email,String content){
        this.mEmail=email;
        this.mContent=content;
        return this;
    }
    /** 发送请求*/
    public void requestFeedBack(){
        Retrofit retrofit = initRetrofit(mBaseUrl);
        MyService myService = retrofit.create(MyService.class);
        // The body is built here, before subscription, so every retry resends it unchanged.
        myService.postRequest(obtainBean())
                .map(new Function<String, DefaultHttpV4Bean>() {
                    @Override
                    public DefaultHttpV4Bean apply(String s) throws Exception {
                        LOG.i(TAG,"apply "+s);
                        Gson gson = new Gson();
                        DefaultHttpV4Bean bean = gson.fromJson(s, DefaultHttpV4Bean.class);
                        return bean;
                    }
                }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 1500))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DefaultHttpV4Bean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DefaultHttpV4Bean bean) {
                        // Code 0 means accepted; any other code reports the bean's message, or
                        // "null" if the message is missing.
                        if(bean.getCode()== ReqResultCode.RESULT_SUCCESS){
                            onFeedBackReqSuccess();
                        }else {
                            onFeedBackReqError(""+bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i(TAG,"onError "+e.toString());
                        // Reached once RetryWithDelay(3, 1500) stops resubscribing; the
                        // exception's toString, class name included, becomes the error text.
                        onFeedBackReqError(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private RequestBody obtainBean(){
        Map<String,Object> params=new LinkedHashMap<>();
        params.put("uuid",V4PublicBeanManager.getInstance().getRadomUUID());
        params.put("nonce",V4PublicBeanManager.createRadomUUID32());
        // Seconds of local time adjusted by the last known server offset, so a skewed device clock
        // is corrected.
        params.put("timestamp",V4PublicBeanManager.getInstance().getServiceTime());

        params.put("email",mEmail);
        params.put("content",mContent);


        // The signed string comes from the five fields put so far; the signature itself is added
        // afterwards.
        String appendStr = V4Util.appendArgumentMapToMd5String(params);
        String md5Hex = Md5Util.md5(appendStr);

        params.put("signature",md5Hex);

        Gson gson = new Gson();
        String json = gson.toJson(params);
        LOG.w(TAG,"json:"+json+" md5:"+appendStr);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        return requestBody;
    }

    @Override
    protected void retryAfterFixExecption() {

    }

    /** 请求平台错误*/
    void onFeedBackReqError(String error){
        FeedBackReqCallback callback = mWeakReference.get();
        if(callback!=null){
            callback.onFeedBackReqError(error);
        }
    }

    /** 反馈成功*/
    void onFeedBackReqSuccess(){
        FeedBackReqCallback callback = mWeakReference.get();
        if(callback!=null){
            callback.onFeedBackReqSuccess();
        }
    }

    /** retrofit2*/
    private interface MyService{
        /** 用于获取返回json格式的接口*/
        @POST("/api/v1/feedback")
        Observable<String> postRequest(@Body RequestBody requestBody);

    }

    /**
     * Implemented by the caller; both methods run on the Android main thread because of observeOn.
     */
    public interface FeedBackReqCallback{
        void onFeedBackReqSuccess();
        void onFeedBackReqError(String error);
    }
}
