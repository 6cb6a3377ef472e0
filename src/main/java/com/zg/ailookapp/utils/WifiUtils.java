/*
 * Works with the phone's own Wi-Fi. The constructor initializes the shared WifiHelper, and the
 * name, address, network id, disconnect and add calls go to that helper. Turning Wi-Fi on, reading
 * scan results and building configurations use the WifiManager directly. The type that getEncrypt
 * returns for a scan result uses the same constants that CreateWifiInfo takes, so a scan entry and
 * a password can become a configuration for addNetwork.
 */
package com.zg.ailookapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机自身的 Wi-Fi：当前网络、扫描列表、按密码连接；大部分工作交给 {@link WifiHelper}
 */
public class WifiUtils {
    /**
     * Encryption kinds shared by getEncrypt and CreateWifiInfo; CreateWifiInfo builds any other
     * value as an open network.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;

    private final WifiManager wifiManager;

    public WifiUtils(Context context) {
        WifiHelper.getInstance().init(context);
        // The system service comes from the application context, so this object does not keep an
        // activity alive.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 打开手机 Wi-Fi */
    public WifiUtils openWifi() {
        // The change is only requested while Wi-Fi is off; the result of setWifiEnabled is
        // ignored, and returning this allows chaining.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        return this;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public String getName() {
        return WifiHelper.getInstance().getName();
    }

    public String getIPAddress() {
        return WifiHelper.getInstance().getIPAddress();
    }

    /** 未连接时为 "NULL" */
    public String getWifiInfo() {
        return WifiHelper.getInstance().getWifiInfo();
    }

    public int getNetID() {
        return WifiHelper.getInstance().getNetworkId();
    }

    /** 最近一次扫描结果（去掉无名热点） */
    public List<ScanResult> getWifiList() {
        List<ScanResult> list = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        // A null list from the manager gives an empty result rather than null.
        if (results != null) {
            for (ScanResult r : results) {
                // Entries with a null or empty SSID are dropped, so every returned entry has a
                // name to show.
                if (r.SSID != null && !r.SSID.isEmpty()) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** 加密方式：{@link #TYPE_NONE}、{@link #TYPE_WEP} 或 {@link #TYPE_WPA} */
    public static int getEncrypt(ScanResult result) {
        // Matching ignores case, and missing capabilities count as open. WPA or SAE wins over WEP:
        // "[WPA2-PSK-CCMP][ESS]" gives TYPE_WPA, "[WEP][ESS]" gives TYPE_WEP and "[ESS]" gives
        // TYPE_NONE.
        String caps = result.capabilities == null ? "" : result.capabilities.toUpperCase();
        if (caps.contains("WPA") || caps.contains("SAE")) {
            return TYPE_WPA;
        }
        return caps.contains("WEP") ? TYPE_WEP : TYPE_NONE;
    }

    @SuppressWarnings("deprecation")
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration reads quoted SSIDs and keys as text; unquoted values would be read as
        // hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == TYPE_WEP) {
            // The WEP key goes in slot 0 and is made the transmit key, while key management stays
            // NONE because WEP uses static keys.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // TYPE_NONE and any unknown type build an open network and ignore the password.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    public void disconnectWifi(int netId) {
        WifiHelper.getInstance().disconnectWifi(netId);
    }

    public boolean addNetwork(WifiConfiguration config) {
        return WifiHelper.getInstance().addNetwork(config);
    }
}
