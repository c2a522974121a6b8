/*
 * Splash screen that starts a server-time request and a request for all latest wallpapers, then
 * opens MainActivity and finishes. The exit is driven by NewHandler: a 5000 ms fallback is
 * scheduled at start, and a 2000 ms exit is scheduled after the wallpaper request reports success
 * or error. Whichever exit message arrives first wins, and onDestroy clears pending messages and
 * the handler's reference.
 */
package cn.prilatia.wallpager.module.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.prilatia.base.util.LOG;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.base.BaseActivity;
import cn.prilatia.wallpager.module.GotoActivityUtil;
import cn.prilatia.wallpager.network.v4.request.pub.ServerTimeRequest;
import cn.prilatia.wallpager.network.v4.request.wallpaper.LatestWallpaperRequestV4;

public class SplashActivity extends BaseActivity implements LatestWallpaperRequestV4.LatestWallpaperReqCallback {

    protected final String TAG = "SplashActivity";
    private LatestWallpaperRequestV4 mLatestWallpaperRequestV4;

    /**
     * Created with the no-looper Handler constructor during field initialization, so it is bound
     * to the main thread's looper and its messages run there.
     */
    private NewHandler mHandler = new NewHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
        initView();
        initRequest();
    }

    @Override
    protected void initData() {
        mLatestWallpaperRequestV4 = new LatestWallpaperRequestV4(this);
    }
    @Override
    protected void initView() {}


    @Override
    protected void initRequest() {
        super.initRequest();
        //请求服务器时间
        ServerTimeRequest serverTimeRequest = new ServerTimeRequest(null);
        serverTimeRequest.requestServerTime();

        mLatestWallpaperRequestV4.requestAllWallpaper();

        // Fallback timer: for example, a success at 1 s schedules an exit at 3 s, and the 5 s
        // message then finds the reference cleared and does nothing.
        mHandler.sendEmptyMessageDelayed(NewHandler.MSG_EXIT,5000);
    }

    @Override
    public void onLatestWallpaperReqError(String errorWallType) {
        LOG.i(TAG,"onLatestWallpaperReqError ");
        // An error still exits two seconds later, just as a success does.
        mHandler.sendEmptyMessageDelayed(NewHandler.MSG_EXIT,2000);
    }

    @Override
    public void onLatestWallpaperReqSuccess() {
        LOG.i(TAG,"onLatestWallpaperReqSuccess ");
        mHandler.sendEmptyMessageDelayed(NewHandler.MSG_EXIT,2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the exit drops the pending message and any later one, so the main
        // screen does not open afterwards and the handler no longer holds this activity.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.mBaseActivity = null;
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "SplashActivity";
    }

    private static final class NewHandler extends Handler{
        static final int MSG_EXIT = 0;

        /**
         * Nulled by onDestroy and by the first exit; handleMessage checks it before doing any
         * work.
         */
        private BaseActivity mBaseActivity;

        NewHandler(BaseActivity baseActivity){
            this.mBaseActivity=baseActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mBaseActivity==null){
                return;
            }
            if (msg.what==MSG_EXIT){
                GotoActivityUtil.gotoMainActivity(mBaseActivity);
                mBaseActivity.finish();
                // only the first exit message leaves the splash screen
                mBaseActivity = null;
            }
            super.handleMessage(msg);
        }
    }
}
