/*
 * Starts the main or feedback screen with a plain explicit intent carrying no extras or flags;
 * SplashActivity passes itself as the context.
 */
package cn.prilatia.wallpager.module;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.prilatia.wallpager.module.main.FeedBackActivity;
import cn.prilatia.wallpager.module.main.MainActivity;

public class GotoActivityUtil {

    public static void gotoMainActivity(@NonNull Context context){
        Intent intent = new Intent(context,MainActivity.class);
        context.startActivity(intent);
    }

    public static void gotoFeedBackActivity(@NonNull Context context){
        Intent intent = new Intent(context,FeedBackActivity.class);
        context.startActivity(intent);
    }

}
