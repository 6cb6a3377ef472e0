package com.zg.ailookapp;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.zg.ailookapp.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part that Robolectric leaves out: bindService creates the app's own service and
 * hands its binder to the connection, unbindService unbinds and destroys it afterwards on the main
 * thread, as the system does (its table of bindings is process-wide, as the system's is). Each test
 * starts as a fresh process does: FileProvider's static cache of roots (which point into the data
 * folder of the test before) is dropped, and so are the default EventBus with the subscribers the test
 * before left on it and the legacy BLE helper's single instance (which holds that test's Bluetooth adapter).
 */
public class HostApp extends BaseApplication {
    private static final Map<ServiceConnection, ServiceController<? extends Service>> bound = new HashMap<>();
    private static final Map<ServiceConnection, Intent> intents = new HashMap<>();

    @Override
    public void onCreate() {
        forgetFileProviderRoots();
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field ble = com.zg.ailookapp.service.BluetoothBLEService.class.getDeclaredField("instance");
            ble.setAccessible(true);
            ble.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    /** FileProvider keeps its roots in a static cache; each test has its own data folder. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            bound.put(connection, controller);
            intents.put(connection, intent);
            connection.onServiceConnected(intent.getComponent(), controller.get().onBind(intent));
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        ServiceController<? extends Service> controller = bound.remove(connection);
        if (controller == null) {
            throw new IllegalArgumentException("Service not registered: " + connection);
        }
        Intent intent = intents.remove(connection);
        // the system unbinds and destroys the service later, on the service's main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            controller.get().onUnbind(intent);
            controller.destroy();
        });
    }
}
