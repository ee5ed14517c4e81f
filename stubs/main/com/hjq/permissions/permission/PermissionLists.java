// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, served only from JitPack):
// the permission objects the app requests, each named by its Android permission string.
package com.hjq.permissions.permission;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    private static IPermission of(String name) {
        return new NamedPermission(name);
    }

    /** Equal when the permission names are equal, as the library's permission objects are. */
    private static final class NamedPermission implements IPermission {
        private final String name;

        NamedPermission(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof IPermission && name.equals(((IPermission) other).getPermissionName());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    public static IPermission getCameraPermission() {
        return of("android.permission.CAMERA");
    }

    public static IPermission getRecordAudioPermission() {
        return of("android.permission.RECORD_AUDIO");
    }

    public static IPermission getPostNotificationsPermission() {
        return of("android.permission.POST_NOTIFICATIONS");
    }

    public static IPermission getReadMediaImagesPermission() {
        return of("android.permission.READ_MEDIA_IMAGES");
    }

    public static IPermission getReadMediaVisualUserSelectedPermission() {
        return of("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
    }

    public static IPermission getReadExternalStoragePermission() {
        return of("android.permission.READ_EXTERNAL_STORAGE");
    }

    public static IPermission getWriteExternalStoragePermission() {
        return of("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static IPermission getAccessMediaLocationPermission() {
        return of("android.permission.ACCESS_MEDIA_LOCATION");
    }
}
