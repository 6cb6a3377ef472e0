/*
 * Binds the app to BleClientService and sends it string messages, with helpers that turn Bluetooth
 * codes into text. startBleService checks three Bluetooth permissions and, if any is missing,
 * requests all three and binds from the permission callback; otherwise it binds only when the
 * default adapter exists and is enabled. The device's UUIDs and MAC go in the bind intent. The
 * returned Messenger and the bound flag are static, so every caller in the process shares one
 * connection. Messages are delivered only after onServiceConnected runs, and stopBleService
 * releases the binding.
 */
package com.zg.ailookapp.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.service.BleClientService;

import java.util.List;

/**
 * ble蓝牙服务工具类
 */
public class BleClientUtil {

    private static final String TAG = "BleClientServiceUtil";
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; sendToBleService uses it
     * only while isBound is true.
     */
    private static Messenger bleClientService;
    private static boolean isBound;
    // True from bindService until unbindService, whether or not the connection has arrived yet.
    private static boolean isBindRequested;

    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the service's binder so Message objects reach the handler behind it.
            bleClientService = new Messenger(service);
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service process is lost, not on an explicit unbind,
            // which is why stopBleService clears isBound itself.
            bleClientService = null;
            isBound = false;
        }
    };

    public static void sendToBleService(String message) {
        sendToBleService(BleClientService.MSG_SEND, message);
    }

    // 发送消息给服务
    public static void sendToBleService(int type, String message) {
        // Binding is asynchronous, so a send made right after startBleService, before the
        // connection arrives, is only logged and dropped.
        if (isBound) {
            // The type becomes the message's what field and the string becomes its obj.
            Message msg = Message.obtain(null, type, message);
            try {
                bleClientService.send(msg);
            } catch (RemoteException e) {
                // The failure is printed and not passed on, so the caller cannot tell that the
                // send failed.
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "服务没启动");
        }
    }

    /**
     * Reflects only whether the service is bound, not the Bluetooth link state; see isConnected
     * for that.
     */
    public static boolean isSucess() {
        return isBound;
    }

    /**
     * Returns true only when all three permissions (connect, advertise, scan) are granted.
     */
    public static boolean checkPermission(Context context) {
        boolean bleConnectP =  XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothConnectPermission());
        boolean bleAdvertiseP =  XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothAdvertisePermission());
        boolean bleScanP =  XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothScanPermission());
       return bleConnectP && bleAdvertiseP && bleScanP;
    }

    public static void startBleService(Context context, DeviceBean deviceBean) {

        boolean bleConnectP =  XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothConnectPermission());
        boolean bleAdvertiseP =  XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothAdvertisePermission());
        boolean bleScanP =  XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothScanPermission());
        // If even one permission is missing, all three are requested together.
        if (!bleConnectP || !bleAdvertiseP || !bleScanP ) {
            XToastUtils.info("请授权蓝牙的相关权限");
            XXPermissions.with(context)
                    .permission(PermissionLists.getBluetoothScanPermission())
                    .permission(PermissionLists.getBluetoothConnectPermission())
                    .permission(PermissionLists.getBluetoothAdvertisePermission())
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                            // Binds only when nothing was denied; a partial grant just shows the
                            // toast again.
                            if (deniedList.isEmpty()) {
                                Log.i(TAG, "ble蓝牙服务开启：" + isBound);
                                if (!isBound) {
                                    Intent intent = new Intent(context, BleClientService.class);
                                    // The four device values travel to the service under the keys
                                    // "service", "feature", "heart" and "mac".
                                    intent.putExtra("service", deviceBean.getServiceUUID());
                                    intent.putExtra("feature", deviceBean.getCharacteristicUUID());
                                    intent.putExtra("heart", deviceBean.getHeartUUID());
                                    intent.putExtra("mac", deviceBean.getBluetoothMAC());
                                    // The application context keeps the binding from being tied to
                                    // the caller's Activity, and BIND_AUTO_CREATE creates the
                                    // service if it is not running.
                                    context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                                    isBindRequested = true;
                                }
                            } else {
                                XToastUtils.info("请授权蓝牙的相关权限");

                            }
                        }

                    });
            // In the permission path, binding happens only inside the callback, so the adapter
            // check below is not reached.
            return;
        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, which gets the same "turn
        // on Bluetooth" toast as a disabled adapter.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            Log.i(TAG, "ble蓝牙服务开启 走的这个："+isBound);
            if (!isBound) {
                Intent intent = new Intent(context, BleClientService.class);
                intent.putExtra("service",deviceBean.getServiceUUID());
                intent.putExtra("feature",deviceBean.getCharacteristicUUID());
                intent.putExtra("heart",deviceBean.getHeartUUID());
                intent.putExtra("mac",deviceBean.getBluetoothMAC());
                context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                isBindRequested = true;
            }
        }else {
            XToastUtils.info("请打开蓝牙");
        }
    }

    public static void stopBleService(Context context) {
        Log.i(TAG, "ble蓝牙服务服务停止："+isBound);
        try {
            // Checking isBindRequested as well lets a bind still waiting for its connection be
            // cancelled.
            if (isBindRequested || isBound) {
                isBindRequested = false;
                // Uses the same application context and connection object that bindService used;
                // an unbind that does not match a binding throws and is logged by the catch below.
                context.getApplicationContext().unbindService(serviceConnection);
                // Cleared by hand because an explicit unbind does not trigger
                // onServiceDisconnected.
                isBound=false;
            }
        }catch (Exception e){
            Log.i(TAG, "stopBleService: "+e.toString());
        }
    }
    // 获取连接状态描述
    public static String getStateDescription(int newState) {
        // Maps the BluetoothProfile connection constants to names; any other value is returned as
        // "Unknown State" plus the number.
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                return "Connected";
            case BluetoothProfile.STATE_CONNECTING:
                return "Connecting";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "Disconnected";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "Disconnecting";
            default:
                return "Unknown State " + newState;
        }
    }

    // 获取状态码描述
    public static String getStatusDescription(int status) {
        // Only 0 is named; every other status is echoed with its number.
        if (status == 0) {
            return "SUCCESS";
        }
        return "Unknown Status " + status;
    }

    // 获取扫描错误描述
    public static String getScanFailedDescription(int errorCode) {
        // Codes 1 to 6 get fixed Chinese descriptions; any other code is returned with its number.
        switch (errorCode) {
            case 1 : return "扫描已启动但未正确终止，重复调用 startDiscovery()";
            case 2 : return "应用程序未正确注册 Bluetooth 相关组件（如广播接收器或服务）";
            case 3: return "蓝牙系统内部错误（如驱动问题或系统资源冲突）";
            case 4: return "设备硬件或系统不支持 BLE 功能";
            case 5: return "设备的硬件资源不足";
            case 6: return "应用尝试扫描的频率过高";

            default: return "未知错误：" + errorCode;
        }
    }


    public static boolean isConnected() {

        // Requires both a live binding and the service's own static connection flag.
        return isBound && BleClientService.isConnectedStatic();
    }

}
