/*
 * Base for the app's screens. Subclasses supply a name and their own data and view setup. The base
 * reports lifecycle events to the statistics after the framework's own handling runs.
 */
package cn.prilatia.wallpager.base;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.prilatia.base.function.permission.PermissionOperateManager;
import cn.prilatia.wallpager.function.statistics.StatisticsUtil;

/**
 * Every screen reports its resume and pause to the statistics under getName(), and hands
 * permission answers to PermissionOperateManager.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract String getName();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Empty by default, so subclasses override it only when they have requests to make.
     */
    protected void initRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, so the screen is already resumed when it is reported.
        StatisticsUtil.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the results are forwarded; the permission names are dropped.
        PermissionOperateManager.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }
}
