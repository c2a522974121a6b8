package cn.prilatia.base;

import android.app.Application;

/**
 * Keeps the running application, for code that needs a Context outside any screen.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
