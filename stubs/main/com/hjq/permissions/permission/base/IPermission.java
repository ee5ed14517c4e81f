// Stand-in for XXPermissions (served only from JitPack): one permission of a request, named by
// its Android permission string.
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();
}
