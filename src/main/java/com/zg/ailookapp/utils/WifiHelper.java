/*
 * Keeps one process-wide helper that scans for Wi-Fi, reports the current link, and connects to a
 * named hotspot, then hands callers that hotspot's Network so sockets can be routed over it.
 * connect() picks the path by platform: on API 29+ it makes a WifiNetworkSpecifier request whose
 * networkCallback delivers the Network; below that it uses addNetwork/enableNetwork with a
 * 30-second timeout. The receiver registered in init() passes supplicant and network-state
 * broadcasts to handleNetworkStateChanged, which checks COMPLETED against the pending SSID and
 * then either arms a 1.5-second watchdog or reports success directly. mConnectState, mPendingSsid,
 * mHotspotNetwork and mSuccessNotified are shared by all these paths: finishRequest resets them,
 * and notifyConnected reports success at most once per request. init() must run before the
 * manager-dependent methods, and recycle() undoes it.
 */
package com.zg.ailookapp.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.qualara.commoncore.StringUtils;
import com.zg.ailookapp.model.WifiModel;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.SocketFactory;

public class WifiHelper {

    /**
     * Placeholder SSID Android reports when the name cannot be read; sameSsid never treats it as a
     * match, so an unreadable name cannot confirm a connection.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private static final String TAG = "WifiHelper";

    private static WifiHelper singleton;

    /**
     * Lazily created; the instance holds no context or managers until init() is called.
     */
    public static WifiHelper getInstance() {
        if (singleton == null) {
            synchronized (WifiHelper.class) {
                if (singleton == null) {
                    singleton = new WifiHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * IDLE becomes CONNECTING when a connect method starts a request. It becomes CONNECTED through
     * notifyConnected or the already-connected short-cut, and FAILED or IDLE through
     * finishRequest. It is volatile because broadcast, handler and NetworkCallback invocations all
     * read it.
     */
    private volatile ConnectState mConnectState = ConnectState.IDLE;
    /**
     * Network that sockets are bound to. It is set by onAvailable, the watchdog, the legacy
     * COMPLETED path, or lazily by getHotspotNetwork, and cleared by finishRequest or a disconnect
     * broadcast.
     */
    private volatile Network mHotspotNetwork;
    /**
     * SSID of the request in flight; non-null only while connecting. Its presence gates both the
     * transient-state and the COMPLETED handling in handleNetworkStateChanged.
     */
    private volatile String mPendingSsid;
    /**
     * True while networkCallback is registered through requestNetwork. It makes unregisterNetwork
     * run once per request and tells handleNetworkStateChanged whether to wait for onAvailable.
     */
    private volatile boolean isCallbackRegistered = false;
    /**
     * Latch so success is reported once per request, even though onAvailable and the
     * COMPLETED/watchdog path can both arrive.
     */
    private volatile boolean mSuccessNotified = false;
    /**
     * Main-thread handler that carries the watchdog and the legacy timeout; recyle() removes every
     * pending post from it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that onAvailable and the watchdog cannot both pass the latch. The caller's
     * onAvailable runs inside the lock, on whichever thread confirmed the connection.
     */
    private synchronized void notifyConnected(boolean internetAvailable) {
        if (mSuccessNotified) return;
        mSuccessNotified = true;
        mConnectState = ConnectState.CONNECTED;
        mPendingSsid = null;
        if (hotspotCallback != null) {
            hotspotCallback.onAvailable(internetAvailable);
        }
    }

    /**
     * 收到 COMPLETED 后若 1.5 秒内仍未收到 onAvailable，则用 findWifiNetwork() 兜底；
     * 仍拿不到 Network 时按连接失败处理。
     */
    private void scheduleConnectWatchdog() {
        // Runs 1500 ms later on the main thread. It rechecks the latch and the state, so it does
        // nothing if a late onAvailable already reported success or a finishRequest already ended
        // the request.
        mMainHandler.postDelayed(() -> {
            if (mSuccessNotified || mConnectState != ConnectState.CONNECTING) return;
            Log.w(TAG, "onAvailable 超时未到，使用 findWifiNetwork() 兜底");
            // The fallback takes any Wi-Fi network and does not check capabilities, so success is
            // reported with internetAvailable false.
            Network wifiNetwork = findWifiNetwork();
            if (wifiNetwork != null) {
                mHotspotNetwork = wifiNetwork;
                notifyConnected(false);
            } else {
                // Takes a snapshot of the listener before the reset, so the failure goes to the
                // same listener that started the request.
                ConnHotspotCallback cb = hotspotCallback;
                finishRequest(ConnectState.FAILED);
                if (cb != null) {
                    cb.onFailed("未拿到热点 Network，socket 无法绑定路由");
                }
            }
        }, 1500);
    }

    /**
     * Falls back to any Wi-Fi network when none was captured and caches it, so with no hotspot
     * request this returns the ordinary Wi-Fi network, or null.
     */
    public Network getHotspotNetwork() {
        if (mHotspotNetwork == null) {
            mHotspotNetwork = findWifiNetwork();
        }
        return mHotspotNetwork;
    }

    /**
     * Strips whitespace and one pair of surrounding double quotes, the form used by
     * WifiInfo.getSSID and WifiConfiguration.SSID. Example: "  \"Cam_01\" " becomes "Cam_01", and
     * null becomes "". A lone quote character is kept because the length must be at least 2.
     */
    private static String normalizeSsid(String ssid) {
        if (ssid == null) return "";
        String trimmed = ssid.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            trimmed = trimmed.substring(1, trimmed.length() - 1).trim();
        }
        return trimmed;
    }

    /** 是否为同一热点 SSID（忽略引号与大小写） */
    public static boolean sameSsid(String a, String b) {
        // Example: "\"Cam\"" and "cam" match; two empty strings do not; the unknown placeholder
        // never matches, not even itself.
        String na = normalizeSsid(a);
        String nb = normalizeSsid(b);
        if (TextUtils.isEmpty(na) || TextUtils.isEmpty(nb)) return false;
        if (UNKNOWN_SSID.equalsIgnoreCase(na) || UNKNOWN_SSID.equalsIgnoreCase(nb)) return false;
        return na.equalsIgnoreCase(nb);
    }

    public boolean isConnectingTo(String ssid) {
        // True only while a request for the same SSID is still in flight; the connect methods use
        // it to avoid issuing a duplicate request.
        return mConnectState == ConnectState.CONNECTING && sameSsid(mPendingSsid, ssid);
    }

    public boolean isConnectedOrConnectingTo(String ssid) {
        if (isConnectingTo(ssid)) return true;
        // Also checks the live link. getCurrentWifiInfo refreshes the cached mWifiInfo as a side
        // effect.
        WifiConnectionInfo info = getCurrentWifiInfo();
        return info != null && info.connected && sameSsid(info.ssid, ssid);
    }

    public ConnectState getConnectState() {
        return mConnectState;
    }

    public String getPendingSsid() {
        return mPendingSsid;
    }

    private Context mContext;
    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * Last raw scan snapshot, taken by getWifiList.
     */
    private List<ScanResult> mWifiList;
    /**
     * Filled only by WifiConfiguration(); until that call, getConfiguration returns null and
     * connectConfiguration returns early.
     */
    private List<WifiConfiguration> mWifiConfiguration;
    private BroadcastReceiver mWifiScanReceiver; //Wifi扫描结果接收者
    private ScanWifiCallback scanWifiCallback;//Wifi扫描回调
    private ConnHotspotCallback hotspotCallback;//wifi连接回调
    private WifiInfo mWifiInfo;
    /**
     * Used only to log how long the scan took.
     */
    private long startTime = 0; //扫描开始时间
    /**
     * Set by startScan. The receiver ignores scan broadcasts unless it is set, then clears it, so
     * only the first result after each startScan is delivered.
     */
    private boolean isStartScan = false; //是否开始扫描
    /** Android 9 及以下没有 onUnavailable：30 秒内握手未完成（密码错误、热点不在）按连接失败处理 */
    private final Runnable mLegacyTimeout = () -> {
        // Rechecks the latch and the state, so a request that already succeeded or failed is not
        // reported a second time.
        if (mSuccessNotified || mConnectState != ConnectState.CONNECTING) return;
        ConnHotspotCallback cb = hotspotCallback;
        finishRequest(ConnectState.FAILED);
        if (cb != null) cb.onFailed("连接超时，请检查密码或热点是否开启");
    };

    public void init(Context context) {
        // The application context keeps the singleton from holding an Activity.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // mWifiInfo is seeded only when Wi-Fi is on; otherwise it stays null until a broadcast or
        // a getCurrentWifiInfo call fills it.
        if (isWifiEnabled())
            mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo != null)
            Log.i(TAG, "init: 默认连接= " + mWifiInfo.getSSID() + "\t" + mWifiConfiguration);
        //注册Wifi扫描广播接收者
        mWifiScanReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)
                        || WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                    handleNetworkStateChanged(intent);
                }
                else if (isStartScan && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    isStartScan = false;
                    long endTime = System.currentTimeMillis() - startTime;
                    List<ScanResult> scanResultList = mWifiManager.getScanResults();
                    if (scanResultList == null)
                        scanResultList = new ArrayList<>();
                    //过滤掉SSID为空的热点
                    scanResultList = scanResultList.stream().filter(v -> !TextUtils.isEmpty(v.SSID)).collect(Collectors.toList());
                    Log.d(TAG, "wifi扫描完成：" + scanResultList.size() + "  耗时：" + endTime);
                    if (scanWifiCallback != null) {
                        scanWifiCallback.onScanFinished(scanResultList);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mWifiScanReceiver, filter);
    }

    /**
     * Both state actions arrive here. NETWORK_STATE_CHANGED normally carries only the NetworkInfo
     * extra and SUPPLICANT_STATE_CHANGED only the new-state extra, so each block below checks for
     * the extra it needs.
     */
    private void handleNetworkStateChanged(Intent intent) {
        if (mWifiManager == null) return;
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        /** 在收到 COMPLETED 之前，系统会经历 ASSOCIATING / AUTHENTICATING / FOUR_WAY_HANDSHAKE 等状态，
         * 这段时间保持 CONNECTING。 */
        if (newState != null && mPendingSsid != null && isTransientSupplicantState(newState)) {
            mConnectState = ConnectState.CONNECTING;
            Log.d(TAG, "热点连接中: " + newState + " -> " + mPendingSsid);
        }
        // COMPLETED counts only if the live SSID matches the pending one. A COMPLETED for another
        // network is ignored and the request stays open for the timeout, the watchdog or
        // onUnavailable.
        if (newState == SupplicantState.COMPLETED
                && mPendingSsid != null
                && mConnectState == ConnectState.CONNECTING) {
            String pendingSsid = mPendingSsid;
            WifiConnectionInfo info = getCurrentWifiInfo();
            if (info != null && info.connected && sameSsid(info.ssid, pendingSsid)) {
                Log.i(TAG, "热点连接完成(Supplicant COMPLETED): " + info.ssid + " , callbackRegistered=" + isCallbackRegistered);
                // On the API 29+ path onAvailable brings the Network, so only the watchdog is
                // armed here. On the legacy path there is no callback, so whatever Wi-Fi Network
                // exists is taken, possibly null. The 30-second timeout stays posted but returns
                // early once the latch is set.
                if (isCallbackRegistered) {
                    // Q+ 路径：等待 NetworkCallback.onAvailable 携带 Network 收口
                    Log.d(TAG, "Q+ 路径：等待 NetworkCallback.onAvailable 携带 Network 收口");
                    scheduleConnectWatchdog();
                } else {
                    // Legacy 兜底：直接查找当前 wifi Network
                    mHotspotNetwork = findWifiNetwork();
                    notifyConnected(false);
                }
            }
        }

        //热点断开
        if ((networkInfo == null || !networkInfo.isConnected())
                && newState == SupplicantState.DISCONNECTED) {
            if (mConnectState == ConnectState.CONNECTED) {
                Log.d(TAG, "目标热点已断开");
                mHotspotNetwork = null;
                mConnectState = ConnectState.IDLE;
                mSuccessNotified = false;
            }
        }
        //wifi连接状态变化
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.d(TAG, "监听到网络发生变化");
            mWifiInfo = mWifiManager.getConnectionInfo();
            if (scanWifiCallback != null) {
                scanWifiCallback.onWifiConnect(mWifiInfo);
            }

            if (mConnectivityManager != null) {
                Network currentNetwork = mConnectivityManager.getActiveNetwork();
                if (currentNetwork != null) {
                    NetworkCapabilities capabilities =
                            mConnectivityManager.getNetworkCapabilities(currentNetwork);

                    boolean hasInternet = capabilities != null &&
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

                    Log.i(TAG,  hasInternet ? "wifi可以上网" : "wifi无外网能力（设备热点属正常）");
                }
            }
        } else if (networkInfo != null && !networkInfo.isConnected()) {
            // Clearing the cache makes the getters return their placeholder values until the next
            // connection.
            mWifiInfo = null;
        }
    }

    /** 系统层介于 STA 与「已分配 SSID」之间的中间态，不应提前结束 CONNECTING / 误判连接失败 */
    private static boolean isTransientSupplicantState(SupplicantState state) {
        // SCANNING is included so that a rescan during the attempt does not drop the CONNECTING
        // state.
        return state == SupplicantState.ASSOCIATING
                || state == SupplicantState.ASSOCIATED
                || state == SupplicantState.AUTHENTICATING
                || state == SupplicantState.FOUR_WAY_HANDSHAKE
                || state == SupplicantState.GROUP_HANDSHAKE
                || state == SupplicantState.SCANNING;
    }

    //有需要时在调用，否则不能重新获取wifi列表和信息
    public void recyle() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // call is wrapped. After this, init must run again; every manager-dependent method then
        // logs and returns its default.
        if (mWifiScanReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(mWifiScanReceiver);
            } catch (Exception e) {
                Log.w(TAG, "unregisterReceiver: " + e.getMessage());
            }
            mWifiScanReceiver = null;
        }
        // Cancels the watchdog and the legacy timeout first, so neither fires against the
        // torn-down state.
        mMainHandler.removeCallbacksAndMessages(null);
        // Runs before the managers are nulled, so unregisterNetwork and the process unbind still
        // reach the ConnectivityManager.
        finishRequest(ConnectState.IDLE);
        hotspotCallback = null;
        mWifiInfo = null;
        mWifiManager = null;
        mConnectivityManager = null;
        mContext = null;
    }

    public void recycle() {
        recyle();
    }

    private void ensureConnectivityManager() {
        // Lets later calls recover the manager if init set no ConnectivityManager; after recyle()
        // mContext is null, so this does nothing.
        if (mConnectivityManager != null) return;
        if (mContext == null) return;
        mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Prefers the active network if it is Wi-Fi, otherwise takes the first Wi-Fi network from
     * getAllNetworks. The SSID is not checked, so any Wi-Fi network can be returned. Returns null
     * when there is none or no manager.
     */
    private Network findWifiNetwork() {
        ensureConnectivityManager();
        if (mConnectivityManager == null) return null;
        Network active = mConnectivityManager.getActiveNetwork();
        NetworkCapabilities caps = active == null
                ? null
                : mConnectivityManager.getNetworkCapabilities(active);
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return active;
        }
        for (Network net : mConnectivityManager.getAllNetworks()) {
            NetworkCapabilities c = mConnectivityManager.getNetworkCapabilities(net);
            if (c != null && c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return net;
            }
        }
        return null;
    }

    /**
     * FAILED remains until the next request or a reset; isConnectingTo is false in IDLE, CONNECTED
     * and FAILED alike.
     */
    public enum ConnectState {
        IDLE,
        CONNECTING,
        CONNECTED,
        FAILED
    }

    /**
     * Returns false before init, so callers cannot tell "not initialised" from "Wi-Fi off".
     */
    public boolean isWifiEnabled() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return false;
        }
        return mWifiManager.isWifiEnabled();
    }

    @SuppressLint("MissingPermission")
    public void openWifi() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return;
        }
        // From API 29 the app cannot toggle Wi-Fi itself, so this opens the system settings screen
        // instead and returns without waiting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.w(TAG, "Android 10+ setWifiEnabled 已废弃，请引导用户到设置页打开");
            openWifiSettings(mContext);
            return;
        }
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /** Android 10+ 代替 openWifi()，引导用户手动打开 WiFi */
    public void openWifiSettings(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK is needed because the context passed in may be a non-Activity context, such as
        // the application context held in mContext. If the Wi-Fi settings screen cannot be
        // started, the general wireless settings screen is tried; if both fail, the error is only
        // logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent wireless = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            wireless.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(wireless);
            } catch (Exception e2) {
                Log.e(TAG, "无法打开无线设置页: " + e2.getMessage());
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void closeWifi() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return;
        }
        // On API 29 and above this only logs; Wi-Fi state is unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.w(TAG, "Android 10+ 已无法通过应用关闭 WiFi");
            return;
        }
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    @SuppressLint("MissingPermission")
    public void restartWifi() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.w(TAG, "Android 10+ restartWifi 不可用");
            return;
        }
        // Blocks the calling thread for 200 ms between off and on. If the thread is interrupted it
        // restores the interrupt flag and returns with Wi-Fi left disabled.
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            mWifiManager.setWifiEnabled(true);
        }
    }

    public boolean isWifiConnect() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return false;
        }
        // Uses the cached mWifiInfo, so the result is only as fresh as the last broadcast or
        // getCurrentWifiInfo call; isWifiConnected below asks the system each time.
        return isWifiEnabled() && mWifiInfo != null
                && mWifiInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID;
    }


    /**
     * wifi是否已连接
     */
    public boolean isWifiConnected(Context context) {
        // Live check: true only when the system's active network has the Wi-Fi transport.
        ensureConnectivityManager();
        if (mConnectivityManager == null) {
            return false;
        }
        Network active = mConnectivityManager.getActiveNetwork();
        if (active == null) {
            return false;
        }
        NetworkCapabilities caps = mConnectivityManager.getNetworkCapabilities(active);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public List<WifiConfiguration> getConfiguration() {
        // Returns whatever WifiConfiguration() last loaded; null before that call.
        return mWifiConfiguration;
    }

    @SuppressLint("MissingPermission")
    public void connectConfiguration(int index) {
        if (mWifiManager == null || mWifiConfiguration == null) {
            Log.e(TAG, "请先初始化！");
            return;
        }
        // An index outside the cached list is ignored without a log. Passing true to enableNetwork
        // asks the system to connect to this network and disable the others.
        if (index < 0 || index >= mWifiConfiguration.size()) {
            return;
        }
        mWifiManager.enableNetwork(
                mWifiConfiguration.get(index).networkId, true);
    }

    @SuppressLint("MissingPermission")
    public void startScan(ScanWifiCallback callback) {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return;
        }
        // The listener is stored before the scan starts; results arrive later through the
        // receiver. If Wi-Fi is off, openWifi runs first; on API 29+ that only opens settings, yet
        // the scan is still requested.
        scanWifiCallback = callback;
        if (!isWifiEnabled()) {
            openWifi();
        }
        startTime = System.currentTimeMillis();
        isStartScan = true;
        mWifiManager.startScan();
    }

    public void stopScan() {
        // Clearing the flag makes the receiver drop a scan result still pending; clearing the
        // listener also stops onWifiConnect notifications.
        isStartScan = false;
        scanWifiCallback = null;
    }

    //扫描结果回调
    public interface ScanWifiCallback {
        void onScanFinished(List<ScanResult> wifiList);

        void onWifiConnect(WifiInfo wifiInfo);
    }

    public void scan(ScanWifiCallback callback) {
        // Only sets the listener; no scan is started. It receives onWifiConnect events, and scan
        // results only if a scan was already started with startScan.
        scanWifiCallback = callback;
    }

    public List<WifiModel.WifiInfoModel> getWifiList() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return null;
        }

        // Reads the system's cached scan results without starting a scan.
        mWifiList = mWifiManager.getScanResults();
        List<WifiModel.WifiInfoModel> list = new ArrayList<>();
        if (mWifiList == null)
            return list;
        for (ScanResult scanResult : mWifiList) {
            // Keeps networks stronger than -70 dBm that have a name: -65 is kept, -70 and -80 are
            // dropped. Returns null before init and an empty list when there are no results.
            if (scanResult.level > -70 && !StringUtils.isEmpty(scanResult.SSID)) {
                list.add(new WifiModel.WifiInfoModel(scanResult.SSID, scanResult.level));
            }
        }

        return list;
    }

    public List<WifiConfiguration> WifiConfiguration() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return null;
        }
        // Loads and caches the saved networks that getConfiguration and connectConfiguration use.
        mWifiConfiguration = mWifiManager.getConfiguredNetworks();
        return mWifiConfiguration;
    }

    public String getMacAddress() {
        // Each getter reads the cached mWifiInfo and returns a placeholder string when nothing is
        // cached: "NULL" here, "" for the IP, 0 for the network id.
        return mWifiInfo == null ? "NULL" : mWifiInfo.getMacAddress();
    }

    public String getName() {
        if (mWifiInfo == null) {
            return "NULL";
        }
        // Quotes are stripped, so this returns the bare name; an empty name also gives "NULL".
        String ssid = normalizeSsid(mWifiInfo.getSSID());
        return TextUtils.isEmpty(ssid) ? "NULL" : ssid;
    }

    public String getBSSID() {
        return mWifiInfo == null ? "NULL" : mWifiInfo.getBSSID();
    }

    public String getIPAddress() {
        return (mWifiInfo == null) ? "" : intToIp(mWifiInfo.getIpAddress());
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public int getNetworkId() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
    }

    public String getWifiInfo() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.toString();
    }

    /**
     * Returns a label for the scan entry's security; a null entry gives "获取失败".
     */
    public String getEncrypt(ScanResult scanResult) {
        if (scanResult == null) {
            return "获取失败";
        }

        String c = scanResult.capabilities;
        if (TextUtils.isEmpty(c)) {
            return "没密码";
        }

        // Checks run in order and the first match wins. Example: "[WPA2-PSK-CCMP][ESS]" gives
        // "WPA", "[RSN-SAE-CCMP]" gives "WPA3", and "[ESS]" falls through to "没密码". OWE is
        // returned only when none of the earlier tokens appear.
        String caps = c.toUpperCase();

        // 先判断最新/最强
        if (caps.contains("SAE") || caps.contains("WPA3")) {
            return "WPA3";
        }
        if (caps.contains("WPA2") || caps.contains("WPA")) {
            return "WPA";
        }
        // 判断老加密
        if (caps.contains("WEP")) {
            return "WEP";
        }

        if (caps.contains("OWE")) {
            return "OWE";
        }

        return "没密码";
    }


    /**
     * 热点连接入口：Android 10 / API 29+ 走 {@link #connectHotspot}，更低版本走 addNetwork + enableNetwork。
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public void connect(String ssid, String password, ConnHotspotCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectHotspot(ssid, password, callback);
        } else {
            connectToWifiLegacy(ssid, password, callback);
        }
    }

    /** 连接设备热点并收口固定 Network（Q+） */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public void connectHotspot(String ssid, String password, ConnHotspotCallback callback) {
        // Also guards direct callers on older platforms by sending them to the legacy path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            connectToWifiLegacy(ssid, password, callback);
            return;
        }
        ensureConnectivityManager();
        if (mWifiManager == null || mConnectivityManager == null) {
            Log.e(TAG, "请先初始化！");
            if (callback != null) callback.onFailed("WifiHelper 未初始化");
            return;
        }
        // A null callback keeps the previous listener, which then receives this request's results.
        if (callback != null) {
            hotspotCallback = callback;
        }
        if (TextUtils.isEmpty(ssid)) {
            if (hotspotCallback != null) hotspotCallback.onFailed("SSID 为空");
            return;
        }

        WifiConnectionInfo current = getCurrentWifiInfo();
        // Already on the target: reports success at once without registering a request.
        // mHotspotNetwork then holds whatever Wi-Fi network findWifiNetwork finds.
        if (current != null && current.connected && sameSsid(current.ssid, ssid)) {
            mConnectState = ConnectState.CONNECTED;
            mPendingSsid = null;
            mSuccessNotified = true;
            mHotspotNetwork = findWifiNetwork();
            Log.d(TAG, "目标热点已连接，跳过请求: " + ssid);
            if (hotspotCallback != null) hotspotCallback.onAvailable(false);
            return;
        }
        // The same SSID is already in flight, so only onConnecting is repeated. The new listener
        // has already replaced the old one, so only the newest listener receives the final result.
        if (isConnectingTo(ssid)) {
            Log.d(TAG, "热点正在连接中，复用已有请求: " + ssid);
            if (hotspotCallback != null) hotspotCallback.onConnecting();
            return;
        }

        // The single networkCallback object cannot be registered twice, so the earlier request is
        // released first.
        if (isCallbackRegistered) {
            isCallbackRegistered = false;
            unregisterNetwork();
        }
        // 进程级路由在 requestNetwork 前清空，避免仍绑在旧网络上
        mConnectivityManager.bindProcessToNetwork(null);
        // The state is set before requestNetwork so that an early onAvailable or COMPLETED sees
        // the pending SSID.
        mPendingSsid = ssid;
        mConnectState = ConnectState.CONNECTING;
        mSuccessNotified = false;

        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid);
        // 无密码时按开放网络请求
        if (!TextUtils.isEmpty(password)) {
            // A non-empty password is always sent as a WPA2 passphrase; an empty one produces an
            // open-network request.
            builder.setWpa2Passphrase(password);
        }
        WifiNetworkSpecifier specifier = builder.build();
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier)
                .build();
        try{
            // No timeout is given; failure or the user cancelling arrives through onUnavailable.
            // If the call throws, the state is reset and the listener gets onFailed instead of
            // onConnecting.
            mConnectivityManager.requestNetwork(request, networkCallback);
            isCallbackRegistered = true;
            if(hotspotCallback != null)
                hotspotCallback.onConnecting();
        }catch (Exception e){
            Log.e(TAG, "requestNetwork 失败: " + e.getMessage());
            ConnHotspotCallback cb = hotspotCallback;
            finishRequest(ConnectState.FAILED);
            if (cb != null) cb.onFailed("requestNetwork 失败: " + e.getMessage());
        }
    }

    /** Android 9 及以下：addNetwork + enableNetwork */
    private void connectToWifiLegacy(String ssid, String password, ConnHotspotCallback callback) {
        // Passes null capabilities, so createWifiConfig treats any non-empty password as WPA-PSK.
        connectToWifiLegacy(ssid, password, null, callback);
    }

    @SuppressLint("MissingPermission")
    private void connectToWifiLegacy(String ssid, String password, String capabilities,
                                     ConnHotspotCallback callback) {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            if (callback != null) callback.onFailed("WifiHelper 未初始化");
            return;
        }
        if (callback != null) {
            hotspotCallback = callback;
        }
        if (TextUtils.isEmpty(ssid)) {
            if (hotspotCallback != null) hotspotCallback.onFailed("SSID 为空");
            return;
        }
        if (!isWifiEnabled()) {
            openWifi();
        }

        WifiConnectionInfo current = getCurrentWifiInfo();
        if (current != null && current.connected && sameSsid(current.ssid, ssid)) {
            mConnectState = ConnectState.CONNECTED;
            mPendingSsid = null;
            mSuccessNotified = true;
            mHotspotNetwork = findWifiNetwork();
            if (hotspotCallback != null) hotspotCallback.onAvailable(false);
            return;
        }
        if (isConnectingTo(ssid)) {
            Log.d(TAG, "热点正在连接中，复用已有请求: " + ssid);
            if (hotspotCallback != null) hotspotCallback.onConnecting();
            return;
        }

        // The state and onConnecting come before the configuration work, so every failure below
        // follows an onConnecting.
        mPendingSsid = ssid;
        mConnectState = ConnectState.CONNECTING;
        mSuccessNotified = false;
        if (hotspotCallback != null) hotspotCallback.onConnecting();

        // A saved configuration with the same SSID is reused as it is, and then the password
        // argument is not applied.
        int networkId = findExistingNetworkId(ssid);
        if (networkId == -1) {
            WifiConfiguration config = createWifiConfig(ssid, password, capabilities);
            networkId = mWifiManager.addNetwork(config);
        }
        if (networkId == -1) {
            ConnHotspotCallback cb = hotspotCallback;
            finishRequest(ConnectState.FAILED);
            Log.e(TAG, "addNetwork 失败");
            if (cb != null) cb.onFailed("addNetwork 失败，请检查密码或系统限制");
            return;
        }

        // Drops the current link, enables the target and asks for reconnection. Only
        // enableNetwork's result decides failure here; success waits for the COMPLETED broadcast.
        mWifiManager.disconnect();
        boolean enabled = mWifiManager.enableNetwork(networkId, true);
        mWifiManager.reconnect();
        if (!enabled) {
            ConnHotspotCallback cb = hotspotCallback;
            finishRequest(ConnectState.FAILED);
            if (cb != null) cb.onFailed("enableNetwork 失败");
            return;
        }
        Log.d(TAG, "已发起连接请求，等待握手完成: " + ssid);
        // Removing before posting keeps a single 30-second timer when connect attempts repeat.
        mMainHandler.removeCallbacks(mLegacyTimeout);
        mMainHandler.postDelayed(mLegacyTimeout, 30000);
    }

    @SuppressLint("MissingPermission")
    private int findExistingNetworkId(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) {
            return -1;
        }
        for (WifiConfiguration config : configs) {
            if (config != null && sameSsid(config.SSID, ssid)) {
                return config.networkId;
            }
        }
        return -1;
    }

    @SuppressLint("MissingPermission")
    public boolean addNetwork(WifiConfiguration wifiConfig) {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return false;
        }
        int wcgID = mWifiManager.addNetwork(wifiConfig);
        boolean b = mWifiManager.enableNetwork(wcgID,
                true);
        Log.d(TAG, "addNetwork id=" + wcgID + " enable=" + b);
        return b;
    }

    @SuppressLint("MissingPermission")
    public boolean disconnectWifi(int netId) {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return false;
        }
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
        return true;
    }

    public boolean connectToWifi(String targetSsid, String targetPassword) {
        // The null callback keeps any earlier listener. True means the request started or the
        // network was already connected, not that the handshake finished.
        connectToWifiLegacy(targetSsid, targetPassword, null);
        return mConnectState == ConnectState.CONNECTING
                || mConnectState == ConnectState.CONNECTED;
    }

    public boolean connectToWifi(ScanResult scanResult, String targetPassword) {
        if (scanResult == null) {
            return false;
        }
        // Passing the scan's capabilities lets createWifiConfig recognise WEP networks.
        connectToWifiLegacy(scanResult.SSID, targetPassword, scanResult.capabilities, null);
        return mConnectState == ConnectState.CONNECTING
                || mConnectState == ConnectState.CONNECTED;
    }

    @SuppressLint({"WrongConstant", "SmsShortCodeRegex"})
    private WifiConfiguration createWifiConfig(String ssid, String password,
                                               String capabilities) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the keys in double quotes, so "Cam" becomes
        // "\"Cam\"".
        config.SSID = "\"" + ssid + "\"";
        String cap = capabilities == null ? "" : capabilities.toUpperCase();
        config.hiddenSSID = false;

        // An empty password always gives an open network, whatever the capabilities say.
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            return config;
        }

        // Only capabilities containing WEP produce a WEP key; every other case, including a null
        // capability string, uses WPA-PSK.
        if (cap.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * 将 socket 绑定到设备热点 Network，成功返回 true
     */
    public boolean bindSocketToHotspot(Socket socket) {
        // Must run before the socket connects, because Network.bindSocket needs an unconnected
        // socket. Through getHotspotNetwork it may bind to a fallback Wi-Fi network rather than
        // the requested hotspot.
        Network network = getHotspotNetwork();
        if (network == null || socket == null) {
            return false;
        }
        try {
            network.bindSocket(socket);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "bindSocket 失败: " + e.getMessage());
            return false;
        }
    }

    public boolean hasHotspotNetwork() {
        // Calling this also caches any fallback network it finds.
        return getHotspotNetwork() != null;
    }

    /**
     * 用于热点 IP 的 socket 工厂（OkHttp setSocketFactory、HttpURLConnection 等）。
     * 拿到热点 Network 时返回绑定该 Network 的 factory；未拿到时返回默认工厂，socket 走默认路由。
     */
    public SocketFactory getHotspotSocketFactory() {
        // A factory taken before onAvailable is the default one and stays so, so callers should
        // fetch it again after a successful connect.
        Network network = getHotspotNetwork();
        if (network == null) {
            Log.e(TAG, "!! 未拿到热点 Network，返回 default SocketFactory，socket 必走默认路由");
            return SocketFactory.getDefault();
        }
        Log.i(TAG, "getHotspotSocketFactory -> Network{" + network + "} 已绑定");
        return network.getSocketFactory();
    }

    /** 将整进程网络绑定到设备热点（谨慎使用，会影响全部网络请求） */
    public void bindProcessToHotspot(boolean bind) {
        ensureConnectivityManager();
        if (mConnectivityManager == null) return;
        // When no Network has been captured, binding passes null, which has the same effect as
        // unbinding. connectHotspot and finishRequest also reset the binding to null.
        if (bind) {
            mConnectivityManager.bindProcessToNetwork(mHotspotNetwork);
        } else {
            mConnectivityManager.bindProcessToNetwork(null);
        }
    }

    /**
     * onAvailable can arrive on the NetworkCallback thread or on the main thread, depending on
     * which path confirms the connection.
     */
    public interface ConnHotspotCallback {
        /** 连接请求已发起（尚未拿到 Network） */
        default void onConnecting() {}

        /** 调用方应收口：bindSocket / bindProcessToNetwork */
        void onAvailable(boolean internetAvailable);

        default void onFailed(String reason) {}
    }

    /**
     * Immutable snapshot built by getCurrentWifiInfo; connected and internetAvailable are worked
     * out there.
     */
    public static class WifiConnectionInfo {
        public final String ssid;
        public final String bssid;
        public final String ipAddress;
        public final int rssi;
        public final int signalLevel;
        public final int frequency;
        public final int linkSpeed;
        public final int networkId;
        public final boolean connected;
        public final boolean internetAvailable;

        public WifiConnectionInfo(String ssid, String bssid, String ipAddress,
                                  int rssi, int signalLevel, int frequency,
                                  int linkSpeed, int networkId,
                                  boolean connected, boolean internetAvailable) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.ipAddress = ipAddress;
            this.rssi = rssi;
            this.signalLevel = signalLevel;
            this.frequency = frequency;
            this.linkSpeed = linkSpeed;
            this.networkId = networkId;
            this.connected = connected;
            this.internetAvailable = internetAvailable;
        }

        @Override
        public String toString() {
            return "WifiConnectionInfo{" +
                    "ssid='" + ssid + '\'' +
                    ", bssid='" + bssid + '\'' +
                    ", ipAddress='" + ipAddress + '\'' +
                    ", rssi=" + rssi +
                    ", signalLevel=" + signalLevel +
                    ", frequency=" + frequency +
                    ", linkSpeed=" + linkSpeed +
                    ", networkId=" + networkId +
                    ", connected=" + connected +
                    ", internetAvailable=" + internetAvailable +
                    '}';
        }
    }

    /**
     * Common reset for failure, loss and recyle. It leaves hotspotCallback in place, releases the
     * system request by unregistering networkCallback, and clears any process-wide binding.
     */
    private void finishRequest(ConnectState state) {
        mConnectState = state;
        mPendingSsid = null;
        mHotspotNetwork = null;
        mSuccessNotified = false;
        if (isCallbackRegistered) {
            isCallbackRegistered = false;
            unregisterNetwork();
        }
        ensureConnectivityManager();
        if (mConnectivityManager != null) {
            mConnectivityManager.bindProcessToNetwork(null);
        }
    }

    /**
     * An IllegalArgumentException, thrown when the callback is not registered, is only logged.
     * This method does not change isCallbackRegistered.
     */
    public void unregisterNetwork() {
        if (mConnectivityManager == null) {
            return;
        }
        try {
            mConnectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unregisterNetworkCallback: " + e.getMessage());
        }
    }

    /**
     * A single instance serves every request, which is why connectHotspot releases the previous
     * registration first.
     */
    private final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {
            Log.i(TAG, "wifi连接成功(NetworkCallback.onAvailable)");
            WifiConnectionInfo current = getCurrentWifiInfo();
            String currentSsid = current == null
                    ? "" : normalizeSsid(current.ssid);
            // A mismatch counts only when the current SSID can be read and differs from the
            // pending one. Example: pending "Cam_01" with current "HomeNet" fails the request, but
            // a current "<unknown ssid>" or empty name is accepted.
            boolean staleLink = current != null
                    && current.connected
                    && !TextUtils.isEmpty(currentSsid)
                    && !UNKNOWN_SSID.equalsIgnoreCase(currentSsid)
                    && mPendingSsid != null
                    && !sameSsid(currentSsid, mPendingSsid);
            if (staleLink) {
                // 当前连着的 SSID 与目标热点不一致，按失败处理
                Log.w(TAG, "连到了非目标网络: " + currentSsid
                        + "，目标: " + mPendingSsid);
                ConnHotspotCallback cb = hotspotCallback;
                finishRequest(ConnectState.FAILED);
                if (cb != null) {
                    cb.onFailed("连接到的网络与目标热点不一致: " + currentSsid);
                }
                return;
            }
            mHotspotNetwork = network;
            Log.i(TAG, "已保存热点 Network{" + network + "}，稍后 getHotspotSocketFactory() 使用");
            boolean hasInternet;
            NetworkCapabilities caps = mConnectivityManager == null
                    ? null : mConnectivityManager.getNetworkCapabilities(network);
            // A device hotspot usually has no validated internet, so false here is normal and
            // success is still reported.
            hasInternet = caps != null
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            Log.i(TAG, hasInternet ? "wifi可以上网" : "wifi无外网能力（设备热点属正常）");
            // Through the latch, a watchdog or COMPLETED report that has already fired makes this
            // a no-op.
            notifyConnected(hasInternet);
        }

        @Override
        public void onLost(Network network) {
            Log.i(TAG, "网络连接丢失");
            // Any loss of the requested network resets the state to IDLE and releases the request,
            // so a new connect call is needed; the listener is not told.
            finishRequest(ConnectState.IDLE);
            refreshNetworkState();
        }

        @Override
        public void onUnavailable() {
            Log.e(TAG, "wifi连接失败/用户取消");
            // Reported through onFailed; the request is released and the state becomes FAILED.
            ConnHotspotCallback cb = hotspotCallback;
            finishRequest(ConnectState.FAILED);
            if (cb != null) cb.onFailed("系统未找到该网络或用户取消");
        }
    };

    private void refreshNetworkState() {
        // Uses its own main-thread Handler, so recyle() does not cancel it; the null checks guard
        // the case where the helper was recycled during the 1 s delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mConnectivityManager != null) {
                try {
                    // A null Network refers to the default network; the false-then-true pair
                    // prompts the system to re-evaluate it.
                    mConnectivityManager.reportNetworkConnectivity(null, false);
                    mConnectivityManager.reportNetworkConnectivity(null, true);
                } catch (Exception e) {
                    Log.w(TAG, "reportNetworkConnectivity: " + e.getMessage());
                }
            }
            if (mWifiManager != null) {
                mWifiInfo = mWifiManager.getConnectionInfo();
                Log.i(TAG, "refreshNetworkState: " + (mWifiInfo == null ? "null" : mWifiInfo.getBSSID()));
            }
        }, 1000);
    }

    public WifiConnectionInfo getCurrentWifiInfo() {
        if (mWifiManager == null) {
            Log.e(TAG, "请先初始化！");
            return null;
        }
        // Returns null before init or when Wi-Fi is off; callers treat null as not connected.
        if (!mWifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        // Overwrites the cache, so the simple getters reflect this latest reading.
        mWifiInfo = wifiInfo;

        int networkId = wifiInfo.getNetworkId();
        String ssid = normalizeSsid(wifiInfo.getSSID());
        String bssid = wifiInfo.getBSSID();
        int ipInt = wifiInfo.getIpAddress();
        // An IP of 0 means no address is assigned and gives "".
        String ipAddress = ipInt == 0 ? "" : intToIp(ipInt);
        int rssi = wifiInfo.getRssi();
        // Groups the RSSI into 5 levels, 0 to 4.
        int signalLevel = WifiManager.calculateSignalLevel(rssi, 5);
        int frequency = wifiInfo.getFrequency();
        int linkSpeed = wifiInfo.getLinkSpeed();
        // Connected means the link has a valid network id; the SSID is not checked here.
        boolean connected = networkId != WifiConfiguration.INVALID_NETWORK_ID;

        boolean internetAvailable = false;
        ensureConnectivityManager();
        if (mConnectivityManager != null) {
            Network network = mConnectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities caps = mConnectivityManager.getNetworkCapabilities(network);
                // internetAvailable is true only when the active network is Wi-Fi and has both the
                // internet and validated capabilities; otherwise it stays false.
                if (caps != null
                        && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    internetAvailable = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            }
        }

        return new WifiConnectionInfo(
                ssid,
                bssid,
                ipAddress,
                rssi,
                signalLevel,
                frequency,
                linkSpeed,
                networkId,
                connected,
                internetAvailable
        );
    }
}
