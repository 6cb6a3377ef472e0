// Stand-in for XXPermissions (com.hjq.permissions): one permission, named as in the Android manifest.
package com.hjq.permissions.permission.base;

public interface IPermission {

    String getPermissionName();
}
