// Stand-in for XXPermissions (com.hjq.permissions): factory of the permissions the app asks for.
package com.hjq.permissions.permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return new Named(Manifest.permission.CAMERA);
    }

    public static IPermission getRecordAudioPermission() {
        return new Named(Manifest.permission.RECORD_AUDIO);
    }

    public static IPermission getBluetoothScanPermission() {
        return new Named(Manifest.permission.BLUETOOTH_SCAN);
    }

    public static IPermission getBluetoothConnectPermission() {
        return new Named(Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static IPermission getBluetoothAdvertisePermission() {
        return new Named(Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    public static IPermission getAccessFineLocationPermission() {
        return new Named(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return new Named(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Special permission: granted in system settings, not through the runtime dialog. */
    public static IPermission getManageExternalStoragePermission() {
        return new Named(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * The library's factories return permission classes that carry their own grant check and
     * settings page; this type holds only the name, so XXPermissions decides both from it.
     */
    private static final class Named implements IPermission {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IPermission && name.equals(((IPermission) o).getPermissionName());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
