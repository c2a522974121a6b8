/*
 * Stand-in for the analytics SDK's UMConfigure (the real SDK reports to its maker's servers, which
 * no machine here may reach). Only the members StatisticsUtil calls; each call is written to the log.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " channel:" + channel + " deviceType:" + deviceType);
    }
}
