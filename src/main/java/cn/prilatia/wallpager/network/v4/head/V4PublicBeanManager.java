/*
 * Process-wide holder of values the signed requests carry: a device UUID persisted in
 * SharedPreferences, and the offset in seconds between the server clock and the local clock. The
 * lazy holder builds the instance on the first getInstance call, so BaseApplication's instance
 * must be ready by then. Once setServerTime is called, getServiceTime adds the in-memory offset to
 * local time; before that it uses the last saved offset, or zero.
 */
package cn.prilatia.wallpager.network.v4.head;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.prilatia.base.BaseApplication;
import cn.prilatia.base.util.LOG;

import java.util.UUID;

public class V4PublicBeanManager {
    private static final String TAG="V4PublicBeanManager";
    private static final String PROFILE="cn.hd.wallpager.V4PublicBeanManager";
    private static SharedPreferences mSp;
    private static final String RANDOM_UUDI="randomUUID";
    private static final String KEY_SERVER_TIME="server_time";
    private static final String KEY_DEVIATION_TIME="deviation_time";

    /** 服务器返回的时间戳*/
    private Long mServerTime=null;
    private long mDeviationTime=0L;

    private static String mRadomUUID="";

    public static final String SIGNATURE="YOUR_SIGNATURE_KEY";

    private V4PublicBeanManager(){
        Context context = BaseApplication.getInstance();
        if(mSp==null){
            mSp=context.getSharedPreferences(PROFILE,Context.MODE_PRIVATE);
        }
        // Reuses the stored UUID; only an empty or absent value makes it generate and save a new
        // one.
        mRadomUUID=mSp.getString(RANDOM_UUDI,"");
        if(TextUtils.isEmpty(mRadomUUID)){
            setRadomUUID(UUID.randomUUID().toString());
        }
    }

    public static V4PublicBeanManager getInstance(){
        return SingletonHolder.instance;
    }
    private static class SingletonHolder{
        private static V4PublicBeanManager instance=new V4PublicBeanManager();
    }

    /** 随机生成32位字符串*/
    public static String createRadomUUID32(){
        // A 36-character UUID string minus its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-","");
    }

    /** 是否尚未获取到服务器的时间戳*/
    public boolean isServerTimeInvalid(){
        return mServerTime==null;
    }

    /** 设置服务器时间*/
    public void setServerTime(long time){
        mServerTime = time;
        // The argument must be in seconds to match currentTimeMillis()/1000; a server value of
        // 1000 against a local 990 stores 10.
        mDeviationTime=mServerTime-System.currentTimeMillis()/1000;
        mSp.edit().putLong(KEY_DEVIATION_TIME,mDeviationTime).apply();
    }

    public Long getServiceTime(){
        return ((System.currentTimeMillis()/1000)+getDeviationTime());
    }

    private long getDeviationTime(){
        if(isServerTimeInvalid()){
            return mSp.getLong(KEY_DEVIATION_TIME,0);
        }
        return mDeviationTime;
    }


    public String getRadomUUID(){
        return mRadomUUID;
    }
    public void setRadomUUID(String uuid){
        mRadomUUID=uuid;
        LOG.d(TAG,"setRadomUUID "+uuid+" "+uuid.length());
        mSp.edit().putString(RANDOM_UUDI,uuid).apply();
    }
}
