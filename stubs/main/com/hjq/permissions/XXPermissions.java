// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, served only from JitPack).
// It hands on to Android's own permission state: a request reports each permission as granted or
// denied by ContextCompat.checkSelfPermission (under Robolectric, the grants set on the
// application), after the app's permission description has been shown as the library does.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static Class<? extends OnPermissionDescription> descriptionClass;

    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static void setPermissionDescription(Class<? extends OnPermissionDescription> clazz) {
        descriptionClass = clazz;
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (deniedOf(activity, permissions).isEmpty() || descriptionClass == null) {
            deliver(callback);
            return;
        }
        OnPermissionDescription description;
        try {
            description = descriptionClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        description.askWhetherRequestPermission(activity, permissions, () -> {
            description.onRequestPermissionStart(activity, permissions);
            description.onRequestPermissionEnd(activity, permissions);
            deliver(callback);
        }, () -> deliver(callback));
    }

    private void deliver(OnPermissionCallback callback) {
        List<IPermission> denied = deniedOf(activity, permissions);
        List<IPermission> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        callback.onResult(granted, denied);
    }

    private static List<IPermission> deniedOf(Context context, List<IPermission> permissions) {
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.getPermissionName())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : deniedOf(activity, permissions)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
