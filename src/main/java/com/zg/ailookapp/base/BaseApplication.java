/*
 * Starts the app process. It initializes the dialog, task, map and crash-report libraries, then
 * starts an XTask chain with MainInitTask added before AsyncInitTask. Activity lifecycle callbacks
 * keep a static list of created activities and a count of started ones. A process lifecycle
 * observer tracks foreground state. Going to the background marks a Bluetooth reconnect as pending
 * and, if the device Wi-Fi is joined, tells the device to end face adding and drops that network;
 * returning to the foreground reconnects to the device saved in preferences.
 */
package com.zg.ailookapp.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.example.libasr.IatSparkUtils;
import com.kongzue.dialogx.DialogX;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.store.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.xtask.XTask;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.TTSHelper;
import com.zg.ailookapp.utils.WifiHelper;
import com.zg.ailookapp.utils.task.AsyncInitTask;
import com.zg.ailookapp.utils.task.MainInitTask;
import com.zg.ailookapp.service.BleClientService;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    /**
     * Assigned first thing in onCreate, so static access to it relies on the application having
     * been created.
     */
    public static Application application;

    /**
     * Static, and changed only in the activity lifecycle callbacks, which run on the main thread.
     * Callers get copies through getActiveActivities.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Counts activities that are started but not yet stopped. The floor at zero keeps it from
     * going negative if a stop arrives without a matching start.
     */
    private int count = 0;

    /**
     * Starts as true, so the app counts as in the background until the process lifecycle first
     * reaches onStart.
     */
    private boolean isAppInBackground = true;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        DialogX.init(this);
        XTask.debug(isDebug());
        // XTask debug is off because isDebug always returns false. The chain starts right away,
        // inside onCreate.
        XTask.getTaskChain()
                .addTask(new MainInitTask(this))
                .addTask(new AsyncInitTask(this))
                .start();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activities.add(activity);

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                count++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (count > 0) {
                    count--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activities.remove(activity);
            }
        });

        //设置为同意地图sdk隐私政策
        SDKInitializer.setAgreePrivacy(this, true);
        try {
            SDKInitializer.initialize(this);
        } catch (BaiduMapSDKException e) {
        }
        // Privacy consent is set before initialize, and only then are map coordinates set to
        // GCJ-02.
        SDKInitializer.setCoordType(CoordType.GCJ02);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        //检测后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                isAppInBackground = false;
                Log.i("zxd", "onStart: \u5e94\u7528\u56de\u5230\u524d\u53f0");
                // The flag is false at process start, so the first foreground start does not
                // reconnect; only a return after an onStop does. The flag is cleared before
                // connecting, so one return triggers one attempt.
                if (pendingConnectBleOnForeground) {
                    pendingConnectBleOnForeground=false;
                    Log.e("zxd", "onStart: \u4ece\u540e\u53f0\u56de\u6765\uff0c\u5c1d\u8bd5\u8fde\u63a5\u84dd\u7259");
                        connectBleIfSaved();
                }
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                isAppInBackground = true;
                // ProcessLifecycleOwner reports onStop only after the app's last activity stops,
                // so this runs once per move to the background.
                pendingConnectBleOnForeground = true;
                // When joined or joining the device's Wi-Fi, the app sends 2|endFaceAdd to the BLE
                // service (type 2, content endFaceAdd, the same form sendBluetoothMessage builds)
                // and drops the network request. On devices whose brand is exactly HUAWEI, Wi-Fi
                // is also turned off.
                if (WifiHelper.getInstance().isConnectedOrConnectingTo("Ailook-wifi")) {
                    BleClientUtil.sendToBleService(BleClientService.MSG_SEND, "2|endFaceAdd");
                    WifiHelper.getInstance().unregisterNetwork();
                    if (Build.BRAND.equals("HUAWEI")) {
                        WifiHelper.getInstance().closeWifi();
                    }
                }
            }
        });
    }

    /**
     * Reads the flag kept by the process observer. It is true before the first onStart and after
     * each onStop.
     */
    public boolean isBackground() {
        return isAppInBackground;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the speech, recognition and SparkChain singletons.
        TTSHelper.getInstance().close();
        IatSparkUtils.getInstance().release();
        SparkChainHelper.getInstance().unInit();
    }

    public static List<Activity> getActiveActivities() {
        // Returns a copy, so callers can iterate over it while activities are created or
        // destroyed.
        return new ArrayList<>(activities);
    }

    private boolean pendingConnectBleOnForeground = false;

    /**
     * Reads the saved device JSON under connected_device. If the JSON is empty or missing, or
     * parses to null, the method returns without starting anything. Otherwise the BLE service
     * starts with the application context, so no activity is held.
     */
    private void connectBleIfSaved() {
        String json = SPUtils.getInstance().getString("connected_device");
        if (TextUtils.isEmpty(json)) {
            Log.i("zxd", "\u6ca1\u6709\u4fdd\u5b58\u7684\u8bbe\u5907\uff0c\u8df3\u8fc7\u84dd\u7259\u8fde\u63a5");
            return;
        }
        DeviceBean deviceBean = GsonUtils.fromJson(json, DeviceBean.class);
        if (deviceBean == null) return;
        BleClientUtil.startBleService(getApplicationContext(), deviceBean);
    }


    public static boolean isDebug() {
        return false;
    }
}
