// Stand-in for XXPermissions (served only from JitPack): the app's hooks around a permission
// request, set with XXPermissions.setPermissionDescription.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    void askWhetherRequestPermission(Activity activity, List<IPermission> requestList,
                                     Runnable continueRequestRunnable, Runnable breakRequestRunnable);

    void onRequestPermissionStart(Activity activity, List<IPermission> requestList);

    void onRequestPermissionEnd(Activity activity, List<IPermission> requestList);
}
