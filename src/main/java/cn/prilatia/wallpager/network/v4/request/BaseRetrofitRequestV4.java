/*
 * Base for requests that can retry after a failure is repaired. Subclasses pass exceptions to
 * fixRequestException, and a reported fix success re-runs retryAfterFixExecption while the retry
 * limit allows.
 */
package cn.prilatia.wallpager.network.v4.request;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.prilatia.view.progress.HdProgressDialogUtil;
import cn.prilatia.wallpager.network.util.RetrofitV4Util;
import cn.prilatia.wallpager.network.v4.execption.RequestExceptionsFixManager;

import retrofit2.Retrofit;

public abstract class BaseRetrofitRequestV4 implements RequestExceptionsFixManager.RequestExceptionsFixCallback {
    protected String TAG="BaseRetrofitRequestV4";
    protected Activity mActivity;
    protected HdProgressDialogUtil mProgressDialog=null;
    protected String mBaseUrl="http://wallpaper.example";
    protected RequestExceptionsFixManager mRequestExceptionsFixManager=null;

    /** 最大重试次数*/
    protected static int mRetryMax=1;
    /** 当前已重试次数*/
    protected int mRetryCount=0;

    /** 重试*/
    protected abstract void retryAfterFixExecption();

    protected Retrofit initRetrofit(@NonNull String baseUrl){
        return RetrofitV4Util.initRetrofit(baseUrl);
    }

    protected void fixRequestException(Exception e){
        // The manager is created once and reused; it holds this request only weakly.
        if(mRequestExceptionsFixManager==null){
            mRequestExceptionsFixManager=new RequestExceptionsFixManager(this);
        }
        mRequestExceptionsFixManager.fixRequestException(e);
    }

    /** 修复成功*/
    @Override
    public void onRequestExceptionsFixSuccess() {
        // mRetryMax is static, so one limit is shared by all requests. With its default of 1, the
        // first fix success retries and later ones are ignored, as the count only grows here.
        if(mRetryCount<mRetryMax){
            mRetryCount++;
            retryAfterFixExecption();
        }
    }

    /** 修复失败*/
    @Override
    public void onRequestExceptionsFixFail() {
    }

    public boolean isRequesting(){
        // Without a progress dialog, nothing is reported as running.
        if(mProgressDialog==null){
            return false;
        }
        return mProgressDialog.isRequesting;
    }
}
