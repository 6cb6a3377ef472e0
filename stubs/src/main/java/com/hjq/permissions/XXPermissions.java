// Stand-in for XXPermissions (com.hjq.permissions): permission requests over Android's runtime permission API.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class XXPermissions {

    private static final String TAG = "XXPermissionsFragment";

    private final Context context;
    private final Fragment fragment;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getContext(), fragment);
    }

    public XXPermissions permission(IPermission permission) {
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permissions(List<IPermission> list) {
        for (IPermission p : list) {
            permission(p);
        }
        return this;
    }

    public XXPermissions permissions(IPermission... list) {
        return permissions(Arrays.asList(list));
    }

    /**
     * All granted: answered at once. Otherwise the runtime ones are asked through the system dialog
     * (special ones such as MANAGE_EXTERNAL_STORAGE are only checked) and the callback gets the split.
     */
    public void request(OnPermissionCallback callback) {
        // No check is made here that the permissions are declared in the manifest; the library
        // makes one when its check mode is on and throws on a missing declaration.
        List<String> ask = new ArrayList<>();
        for (IPermission p : permissions) {
            if (!isGrantedPermission(context, p) && !isSpecial(p)) {
                ask.add(p.getPermissionName());
            }
        }
        FragmentActivity activity = fragment != null ? fragment.getActivity() : findActivity(context);
        if (ask.isEmpty() || activity == null) {
            report(null, callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                report(null, callback);
                return;
            }
            headless(activity).request(ask.toArray(new String[0]), result -> report(result, callback));
        });
    }

    private void report(Map<String, Boolean> result, OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission p : permissions) {
            Boolean answer = result == null ? null : result.get(p.getPermissionName());
            boolean ok = answer != null ? answer : isGrantedPermission(context, p);
            (ok ? granted : denied).add(p);
        }
        callback.onResult(granted, denied);
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        String name = permission.getPermissionName();
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    return Environment.isExternalStorageManager();
                } catch (RuntimeException e) {
                    return false; // no package known for this uid (e.g. a test sandbox)
                }
            }
            return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (Manifest.permission.BLUETOOTH_SCAN.equals(name)
                || Manifest.permission.BLUETOOTH_CONNECT.equals(name) || Manifest.permission.BLUETOOTH_ADVERTISE.equals(name))) {
            return true;
        }
        return granted(context, name);
    }

    /** true when one of the denied runtime permissions can no longer be asked for from the app. */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission p : permissions) {
            if (!isSpecial(p) && !isGrantedPermission(activity, p)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the system settings page where the permissions can be switched on. */
    public static void startPermissionActivity(Activity activity, List<IPermission> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (IPermission p : permissions) {
                if (isSpecial(p)) {
                    intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                }
            }
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }

    private static boolean isSpecial(IPermission p) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p.getPermissionName());
    }

    private static boolean granted(Context context, String name) {
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static PermissionFragment headless(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment f = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionFragment();
            fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
