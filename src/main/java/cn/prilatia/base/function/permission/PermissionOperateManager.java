/*
 * Requests the two storage permissions and reports the outcome to a callback.
 * requestReadWritePermission answers at once when both are already held. Otherwise it stores the
 * callback and asks the system. The activity's result is then passed to
 * onRequestPermissionsResult, which consumes the stored callback exactly once.
 */
package cn.prilatia.base.function.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and answers the caller once they are granted or refused. The
 * activity hands the user's answer back through onRequestPermissionsResult.
 */
public class PermissionOperateManager {

    /**
     * Tags the system request so that its answer can be matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_WRITE = 1001;

    private static final String[] READ_WRITE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only one pending callback is held; a second request before the answer replaces it.
     */
    private PermissionGrantCallback mCallback;

    private static class SingletonHolder {
        /**
         * The holder class is loaded, and the manager built, on the first getInstance call.
         */
        static PermissionOperateManager instance = new PermissionOperateManager();
    }

    public static PermissionOperateManager getInstance() {
        return SingletonHolder.instance;
    }

    public void requestReadWritePermission(Activity activity, PermissionGrantCallback callback) {
        // The callback runs synchronously here, and no dialog is shown.
        if (isGranted(activity, READ_WRITE)) {
            callback.onPermissionGrant(true);
            return;
        }
        // The callback is stored before the request, because the answer comes later through the
        // activity.
        mCallback = callback;
        ActivityCompat.requestPermissions(activity, READ_WRITE, REQUEST_READ_WRITE);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Answers for other request codes are ignored, as are answers that arrive when no callback
        // is waiting.
        if (requestCode != REQUEST_READ_WRITE || mCallback == null) {
            return;
        }
        PermissionGrantCallback callback = mCallback;
        // The callback is cleared before it is called, so it can start a new request without that
        // request being consumed.
        mCallback = null;
        // An empty result array, as when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single denial makes the whole answer false. For example, [GRANTED, DENIED] gives
            // false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onPermissionGrant(granted);
    }

    private boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
