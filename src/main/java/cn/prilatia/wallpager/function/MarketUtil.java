package cn.prilatia.wallpager.function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketUtil {

    /**
     * Opens this app's page in the app market.
     */
    public static void openMarket(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
