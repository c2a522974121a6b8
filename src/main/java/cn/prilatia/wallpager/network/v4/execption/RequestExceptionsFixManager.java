/*
 * Tries to recover from a failed request according to the exception's type. A
 * ServerTimeInvalidException starts a ServerTimeRequest with this manager as its listener, and any
 * other exception is only logged. The time request reports back through the two ServerTime
 * callbacks, which forward success or failure to the RequestExceptionsFixCallback given at
 * construction. That callback is held weakly, so once its owner is collected the outcome is
 * silently dropped.
 */
package cn.prilatia.wallpager.network.v4.execption;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.network.v4.request.pub.ServerTimeRequest;

import java.lang.ref.WeakReference;

public class RequestExceptionsFixManager implements ServerTimeRequest.ServerTimeRequestCallback {
    private static final String TAG="RequestExceptionsFixManager";

    /** 需要设置服务器时间*/
    private ServerTimeRequest mServerTimeRequest=null;

    /** 使用弱引用保持监听, 避免造成内存泄漏*/
    private WeakReference<RequestExceptionsFixCallback> mWeakReference;

    /**
     *
     * @param callback 修复结果回调（以弱引用保存）
     */
    public RequestExceptionsFixManager(RequestExceptionsFixCallback callback){
        mWeakReference=new WeakReference<>(callback);
    }

    /**
     * 修复请求错误
     * @param e Exception
     */
    public void fixRequestException(Exception e){
        if(e instanceof ServerTimeInvalidException){
            // Each call creates a new request; the field keeps the latest one referenced by this
            // manager.
            mServerTimeRequest=new ServerTimeRequest(this);
            mServerTimeRequest.requestServerTime();
        }else{
            LOG.w(TAG,"fixRequestException "+e.getMessage());
        }
    }

    /** 修复成功*/
    @Override
    public void onServerTimeRequestSuccess() {
        onRequestExceptionsFixSuccess();
    }

    /** 修复失败*/
    @Override
    public void onServerTimeRequestFail(String error) {
        // The error text is dropped, because the fix callback's failure method takes no arguments.
        onRequestExceptionsFixFail();
    }

    private void onRequestExceptionsFixSuccess(){
        RequestExceptionsFixCallback callback = mWeakReference.get();
        if(callback!=null){
            callback.onRequestExceptionsFixSuccess();
        }
    }

    private void onRequestExceptionsFixFail(){
        RequestExceptionsFixCallback callback = mWeakReference.get();
        if(callback!=null){
            callback.onRequestExceptionsFixFail();
        }
    }


    /**
     * 请求修复的回调
     */
    public interface RequestExceptionsFixCallback{
        /** 修复成功 */
        void onRequestExceptionsFixSuccess();
        /** 修复失败 */
        void onRequestExceptionsFixFail();
    }
}
