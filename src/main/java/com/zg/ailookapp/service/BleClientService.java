/*
 * Runs a bound Android service that finds one BLE peripheral advertising a given service UUID,
 * optionally matched by MAC, connects over GATT and moves framed text and image data both ways.
 * Binding starts the scan, then the steps run one GATT operation at a time: connect, MTU request,
 * service discovery, the notification descriptor writes, and a read of the feature characteristic
 * whose "service_reply" value starts a heartbeat watchdog. Clients post requests through the
 * returned Messenger, and outgoing frames get a 13-character header and are split into MTU-sized
 * writes on a single send thread. Incoming notifications are reassembled by receiveData and passed
 * to parseData, which posts text commands as BleEvents or stores an image file. Connection state
 * sits in fields shared by the main thread, the GATT callback thread, the send thread and the
 * heartbeat timer, and diconnect() tears it all down.
 */
package com.zg.ailookapp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.Logger;
import com.zg.ailookapp.config.GlobalSetting;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.ToolsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙客户端服务类
 */
public class BleClientService extends Service {
    private static final String TAG = "BleClientService";
    private BluetoothAdapter mBluetoothAdapter = null;//系统蓝牙适配器
    private BluetoothLeScanner mBluetoothLeScanner;//蓝牙扫描
    /**
     * Chosen in onScanResult; the status-133 retry reconnects to it, and diconnect() clears it.
     */
    private BluetoothDevice mDevice = null;
    private BluetoothGatt mBluetoothGatt;
    /**
     * The FEATURE_UUID characteristic: the target of every outgoing write and of the setup read,
     * set in onServicesDiscovered and cleared in diconnect().
     */
    private BluetoothGattCharacteristic characteristic = null;
    private BluetoothGattCharacteristic heartCharacteristic = null;
    /**
     * Also guards MSG_DEV_DISCONNECT in diconnect(), so that event goes out once per connection
     * however many teardown paths fire.
     */
    private boolean isConnected = false;// 是否连接
    private static volatile boolean sIsConnected = false;// 静态标志，供外部查询连接状态
    private Timer heartTimer; //心跳检测定时器
    /**
     * Milliseconds of the last "heartbeat" notification, or of startHeartTimer's start; the timer
     * task measures against it.
     */
    private long heartTimestamp = 0;
    /**
     * UUID strings taken from the binding intent; startScan parses them into the UUID fields
     * below, so onBind must have set them before any scan.
     */
    private String service;
    private String feature;
    private UUID SERVICE_UUID;
    private UUID FEATURE_UUID;
    private String heart;
    private UUID HEART_UUID;
    /**
     * MAC without colons; when empty or null, the first device advertising SERVICE_UUID is
     * accepted.
     */
    private String mTargetMac;

    /**
     * Codes 1 to 4 are requests handled by mHandler; codes 5 to 9 are BleEvent types this service
     * posts to subscribers.
     */
    public static final int MSG_SEND = 1;
    public static final int IMG_SEND = 2;
    public static final int MSG_START_SCAN = 3;// 启动扫描连接设备
    public static final int MSG_DISCONNECT = 4;// 断开连接
    public static final int MSG_DEV_CONNECT = 5;//设备连接成功
    public static final int MSG_DEV_DISCONNECT = 6;//设备断开连接
    public static final int MSG_DEV_MESSAGE = 7;//收到设备消息
    public static final int MSG_TIP = 8;//提示
    public static final int MSG_DEV_CONNECTING = 9;//设备正在连接

    // 重试次数及最大重试次数
    private int retryCount = 0;
    /**
     * With retryCount starting at 0, a status-133 connection failure is retried at most three
     * times (counts 0, 1, 2) before the callback falls through to the normal state handling;
     * diconnect() resets the count.
     */
    private static int MAX_RETRY_COUNT = 3;

    private BroadcastReceiver mBluetoothStateReceiver;

    @Override
    public void onCreate() {
        Log.e(TAG, "BLEclient service oncreat");
        super.onCreate();
        // The receiver object must exist before it is registered below.
        initBluetoothStateReceiver();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 33 the flag form marks the receiver not exported; system broadcasts such as the
        // adapter state change still reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBluetoothStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBluetoothStateReceiver, intentFilter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        checkBleDevice();
        String mac = intent.getStringExtra("mac");
        service = intent.getStringExtra("service");
        feature = intent.getStringExtra("feature");
        heart = intent.getStringExtra("heart");
        EventPost(new BleEvent(MSG_DEV_CONNECTING, "正在连接设备"));
        startScan(mac);
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            diconnect();
        } catch (Exception e) {
            Log.i(TAG, "onUnbind: " + e.getMessage());
        }
        return super.onUnbind(intent);
    }

    /**
     * Built at field initialisation on the thread that creates the service, the main thread, so
     * client messages run on its looper; sends are handed to mSendExecutor so the sleeps in
     * sendLongData never block this looper.
     */
    Handler mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SEND) {
                String message = (String) msg.obj;
                Log.d(TAG, "接收activity消息: " + message);
                // One worker thread runs frames in submission order, so the chunks of two frames
                // never interleave on the characteristic.
                mSendExecutor.execute(() -> send_data(message, "1"));
            } else if (msg.what == IMG_SEND) {
                String message = (String) msg.obj;
                Log.d(TAG, "接收activity消息: " + message);
                // obj is the value send_data passes to ToolsUtils.fileToBytes, not the image
                // bytes.
                mSendExecutor.execute(() -> send_data(message, "2"));
            } else if (msg.what == MSG_START_SCAN) {
                String mac = (String) msg.obj;
                // Reuses the service, feature and heart strings from the last onBind.
                startScan(mac);
            } else if (msg.what == MSG_DISCONNECT) {
                diconnect();
            }
            return true;
        }
    });

    // Messenger，其内部包含了Handler的引用，用来接收ActivityMsg处理消息
    final Messenger mMessenger = new Messenger(mHandler);

    // Frames are sent one after another on this thread, off the main thread.
    private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();

    /**
     * Also fills mBluetoothAdapter, which startScan needs. enable() only asks for the adapter to
     * turn on, so a scan started right after may still find no scanner and post the tip instead.
     */
    private void checkBleDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    @SuppressLint("MissingPermission")
    private void startScan(String mac) {
        // mac is cleaned and kept in mTargetMac. The scan filters on SERVICE_UUID, and
        // onScanResult connects only the device with that address, or the first match if mac is empty.
        if (!TextUtils.isEmpty(mac)) {
            // For example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", the form onScanResult
            // compares case-insensitively against each found address with its colons removed.
            if(mac.contains(":")){
                mac = mac.replace(":", "");
            }
            Logger.i("lfntest", "MAC: " +mac);
            SERVICE_UUID = UUID.fromString(service);
            FEATURE_UUID = UUID.fromString(feature);
            HEART_UUID = UUID.fromString(heart);
            Logger.i("lfntest", "id这里");
        }else{
            SERVICE_UUID = UUID.fromString(service);
            FEATURE_UUID = UUID.fromString(feature);
            HEART_UUID = UUID.fromString(heart);
        }
        mTargetMac = mac;
        Logger.e("lfntest", "设备蓝牙服务UUID：" + SERVICE_UUID);
        Logger.e("lfntest", "设备蓝牙特征UUID：" + FEATURE_UUID);
        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (mBluetoothLeScanner == null) {
            // The scanner is null while system Bluetooth is off.
            EventPost(new BleEvent(MSG_TIP, "系统蓝牙已关闭"));
            return;
        }
        // Stopping first means a repeat scan with the same callback is not refused as already
        // started.
        mBluetoothLeScanner.stopScan(mScanCallback);
        List<ScanFilter> allFilters = new ArrayList<>();
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(SERVICE_UUID)) // 设置服务 UUID
                .build();
        allFilters.add(scanFilter);
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) // 低延迟模式
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES) // 返回所有匹配的设备
                .build();
        // With CALLBACK_TYPE_ALL_MATCHES more results can arrive before stopScan takes effect,
        // which is why onScanResult releases an existing gatt.
        mBluetoothLeScanner.startScan(allFilters, settings, mScanCallback); // 只在指定服务上进行扫描
    }

    /* 扫描回调 */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice found = result.getDevice();
            if (!TextUtils.isEmpty(mTargetMac)
                    && !mTargetMac.equalsIgnoreCase(found.getAddress().replace(":", ""))) {
                return;
            }
            // 找到设备后停止扫描并连接
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner.stopScan(mScanCallback);
            }
            if (mBluetoothGatt != null) {
                // A gatt from an earlier connection is released before a new one is opened.
                diconnect();
            }
            // Set only after diconnect(), which nulls mDevice.
            mDevice = found;
            Logger.e(TAG, "发现设备: " + mDevice.getName() + ", MAC: " + mDevice.getAddress());
            // autoConnect is false, so this is a direct attempt; its outcome arrives in
            // mGattCallback.onConnectionStateChange.
            mBluetoothGatt = mDevice.connectGatt(BleClientService.this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A scan failure is only logged; no event is posted and no new scan is started.
            Logger.e(TAG, BleClientUtil.getScanFailedDescription(errorCode));
        }
    };


    @SuppressLint("MissingPermission")
    private synchronized void diconnect() {
        // Can be called repeatedly and from several threads: onUnbind, onDestroy, the scan
        // callback, the GATT callbacks, the heartbeat timer and the adapter-off broadcast. It is
        // synchronized so those calls do not interleave. Every step checks for null
        // first, and MSG_DEV_DISCONNECT is posted only while isConnected is still true.
        retryCount = 0;
        // The timer is cancelled first so no later timeout check runs against a connection being
        // torn down.
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }

        if (isConnected && mDevice != null) {
            isConnected = false;
            sIsConnected = false;
            EventPost(new BleEvent(MSG_DEV_DISCONNECT, mDevice.getName()));
        }
        // The scanner is only touched while the adapter is on; otherwise the field keeps its
        // value.
        if (mBluetoothLeScanner != null && (null != mBluetoothAdapter) && mBluetoothAdapter.isEnabled()) {
            mBluetoothLeScanner.stopScan(mScanCallback);
            mBluetoothLeScanner = null;
        }
        if (null != mBluetoothGatt) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Clearing characteristic makes sendLongData reject new frames; a loop already running
        // holds its own copy and stops on its isConnected check.
        characteristic = null;
        mDevice = null;
    }


    /**
     * Builds one frame: "@@|", the type digit, the payload byte count as 8 uppercase hex digits,
     * "|", then the payload. Text "hi" gives "@@|100000002|hi"; a 1100-byte image gives header
     * "@@|20000044C|" and 1113 bytes in all. The count covers the payload only, which is what
     * receiveData waits for.
     */
    private void send_data(String message,String msgType){
        byte[] sendBytes ;
        if("1".equals(msgType)){
            sendBytes= message.getBytes(StandardCharsets.UTF_8);
        } else{
            // For any type other than "1", message is handed to ToolsUtils.fileToBytes and its
            // result becomes the payload.
            sendBytes= ToolsUtils.fileToBytes(message);
        }
        String type_10 = "@@|"+msgType+String.format("%08X", sendBytes.length)+"|";
        Logger.e("lfntest", "发送数据: 指令头："+type_10+" 数据："+message);
        byte[] type_10_bytes = type_10.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = mergeBytes(type_10_bytes, sendBytes);
        sendLongData(msgType,bytes);
    }

    @SuppressLint("MissingPermission")
    private void sendData(byte[] data) {
        if (isConnected && characteristic != null) {
            characteristic.setValue(data);
            mBluetoothGatt.writeCharacteristic(characteristic);
        } else {
            Logger.e(TAG, "发送失败：蓝牙未连接");
        }
    }

    @SuppressLint("MissingPermission")
    private void sendLongData(String msgType,byte[] data) {
        // Sending needs both isConnected and the feature characteristic. Both are set only in
        // onServicesDiscovered, not when the link comes up.
        // Read once: diconnect() on another thread may null the fields while this loop sleeps.
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = this.characteristic;
        // A refused frame is reported with the MSG_DEV_DISCONNECT event type, the same one
        // diconnect() posts.
        if (!isConnected || characteristic == null || gatt == null) {
            Logger.e(TAG, "发送失败：蓝牙未连接");
            EventPost(new BleEvent(MSG_DEV_DISCONNECT, "未找到设备"));
            return;
        }
        int dataLength = data.length;
        // mMtu starts at 514 and is replaced by the value from onMtuChanged. A write carries at
        // most mMtu - 3 bytes and an attribute value at most 512. With mMtu 514, 1200 bytes go
        // out as ceil(1200/511) = 3 writes of 511, 511 and 178 bytes.
        int packetSizeWithoutHeader = Math.min(mMtu - 3, 512); // 有效载荷大小
        int totalPackets = (int) Math.ceil((double) dataLength / packetSizeWithoutHeader);
        Log.e("lfntest", "发送数据长度：" + dataLength + "  分包：" + totalPackets);
        for (int i = 0; i < totalPackets; i++) {
            byte[] packet = Arrays.copyOfRange(data, i * packetSizeWithoutHeader, Math.min((i + 1) * packetSizeWithoutHeader, dataLength));
            // 发送本次数据
            characteristic.setValue(packet);
            // The loop does not wait for onCharacteristicWrite. Writes are spaced by the sleep
            // below, and a write refused while the GATT is busy is repeated after the same pause.
            while (!gatt.writeCharacteristic(characteristic)) {
                // gatt differing from mBluetoothGatt means a reconnect replaced the link, so
                // writes on the old handle are abandoned.
                if (!isConnected || gatt != mBluetoothGatt) {
                    Logger.e(TAG, "发送失败：蓝牙未连接");
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt here, for example from shutdownNow in onDestroy, ends the frame
                    // without sending the remaining packets.
                    return;
                }
            }
            if("1".equals(msgType)){
                Log.e("lfntest", "第" + i + " 包：" + new String(packet, StandardCharsets.UTF_8));
            }else{
                Log.e("lfntest", "第" + i+ " 包：" + packet.length);
            }
            try {
                // Sleeps 100 ms per packet on the thread that called this method, which is
                // the mSendExecutor thread for MSG_SEND and IMG_SEND. A 3-packet frame holds that thread
                // for about 300 ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the header before the payload; a null side counts as empty, and only two nulls give
     * null.
     */
    private byte[] mergeBytes(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == null && bytes2 == null) return null;
        int totalLength = (bytes1 != null ? bytes1.length : 0) + (bytes2 != null ? bytes2.length : 0);
        byte[] merged = new byte[totalLength];
        int currentIndex = 0;
        if (bytes1 != null) {
            System.arraycopy(bytes1, 0, merged, currentIndex, bytes1.length);
            currentIndex += bytes1.length;
        }

        if (bytes2 != null) {
            System.arraycopy(bytes2, 0, merged, currentIndex, bytes2.length);
        }
        return merged;
    }

    /**
     * These callbacks run on a Bluetooth binder thread, not on mHandler's looper, so every field
     * they write is shared with the main thread, the send thread and the timer.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "onConnectionStateChange " + BleClientUtil.getStatusDescription(status) + " " + BleClientUtil.getStateDescription(newState));
            Log.e(TAG, "onConnectionStateChange111: " + status + "\t " + newState);
            // Taking gatt from the callback is how a retried connection, whose connectGatt result
            // is not kept, becomes mBluetoothGatt again.
            mBluetoothGatt = gatt;
            // On status 133 with retries left, the gatt is closed, on devices isSamsungDevice
            // accepts its cache is refreshed, and a new connection to mDevice is tried a second
            // later.
            if (status == 133 && retryCount < MAX_RETRY_COUNT) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                // 刷新设备缓存
                if (isSamsungDevice()) {
                    refreshDeviceCache(mBluetoothGatt);
                }
                mBluetoothGatt = null;
                // 等待一段时间后重试
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDevice != null) {
                            mDevice.connectGatt(getApplicationContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                            // Counted only when an attempt is actually made; a diconnect() in the
                            // meantime nulls mDevice and resets the count.
                            retryCount++;
                        }
                    }
                }, 1000); // 1秒后重试
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.i(TAG, "设备已连接,开始扫描服务");
                // Setup continues in onMtuChanged, which starts service discovery; nothing else
                // happens on connect.
                gatt.requestMtu(mMtu);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Logger.i(TAG, "设备断开连接");
                // A remote or local disconnect ends in the same teardown as an unbind.
                diconnect();
            } else {
                Logger.i(TAG, "设备状态改变：" + newState);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.i(TAG, "服务发现成功：" + gatt.getServices().size());
                for (BluetoothGattService service : gatt.getServices()) {
                    UUID serviceUuid = service.getUuid();
                    Logger.d(TAG, "Service UUID: " + serviceUuid);
                }

                BluetoothGattService service = gatt.getService(SERVICE_UUID);
                if (service != null) {
                    List<BluetoothGattCharacteristic> chaList = service.getCharacteristics();
                    for (BluetoothGattCharacteristic c : chaList) {
                        Log.d(TAG, "characteristic: " + c.getUuid());
                    }
                    // Without this characteristic isConnected stays false, so the link stays up
                    // but every send is refused.
                    characteristic = service.getCharacteristic(FEATURE_UUID);
                    if (characteristic != null) {
                        isConnected = true;
                        sIsConnected = true;
                        // MSG_DEV_CONNECT goes out before the descriptor writes and the read
                        // finish, so a client may start sending while setup and the heartbeat
                        // start are still pending.
                        EventPost(new BleEvent(MSG_DEV_CONNECT, mDevice.getName()));
                        gatt.setCharacteristicNotification(characteristic, true);
                        if (null != characteristic) {
                            enableNotification(characteristic);
                        }
                        // The read of this characteristic comes after the CCCD writes, see
                        // nextSetupStep.
                    } else {
                        EventPost(new BleEvent(MSG_TIP, "未发现特征UUID"));
                        Logger.d(TAG, "未发现特征UUID: " + FEATURE_UUID);
                    }

                    // 启用心跳特征的Notification
                    heartCharacteristic = service.getCharacteristic(HEART_UUID);
                    if (heartCharacteristic != null) {
                        // Only local delivery is enabled here; the heart descriptor write waits
                        // for nextSetupStep so two descriptor writes are never pending at once.
                        gatt.setCharacteristicNotification(heartCharacteristic, true);
                    } else {
                        EventPost(new BleEvent(MSG_TIP, "未发现心跳UUID"));
                        Logger.d(TAG, "未发现心跳UUID: " + HEART_UUID);
                    }
                    // With no feature CCCD write pending, the next step starts here.
                    if (characteristic == null || characteristic.getDescriptor(CCCD_UUID) == null) {
                        nextSetupStep(gatt, FEATURE_UUID);
                    }
                } else {
                    // With the service missing only a tip is posted; the GATT link is left open.
                    EventPost(new BleEvent(MSG_TIP, "未发现服务UUID"));
                    Logger.e(TAG, "未发现服务UUID：" + SERVICE_UUID);
                }
            } else {
                EventPost(new BleEvent(MSG_TIP, "发现服务失败"));
                Logger.e(TAG, "发现服务失败: " + status);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            String str = new String(data, StandardCharsets.UTF_8);
            Log.i(TAG, "onCharacteristicChanged: " + str);
            // 处理心跳数据
            if (HEART_UUID.equals(characteristic.getUuid())) {
                if ("service_close".equals(str)) {
                    diconnect();
                } else if ("heartbeat".equals(str)) {
                    heartTimestamp = System.currentTimeMillis();
                }
            } else if (FEATURE_UUID.equals(characteristic.getUuid())) {
                Logger.i(TAG, "收到服务端指令消息: " + str);
                // The raw bytes are passed on, not str, since image payloads are binary.
                receiveData(characteristic.getValue());
            }else{
                Logger.i(TAG, "收到服务端通知: " + str+" uuid:"+characteristic.getUuid().toString());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String str = new String(characteristic.getValue());
                Logger.i(TAG, "读取特征成功，并接收到服务端响应：" + str);
                if (FEATURE_UUID.equals(characteristic.getUuid())) {
                    // Only an exact "service_reply" value from the setup read starts the watchdog;
                    // any other value leaves no heartbeat check running.
                    if ("service_reply".equals(str)) {
                        //收到服务端响应后开启心跳检测
                        startHeartTimer();
                    }
                }
            } else {
                Logger.i(TAG, "数据读取失败:" + status + "  uuid:" + characteristic.getUuid());
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic chara, int status) {
            // Only status 1 tears the connection down; other failures are just logged, and
            // sendLongData never learns of them because it does not wait for this callback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 写入成功，无需处理
            } else if (status == 133) {
                Logger.i(TAG, "数据写入失败: 连接拥塞（数据包丢失或缓冲区满）");
            } else if (status == 99) {
                Logger.i(TAG, "数据写入失败: 写入数据长度超出特征值限制");
            } else if (status == 1) {
                Logger.i(TAG, "数据写入失败: 设备已断开");
                diconnect();
            } else {
                Logger.i(TAG, "数据写入失败: " + status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The value is kept and discovery is started whatever status is, so the setup chain
            // always goes on after the MTU step.
            mMtu = mtu;
            Log.i(TAG, "onMtuChanged: " + mtu);
            gatt.discoverServices();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.i(TAG, "onDescriptorWrite: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                UUID charUuid = characteristic.getUuid();
                if (charUuid.equals(FEATURE_UUID)) {
                    Log.i(TAG, "指令特征通知启用成功");
                } else if (charUuid.equals(HEART_UUID)) {
                    Log.i(TAG, "心跳特征通知启用成功");
                }
            } else {
                Log.e(TAG, "描述符写入失败，状态码: " + status);
            }
            // The next step runs even after a failed descriptor write, so one failure does not
            // stall the read that starts the heartbeat.
            UUID writtenUuid = descriptor.getCharacteristic().getUuid();
            if (writtenUuid.equals(FEATURE_UUID) || writtenUuid.equals(HEART_UUID)) {
                nextSetupStep(gatt, writtenUuid);
            }
        }
    };

    /**
     * Requested in onConnectionStateChange and overwritten in onMtuChanged; sendLongData derives
     * its chunk size from it.
     */
    private int mMtu = 514;

    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * True while a frame's payload is still arriving over several notifications; each later
     * notification is then appended whole.
     */
    private boolean startReceive = false;
    /**
     * Holds only payload bytes, never the header.
     */
    private final ByteArrayOutputStream bytes_baos = new ByteArrayOutputStream();
    //数据总长度
    private int data_length = 0;
    //数据类型 1：消息，2：图片
    private int message_type = 0;
    private static final String DATA_HEAD = "@@|";
    private static final String DATA_END = "#";

    /**
     * Returns the receiver to waiting for a header; it must run after parseData has read
     * bytes_baos.
     */
    private void resetState() {
        startReceive = false;
        bytes_baos.reset();
        data_length = 0;
        message_type = 0;
    }

    /**
     * 接收处理数据包
     *
     * @param bytes 收到的数据包
     */
    private void receiveData(byte[] bytes) {
        // When idle, finds "@@|", reads the header and takes the payload; if the notification
        // holds it all, parseData runs at once, otherwise the part present is kept and later
        // notifications go straight to the buffer. A 1113-byte image frame sent in writes of 511,
        // 511 and 91 bytes fills the buffer to 498, 1009 and then 1100, and at 1100 parseData
        // runs.
        int len = bytes.length;
        Logger.e(TAG, "处理数据长度: " + len);
        if (!startReceive) {
            try {
                String content = new String(bytes, StandardCharsets.UTF_8);
                int dataStart = content.indexOf(DATA_HEAD);
                if (dataStart == -1) {
                    resetState();
                    Logger.e(TAG, "接到未知格式指令：" + content);
                    return;
                }
                while (dataStart != -1) {
                    startReceive = true;
                    //数据头：@@| + 类型(1位) + 长度(8位十六进制) + |
                    String data_type_index = content.substring(dataStart, dataStart + 13);
                    String data_tape = data_type_index.substring(3, 4);
                    if ("1".equals(data_tape)) {
                        message_type = 1;
                    } else {
                        message_type = 2;
                    }
                    String data_length_16 = data_type_index.substring(4, data_type_index.length() - 1);
                    data_length = Integer.parseInt(data_length_16, 16);
                    int payloadStart = dataStart + 13;
                    // A negative length or a header that ends past the notification drops the
                    // frame.
                    if (data_length < 0 || payloadStart > bytes.length) {
                        Logger.e(TAG, "接到未知格式指令：" + content);
                        resetState();
                        return;
                    }
                    int available = bytes.length - payloadStart;
                    // For "@@|100000005|hello": payloadStart 13, available 5, so all five bytes
                    // are written and parsed in one step.
                    if (available >= data_length) {
                        bytes_baos.write(bytes, payloadStart, data_length);
                        parseData();
                    } else {
                        bytes_baos.write(bytes, payloadStart, available);
                    }
                    // The search resumes three characters on, so several whole frames in one
                    // notification are each handled.
                    dataStart += 3;
                    dataStart = content.indexOf(DATA_HEAD, dataStart);
                }
            } catch (Exception e) {
                e.printStackTrace();
                resetState();
            }
        } else {
            try {
                bytes_baos.write(bytes);
                Logger.e("lfntest", "总长度: " + data_length + " /已接收长度: " + bytes_baos.size());
            } catch (IOException e) {
                e.printStackTrace();
                Logger.e("lfntest", "图片接收失败");
            }
            // Completion is judged against the header's payload count; when it is reached the
            // buffer goes to parseData.
            if (bytes_baos.size() >= data_length) {
                parseData();
            }
        }
    }

    /**
     * 解析接收到的数据
     */
    public void parseData() {
        // Type 0 means no header has been read since the last reset, so there is nothing to parse.
        if (message_type == 0) {
            return;
        }
        if (message_type == 1) {
            String chat_msg = "";
            try {
                chat_msg = bytes_baos.toString();
                Logger.e("lfntest", "数据接收完毕，文本：" + chat_msg);
                // Reset before posting; chat_msg already holds the text.
                resetState();
                if (chat_msg.contains("|")) {
                    // Splits at the first "|" only, so "cmd|a|b" gives "cmd" and "a|b"; text
                    // without "|" is logged and dropped.
                    String[] split = chat_msg.split("\\|", 2);
                    BleEvent event = new BleEvent(MSG_DEV_MESSAGE, "dev_msg");
                    event.setControlModel(new ControlModel(split[0], split[1]));
                    EventPost(event);
                } else {
                    Logger.e(TAG, "接到未知格式指令：" + chat_msg);
                }
            } catch (Exception e) {
                Logger.e(TAG, "接收指令错误：" + chat_msg);
                e.printStackTrace();
            }
        } else if (message_type == 2) {
            Logger.e("lfntest", "数据接收完毕，图片");
            try {
                // Each image overwrites the same file under GlobalSetting.FaceDir; the parent
                // directories are created if needed.
                String filePath = GlobalSetting.FaceDir + "/faceImg.jpg";
                //将解析结果写入文件
                File file = new File(filePath);
                file.getParentFile().mkdirs();
                //创建输出流
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    //写入数据
                    outputStream.write(bytes_baos.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset comes after the write, which reads from bytes_baos.
            resetState();
        }
    }


    // 每10秒检查一次，超过20秒未收到心跳则断开
    private void startHeartTimer() {
        // Seeding the time keeps the first check, which runs at once, from timing out. With the
        // last heartbeat at 0 s, the check at 10 s sees 10000 ms and passes, and the check at 20 s
        // sees 20000 ms and disconnects.
        heartTimestamp = System.currentTimeMillis();
        heartTimer = new Timer();
        heartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long interval = System.currentTimeMillis() - heartTimestamp;
                if (interval >= 20000) {
                    Log.e("lfntest", "心跳超时 断开服务");
                    diconnect();
                }
            }
        }, 0, 10000);
    }

    // 发送事件
    private void EventPost(BleEvent event) {
        // Every BleEvent leaves the service through here, on whichever thread calls it.
        EventBusUtils.post(event);
    }

    @SuppressLint("MissingPermission")
    public void enableNotification(BluetoothGattCharacteristic characteristic) {
        // Does nothing without a gatt; the descriptor write happens only when the characteristic
        // has a CCCD.
        if (mBluetoothGatt == null) return;
        // 先启用本地通知
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        // 获取CCCD描述符
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        );
        if (descriptor != null) {
            Log.d(TAG, "Found CCCD descriptor for " + characteristic.getUuid() + ", writing ENABLE_NOTIFICATION");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Completion is reported in onDescriptorWrite, which calls nextSetupStep for the
            // feature and heart characteristics.
            boolean writeOk = mBluetoothGatt.writeDescriptor(descriptor);
            Log.d(TAG, "writeDescriptor initiated: " + writeOk);
        }
    }

    /**
     * Starts the step after the CCCD write of doneUuid: the heart CCCD write follows the feature
     * one, and the read of the feature characteristic comes last, one GATT operation at a time.
     */
    @SuppressLint("MissingPermission")
    private void nextSetupStep(BluetoothGatt gatt, UUID doneUuid) {
        // Feature done with a heart CCCD present starts the heart write; heart done, or no heart
        // CCCD, starts the feature read, whose reply reaches onCharacteristicRead. With no feature
        // characteristic the chain stops here.
        if (FEATURE_UUID.equals(doneUuid) && heartCharacteristic != null
                && heartCharacteristic.getDescriptor(CCCD_UUID) != null) {
            enableNotification(heartCharacteristic);
        } else if (characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }


    private boolean isSamsungDevice() {
        // Matches when either Build.MANUFACTURER or Build.BRAND, lowercased, contains the string
        // checked below.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND.toLowerCase();
        return manufacturer.contains("samsung") || brand.contains("samsung");
    }


    private void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            // refresh is not part of the public BluetoothGatt API, so it is reached by reflection;
            // getMethod throws when it is absent, and every failure is only logged.
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (refresh != null) {
                refresh.invoke(gatt);
                Log.i(TAG, "GATT缓存已刷新");
            }
        } catch (Exception e) {
            Log.e(TAG, "刷新GATT缓存失败", e);
        }
    }


    /**
     * 初始化蓝牙状态监听广播
     */
    private void initBluetoothStateReceiver() {
        mBluetoothStateReceiver = new BroadcastReceiver() {
            @SuppressLint("MissingPermission")
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                            BluetoothAdapter.ERROR);

                    // Only STATE_OFF acts: the connection is torn down and a tip is posted; the
                    // other states are logged.
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.e(TAG, "系统蓝牙被关闭");
                            diconnect();
                            EventPost(new BleEvent(MSG_TIP, "系统蓝牙已关闭"));
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i(TAG, "系统蓝牙正在开启...");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i(TAG, "系统蓝牙已开启");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i(TAG, "系统蓝牙正在关闭...");
                            break;

                    }
                }
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first so an adapter-off broadcast cannot start a second teardown during
        // this one.
        if (null != mBluetoothStateReceiver) {
            unregisterReceiver(mBluetoothStateReceiver);
            mBluetoothStateReceiver = null;
        }
        diconnect();
        // shutdownNow interrupts a frame being sent, which makes the retry loop in sendLongData
        // return.
        mSendExecutor.shutdownNow();
    }


    // 静态方法，供外部查询服务连接状态
    public static boolean isConnectedStatic() {
        // Reads the volatile flag, so any thread sees the last value written by whichever instance
        // ran most recently.
        return sIsConnected;
    }
}
