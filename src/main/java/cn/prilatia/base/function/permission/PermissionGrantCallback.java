/*
 * Receives the single yes-or-no answer to a permission request.
 */
package cn.prilatia.base.function.permission;

public interface PermissionGrantCallback {
    void onPermissionGrant(boolean isGrant);
}
