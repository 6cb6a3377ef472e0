/*
 * Acts as one shared BLE GATT client for a peripheral exposing SERVICE_UUID. startScan posts each
 * advertisement matching that service to the Handler given to init; connect opens the link, after
 * which the callback discovers services, subscribes to notifications on CHARACTERISTIC_UUID and
 * requests a larger MTU. Notifications are decoded as UTF-8, holding back bytes of a split
 * character, and fed to processData, which rebuilds frames starting with "@@|" and posts each
 * finished key and content as a ControlModel on the event bus. sendData writes to the same
 * characteristic in 20-byte pieces. init must run before scanning or connecting, since scan
 * results and state changes go through that Handler.
 */
package com.zg.ailookapp.service;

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
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.Logger;
import com.zg.ailookapp.config.GlobalSetting;
import com.zg.ailookapp.model.ControlModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙连接服务
 */
public class BluetoothBLEService {
    // UUID
    private static final UUID SERVICE_UUID = UUID.fromString("00007a67-0000-1000-8000-222261c70e00");
    /**
     * One characteristic serves both directions: notifications arrive on it and sendData writes to
     * it.
     */
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("00007a67-0001-1000-8000-222261c70e00");

    // 蓝牙相关对象
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Set by connect and cleared by closeGatt; connect closes any previous instance before
     * replacing it.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Found in onServicesDiscovered; while it is null, sendData returns without writing.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;

    // 连接状态
    private int mConnectionState = STATE_DISCONNECTED;

    /**
     * Codes sent as the obj of MESSAGE_STATE_CHANGE messages; mConnectionState keeps the latest
     * one.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    // 接收缓冲区
    private ByteArrayOutputStream mReceiveBuffer = new ByteArrayOutputStream();

    /**
     * Created by getInstance under the class lock; volatile keeps the published reference visible
     * to other threads.
     */
    private static volatile BluetoothBLEService instance = null;

    private BluetoothGattCallback mGattCallback;

    /**
     * Stays null until init; scan results and every connection state change dereference it, so
     * init must come first.
     */
    private Handler mHandler;

    public BluetoothBLEService(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity or
        // other context passed in.
        this.mContext = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        this.mBluetoothAdapter = bluetoothManager.getAdapter();

        this.mGattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // STATE_CONNECTED is reported as soon as the link is up, before services are
                // found, so sendData can still do nothing right after that message until
                // onServicesDiscovered sets mWriteCharacteristic.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 发现服务
                    gatt.discoverServices();
                    updateConnectionState(STATE_CONNECTED);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The GATT object is closed on every disconnect, whether asked for through
                    // disconnect() or caused by the link dropping, so reconnecting needs a new
                    // connect().
                    closeGatt();
                    updateConnectionState(STATE_DISCONNECTED);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Nothing is set up when discovery fails or the peripheral lacks SERVICE_UUID; the
                // link stays open but sendData keeps returning early.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothGattService service = gatt.getService(SERVICE_UUID);
                    if (service != null) {
                        // If the characteristic is missing, enableNotification returns at once,
                        // but the MTU request below is still posted.
                        mWriteCharacteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
                        // 开启通知（接收数据）
                        enableNotification(gatt, mWriteCharacteristic);
                        // 请求最大MTU
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // Android runs one GATT operation at a time, and enableNotification
                            // has just written the client configuration descriptor; the delay
                            // gives that write time to finish before the MTU request.
                            gatt.requestMtu(512);
                        }, 200);
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                // decodeUtf8 may return fewer characters than bytes arrived, keeping a split
                // multi-byte character for the next notification, so processData only sees whole
                // characters.
                String v = decodeUtf8(value);
                Log.e("zxd", "onCharacteristicChanged: " + v);
                processData(v);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                Log.i("zxd", "onMtuChanged: " + mtu);
            }
        };
    }

    /**
     * Content of the current frame after the key, compared against the header length to find the
     * frame's end.
     */
    private StringBuilder result = new StringBuilder();
    /**
     * Text before the first '|' after the header, taken from the frame's first chunk only.
     */
    private String key = "";
    /**
     * Set once a frame is complete; later chunks without a header are ignored until a new header
     * arrives.
     */
    private boolean isEndReceive = false;

    // 重组缓冲区
    private ByteArrayOutputStream mReassemblyBuffer = new ByteArrayOutputStream();
    private int mExpectedTotalLength = -1;
    private int mReceivedChunks = 0;

    // Trailing bytes of a UTF-8 character cut off at the end of a notification
    private final ByteArrayOutputStream mPendingUtf8 = new ByteArrayOutputStream();

    /**
     * Joins the new bytes to any held-back tail and returns only the complete characters, leaving
     * the rest in mPendingUtf8.
     */
    private String decodeUtf8(byte[] value) {
        mPendingUtf8.write(value, 0, value.length);
        byte[] all = mPendingUtf8.toByteArray();
        int end = all.length;
        int start = end - 1;
        // Steps back over at most three continuation bytes (10xxxxxx) from the last byte to reach
        // the lead byte of the final character; index 0 is never passed.
        while (start > 0 && start > end - 4 && (all[start] & 0xC0) == 0x80) {
            start--;
        }
        if (start >= 0) {
            int lead = all[start] & 0xFF;
            // A lead byte of 0xF0 or above means 4 bytes, 0xE0 or above 3, 0xC0 or above 2,
            // anything else is taken as a single byte.
            int need = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
            // If a notification ends with E4 B8, the first two bytes of a three-byte character,
            // start lands on E4, need is 3 but only 2 bytes are there, so end moves back to E4 and
            // those bytes are decoded with the next notification.
            if (end - start < need) {
                end = start;
            }
        }
        // Keeps only the cut-off bytes; when the last character is whole, end equals all.length
        // and the buffer ends up empty.
        mPendingUtf8.reset();
        mPendingUtf8.write(all, end, all.length - end);
        return new String(all, 0, end, StandardCharsets.UTF_8);
    }

    /**
     * The first caller's context creates the instance; contexts passed on later calls are ignored.
     * The lock is taken on every call, not only the first.
     */
    public static BluetoothBLEService getInstance(Context context){
        synchronized (BluetoothBLEService.class){
            if (instance == null){
                instance = new BluetoothBLEService(context);
            }
            return instance;
        }
    }

    /**
     * Sets the Handler that receives MESSAGE_DEVICE_FOUND and MESSAGE_STATE_CHANGE; calling it
     * again redirects later messages.
     */
    public void init(Handler handler){
        this.mHandler = handler;
    }

    /**
     * Frame header: "@@|", one type character, eight hex digits of length, then one more
     * character, 13 characters in all.
     */
    private static final String DATA_HEAD = "@@|";
    private boolean startReceive = false;

    /**
     * Rebuilds one frame at a time from decoded text. A chunk containing the header starts a new
     * frame and drops any unfinished one; other chunks extend the current frame. The header length
     * counts the key, the '|' after it and the content in UTF-16 characters, so a frame is
     * complete when content length equals length minus key length minus 1.
     */
    private void processData(String data) {
        int index = data.indexOf(DATA_HEAD);
        // 证明接收到了新的数据包
        if (index != -1) {
            result = new StringBuilder();
            key = "";
            startReceive = false;
            isEndReceive = false;
            // A header cut short by the end of the chunk leaves startReceive false, so the chunks
            // that follow are dropped until the next header.
            if (data.length() < index + 13) {
                Log.e("zxd", "processData invalid head: " + data);
                return;
            }
            // 存在标识头，则截取标识头，剩下就是数据
            String head = data.substring(index, index + 13);
            // 截取第4-11位，按十六进制读取接收数据的长度
            int headLength;
            try {
                // Header characters 4 to 11 are read as hex: in "@@|100000010|" they are
                // "00000010", giving a length of 16. A non-hex value, or one above 7FFFFFFF, fails
                // here and no frame is started.
                headLength = Integer.parseInt(head.substring(4, head.length() - 1), 16);
            } catch (NumberFormatException e) {
                Log.e("zxd", "processData invalid length: " + head);
                return;
            }
            startReceive = true;
            // 1代表文字，2代表文件
            if ("1".equals(head.substring(3, 4))) {
                // message_type is recorded here but only parseData() reads it.
                message_type = 1;
            } else {
                message_type = 2;
            }
            file_length = headLength;
            Logger.e("lfntest", "解析标识头 head: " + head + "  数据长度：" + file_length);

            int package_length = file_length + 13;

            Logger.e("lfntest", "解析标识头 package_length: " + package_length);

            // 当长度有东西时
            if (file_length > 0) {
                // 去掉标识头
                String _receiveStr = data.replace(head, "");
                // 按照|开始切分
                String[] split = _receiveStr.split("\\|", 2);

                // Splits at the first '|' only, so content may itself contain '|'. If the first
                // chunk holds no '|', the whole remainder becomes the key and every later chunk
                // counts as content.
                key = split[0];
                String string_content = split.length > 1 ? split[1] : "";
                result.append(string_content);

                // Example: length 16 with key "ab" expects 16 - 2 - 1 = 13 content characters; a
                // first chunk already holding all 13 finishes the frame at once.
                if (file_length - key.length() - 1 == string_content.length()) {
                    isEndReceive = true;
                    EventPost(new ControlModel(key, result.toString()));
                    Log.i("zxd", "processData end single: " + result.toString());
                }
            }


        } else {
            // Chunks before any header, or after a frame is complete, are dropped.
            if (!startReceive || isEndReceive) {
                return;
            }
            result.append(data);
            // Content longer than expected discards the frame and clears startReceive, so
            // following chunks are dropped too. With a header length of 0 the expected content is
            // -1, so the next chunk without a header always lands here and nothing is posted.
            if (result.length() > file_length - key.length() - 1) {
                Log.e("zxd", "processData length mismatch");
                startReceive = false;
                result = new StringBuilder();
                return;
            }
            // 判断是否还有数据没有接收完毕
            if (result.toString().length() == file_length - key.length() - 1) {
                isEndReceive = true;
                EventPost(new ControlModel(key, result.toString()));
                Log.i("zxd", "processData end: " + result.toString());
            }
        }
    }

    public void connect(String deviceAddress) {
        // getRemoteDevice rejects a malformed address with IllegalArgumentException instead of
        // returning null.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
        // 连接到GATT服务器
        if (device == null) return;
        // A closed GATT object delivers no more callbacks, so only the new link updates the shared
        // fields.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect false asks for a direct connection; STATE_CONNECTING is reported at once,
        // and STATE_CONNECTED or STATE_DISCONNECTED follows from the callback.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        updateConnectionState(STATE_CONNECTING);
    }

    /**
     * Only asks the stack to disconnect; closing the GATT and reporting STATE_DISCONNECTED happen
     * later in onConnectionStateChange.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    private Context mContext;

    /**
     * 开始搜寻特定设备
     */
    public void startScan(){
        // Returns with a toast when Bluetooth is off or absent; no message goes to the Handler in
        // that case.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Toast.makeText(mContext, "请先打开蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }

        stopScan();
        // The scanner is fetched again on each call; it is null while Bluetooth is off, which ends
        // the call without notice.
        this.mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (mBluetoothLeScanner == null) return;

        // Low-latency mode scans continuously and reports every matching advertisement, so the
        // same device can arrive many times and the Handler must drop repeats itself.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        List<ScanFilter> filters = new ArrayList<>();
        // Only advertisements listing SERVICE_UUID pass the filter.
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE_UUID)).build());

        // Each call stops the previous scan before replacing mScanCallback.
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                ScanRecord record = result.getScanRecord();
                byte[] bytes = record.getBytes();
                // The name comes from the advertisement and is null when the packet carries none.
                String s = record.getDeviceName();
                String address = device.getAddress();

                // The message moves the BleDevice onto the thread of mHandler's Looper.
                Message message = mHandler.obtainMessage(MESSAGE_DEVICE_FOUND);
                message.obj = new BleDevice(s, address, device);
                mHandler.sendMessage(message);
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Failures are only logged; the Handler receives no message for them.
                Log.e("BLE", "扫描失败，错误码: " + errorCode);
            }
        };
        // The scan keeps running until stopScan or the next startScan.
        mBluetoothLeScanner.startScan(filters, settings, mScanCallback);
    }

    private ScanCallback mScanCallback;

    /**
     * 结束扫描
     */
    public void stopScan(){
        // Before the first startScan both fields are null and this does nothing.
        if (mBluetoothLeScanner != null && mScanCallback != null) {
            mBluetoothLeScanner.stopScan(mScanCallback);
        }
    }

    /**
     * Value holder sent as the obj of MESSAGE_DEVICE_FOUND; name may be null and address is the
     * device's address string.
     */
    public class BleDevice {
        private String name;
        private String address;
        private BluetoothDevice device;

        public BleDevice(String name, String address, BluetoothDevice device) {
            this.name = name;
            this.address = address;
            this.device = device;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    private void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Returns early when the characteristic is missing, so nothing is subscribed and
        // onCharacteristicChanged never fires for this link.
        if (gatt == null || characteristic == null) return;
        gatt.setCharacteristicNotification(characteristic, true);
        // 写入CCCD，外设才会发出通知
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        // 读取特征
        gatt.readCharacteristic(characteristic);
    }

    // 向蓝牙发送数据
    public void sendData(byte[] data) {
        // Local copies keep the loop writing through the same objects even if closeGatt clears the
        // fields while it sleeps.
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = mWriteCharacteristic;
        if (gatt == null || characteristic == null) return;

        // 按20字节分包发送
        int startPosition = 0;
        while (startPosition < data.length) {
            // Pieces of 20 bytes fit the default 23-byte ATT MTU minus its 3-byte header, whatever
            // MTU onMtuChanged reports. For 45 bytes the loop writes 0-20, 20-40 and 40-45,
            // sleeping 200 ms after each, about 600 ms in all.
            int endPosition = Math.min(startPosition + 20, data.length);
            byte[] chunk = Arrays.copyOfRange(data, startPosition, endPosition);

            characteristic.setValue(chunk);
            // Each write sends the value set just before it; the pause below gives that write time
            // to complete before the value is replaced.
            gatt.writeCharacteristic(characteristic);

            startPosition = endPosition;

            // 添加发送间隔（200ms）
            try {
                // The sleep blocks the calling thread for 200 ms per piece; an empty array sends
                // nothing and returns at once.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt ends the send with a RuntimeException, leaving the remaining pieces
                // unsent.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Handler message codes: STATE_CHANGE carries an Integer state, DEVICE_FOUND a BleDevice,
     * RECEIVED a String.
     */
    public static final int MESSAGE_STATE_CHANGE = 10;
    public static final int MESSAGE_DEVICE_FOUND = 11;
    public static final int MESSAGE_RECEIVED = 12;

    private static final String NAME = "BluetoothChat";

    // 处理接收到的数据
    private void processReceivedData(byte[] data) {
        // 将新接收的数据写入缓冲区
        mReceiveBuffer.write(data, 0, data.length);

        // 检查是否有完整的消息头
        if (mReceiveBuffer.size() >= 4) {
            byte[] headerBytes = Arrays.copyOfRange(mReceiveBuffer.toByteArray(), 0, 4);

            int dataSize = ((headerBytes[0] & 0xFF) << 24) |
                          ((headerBytes[1] & 0xFF) << 16) |
                          ((headerBytes[2] & 0xFF) << 8) |
                          (headerBytes[3] & 0xFF);

            // 检查是否有完整的数据包
            if (mReceiveBuffer.size() >= dataSize + 4) {
                byte[] completeMessage = Arrays.copyOfRange(mReceiveBuffer.toByteArray(), 4, 4 + dataSize);

                // 处理完整数据
                parseData(completeMessage);

                // 清空缓冲区
                mReceiveBuffer.reset();
            }
        }
    }

    private void processReceivedLongData(byte[] data) {
        // 检查是否至少包含总长度和序号
        if (data.length < 6) {
            return;
        }

        ByteBuffer buffer = ByteBuffer.wrap(data, 0, 6).order(ByteOrder.BIG_ENDIAN);
        int totalLength = buffer.getInt();
        short chunkIndex = buffer.getShort();

        byte[] chunkData = Arrays.copyOfRange(data, 6, data.length);

        if (mExpectedTotalLength == -1) {
            mExpectedTotalLength = totalLength;
            mReassemblyBuffer.reset();
            mReceivedChunks = 0;
        }

        // 验证序号连续性
        if (chunkIndex != mReceivedChunks) {
            Log.e("BLE", "分片序号不连续，重组失败");
            resetReassembly();
            return;
        }

        mReassemblyBuffer.write(chunkData, 0, chunkData.length);
        mReceivedChunks++;

        // 检查是否接收完成
        if (mReassemblyBuffer.size() >= mExpectedTotalLength) {
            byte[] completeData = mReassemblyBuffer.toByteArray();
            processReceivedData(completeData);
            resetReassembly();
        }
    }

    private void resetReassembly() {
        mExpectedTotalLength = -1;
        mReassemblyBuffer.reset();
        mReceivedChunks = 0;
    }

    // 将字节数据转为字符串并发送给Handler
    private void parseData(byte[] data) {
        String receivedMessage = new String(data, StandardCharsets.UTF_8);
        mHandler.obtainMessage(MESSAGE_RECEIVED, receivedMessage).sendToTarget();
    }


    /**
     * Records the state and forwards it as an Integer obj to mHandler's thread; called from
     * connect and from the GATT callback.
     */
    private void updateConnectionState(int newState) {
        mConnectionState = newState;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, newState).sendToTarget();
    }

    // 状态相关
    private final ByteArrayOutputStream file_bytes_baos = new ByteArrayOutputStream();
    /**
     * Length read from the most recent header; processData compares content length against it.
     */
    private int file_length = 0;
    /**
     * 1 for a header type character '1' and 2 for any other; parseData() picks text or image
     * handling by it and does nothing at 0.
     */
    private int message_type = 0;


    /**
     * 关闭连接释放资源
     */
    private void closeGatt() {
        // Runs on each disconnect event; a second call finds the field null and does nothing.
        if (mBluetoothGatt != null) {
            // Clearing the fields makes sendData and disconnect no-ops until the next connect.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            mWriteCharacteristic = null;
        }
    }

    /**
     * Clears the byte-stream fields used by parseData(); processData's own text state (result,
     * key, isEndReceive) is left as it is.
     */
    private void resetState() {
        startReceive = false;
        file_bytes_baos.reset();
        file_length = 0;
        message_type = 0;
    }

    // 相当于处理数据
    private void receiveData(byte[] bytes) {
        int len = bytes.length;
        Logger.e("BluetoothService", "处理数据长度: " + len);
        try {
            if (startReceive) {
                // 将数据填充ByteArrayOutputStream中,图片数据
                try {
                    file_bytes_baos.write(bytes);
                    Logger.e("lfntest", "总长度: " + file_length + " /已接收长度: " + file_bytes_baos.size());
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e("lfntest", "图片接收失败");
                }
                if (file_bytes_baos.size() >= file_length) {
                    parseData();
                }
            } else {
                // 数据转为String,不带标识头的数据
                String _receiveStr = new String(bytes, StandardCharsets.UTF_8);
                int index = _receiveStr.indexOf(DATA_HEAD);
                while (index != -1) {
                    startReceive = true;
                    // 存在标识头，则截取标识头，剩下就是数据
                    String head = _receiveStr.substring(index, index + 13);
                    // 1代表文字，2代表文件
                    if ("1".equals(head.substring(3, 4))) {
                        message_type = 1;
                    } else {
                        message_type = 2;
                    }
                    // 截取第4-11位，按十六进制读取接收数据的长度
                    int dataLength = Integer.parseInt(head.substring(4, head.length() - 1), 16);
                    file_length = dataLength;
                    int package_length = dataLength + 13;
                    // 剩余长度足够则读取完整数据包，否则先读取剩余部分
                    if (len >= package_length) {
                        file_bytes_baos.write(bytes, index + 13, dataLength);
                        parseData();
                        len -= package_length;
                    } else {
                        file_bytes_baos.write(bytes, index + 13, bytes.length - index - 13);
                    }
                    index = _receiveStr.indexOf(DATA_HEAD, index + 3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes file_bytes_baos according to message_type. State is reset before the data is
     * handled, so a failure below does not carry these bytes into the next frame.
     */
    public void parseData() {
        if (message_type == 0) {
            return;
        } else if (message_type == 1) {
            try {
                // new String(byte[]) decodes with the platform default charset.
                String data_str = new String(file_bytes_baos.toByteArray());
                Logger.e("lfntest", "数据接收完毕，文本：" + data_str);
                resetState();

                // 此处我们自定义一个数据插入方式，通过“|”分割插入
                if (data_str.contains("|")) {
                    // Only the first two '|'-separated fields are posted: "a|b|c" posts key a and
                    // value b, while "a|" yields a single field, throws, and the catch below only
                    // prints it.
                    String[] split = data_str.split("\\|");
                    EventPost(new ControlModel(split[0], split[1]));
                } else {
                    Logger.e("BluetoothChat", "接到未知指令：" + data_str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message_type == 2) {
            Logger.e("lfntest", "数据接收完毕，图片");
            byte[] imgBytes = file_bytes_baos.toByteArray();
            // 重置一波状态
            resetState();
            try {
                // 将文件数据写入到本地路径
                String faceImgPath = GlobalSetting.FaceDir + "/faceImg.jpg";
                File faceImg = new File(faceImgPath);
                // 人脸图片使用覆盖存储的方式，即保存最新的人脸数据

                try (FileOutputStream fos = new FileOutputStream(faceImg)) {
                    fos.write(imgBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void EventPost(ControlModel controlModel){
        // Hands the ControlModel to EventBusUtils.post, the way both processData and parseData()
        // publish a finished text frame.
        EventBusUtils.post(controlModel);
    }
}
