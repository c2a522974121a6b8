/*
 * Wraps the Umeng analytics SDK. init configures it with logging off and the phone device type.
 * The resume and pause pair brackets each page's visible time under the activity's getName().
 * onEvent records a named event.
 */
package cn.prilatia.wallpager.function.statistics;

import android.content.Context;

import cn.prilatia.wallpager.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class StatisticsUtil {

    private static final String TAG = "StatisticsUtil";

    public static void init(Context context){
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", null, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Must be paired with onActivityPause for the same activity so that page start and end, and
     * resume and pause, stay balanced; a null activity is ignored.
     */
    public  static void onActivityResume(BaseActivity baseActivity){
        if ( baseActivity != null ) {
        /*友盟*/
            MobclickAgent.onPageStart( baseActivity.getName() );  // 手动统计页面(页面名称为页面唯一标识符)
            MobclickAgent.onResume( baseActivity );          // 统计时长
        }
        /*友盟*/
    }

    public static void onActivityPause(BaseActivity baseActivity){
        if ( baseActivity != null ) {
            /*友盟*/
            MobclickAgent.onPageEnd( baseActivity.getName() );
            MobclickAgent.onPause( baseActivity );
            /*友盟*/
        }
    }

    public static void onEvent(Context context, String name){
        MobclickAgent.onEvent( context, name );
    }

}
