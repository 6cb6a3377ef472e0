// Stand-in for XRouter (com.xuexiang.xrouter) written for this project: init flags and a Gson-backed
// SerializationService; there is no generated route table, so other services are not found.
package com.xuexiang.xrouter.launcher;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.xuexiang.xrouter.facade.service.SerializationService;

public final class XRouter {

    private static final String TAG = "XRouter";
    private static final XRouter INSTANCE = new XRouter();
    private static volatile boolean sLog;
    private static volatile boolean sDebug;
    private static volatile Application sApplication;

    private final Gson mGson = new Gson();

    private XRouter() {
    }

    public static void openLog() {
        sLog = true;
    }

    public static void openDebug() {
        sDebug = true;
    }

    public static void init(Application application) {
        sApplication = application;
        if (sLog) {
            Log.i(TAG, "XRouter init, debug=" + sDebug);
        }
    }

    public static XRouter getInstance() {
        return INSTANCE;
    }

    /** Returns the service for the given interface, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        if (service == SerializationService.class) {
            SerializationService s = mGson::toJson;
            return (T) s;
        }
        Log.w(TAG, "no service for " + service.getName());
        return null;
    }

    /** XRouter fills the target's @AutoWired fields from its arguments; no caller declares any, so nothing is filled. */
    public void inject(Object target) {
    }
}
