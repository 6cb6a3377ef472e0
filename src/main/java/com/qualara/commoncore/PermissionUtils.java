/*
 * Runs runtime-permission requests through RxPermissions, keeping one instance per activity or
 * fragment so repeated requests from a host share it. Each request either reuses its host's cached
 * instance or creates one, caches it and ties it to the host's lifecycle, and the entry is dropped
 * once the host is destroyed.
 */
package com.qualara.commoncore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.qualara.rxpermissions.RxPermissions;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {

    /**
     * Holds one RxPermissions per activity or fragment, so repeated requests from the same host
     * reuse one instance. Entries are removed when their host is destroyed.
     */
    private static final Map<Object, RxPermissions> container = new HashMap<>();

    public static Observable<Boolean> request(FragmentActivity activity, String... permissions) {
        return permission(activity).request(permissions);
    }

    public static Observable<Boolean> request(Fragment fragment, String... permissions) {
        return permission(fragment).request(permissions);
    }

    private static RxPermissions permission(FragmentActivity activity) {
        RxPermissions permission;
        Map<Object, RxPermissions> container = PermissionUtils.container;
        // The observer is registered only when the entry is first created, so each host gets
        // exactly one destroy watcher.
        if (container.containsKey(activity)) {
            permission = container.get(activity);
        } else {
            permission = new RxPermissions(activity);
            container.put(activity, permission);
            removeOnDestroy(activity);
        }
        return permission;
    }

    private static RxPermissions permission(Fragment fragment) {
        RxPermissions permission;
        Map<Object, RxPermissions> container = PermissionUtils.container;
        if (container.containsKey(fragment)) {
            permission = container.get(fragment);
        } else {
            // A fragment gets its own entry, separate from its activity's, so both can hold
            // instances at once.
            permission = new RxPermissions(fragment);
            container.put(fragment, permission);
            removeOnDestroy(fragment);
        }
        return permission;
    }

    private static void removeOnDestroy(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // source is the owner that was registered, so this removes exactly the key
                    // added above and keeps destroyed hosts from staying referenced by the static
                    // map.
                    container.remove(source);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
