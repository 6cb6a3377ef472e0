// Stand-in for the smart glasses, written for this project: a BLE peripheral that lives on
// Robolectric's Bluetooth shadows (LE scanner, BluetoothDevice.connectGatt, BluetoothGatt). It
// advertises its service, serves the feature and heart characteristics, reassembles the app's
// "@@|<type><len8hex>|" frames and answers in the same framing from the state the commands change.
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class StandInDevice {
    public static final String SERVICE = "00007a67-0000-1000-8000-222261c70e00";
    public static final String FEATURE = "00007a67-0001-1000-8000-222261c70e00";
    public static final String HEART = "00007a67-0002-1000-8000-222261c70e00";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    /** Every text frame the device received, whole ("tag|content"). */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Subscriptions the app wrote to the CCCDs (characteristic UUIDs). */
    public final List<UUID> subscribed = new CopyOnWriteArrayList<>();
    public byte[] lastFile;
    /** Connection attempts to refuse with status 133 before accepting one. */
    public int refuseConnects;
    /** The activation code printed for this device (null: any non-empty code is taken). */
    public String activationCode;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-device");
        t.setDaemon(true);
        return t;
    });
    private final BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE),
            BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic feature = characteristic(FEATURE,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic heart = characteristic(HEART,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean beating = true;

    // frame reassembly
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private int rxType;
    private int rxLength = -1;

    // state the commands change
    private String name;
    private int volume = 5;
    private int battery = 80;
    private boolean locked;
    private boolean recording;
    private boolean activated;
    private int navState;
    private String settings = "{\"speechRate\":2,\"isSceneIdentify\":true,\"sceneTimeDelay\":5,\"isLeftHand\":false,"
            + "\"isFaceDetect\":true,\"isOcrDetect\":true,\"isAvoidingTip\":true,\"isDirectionTip\":true,"
            + "\"obstacleType\":1,\"topRange\":2,\"locDirStyle\":1}";
    private String wifi = "";
    private final List<String> faces = new ArrayList<>();
    private final List<String> trajectories = new ArrayList<>();

    private StandInDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
        service.addCharacteristic(feature);
        service.addCharacteristic(heart);
        feature.setValue("service_reply");
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** Switches the host's Bluetooth on and starts advertising the service. */
    public static StandInDevice powerOn(Context context, String mac, String name) {
        StandInDevice d = new StandInDevice(mac, name);
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(d::onNewGatt);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(d.advertisement()), -50, System.nanoTime()));
        return d;
    }

    private byte[] advertisement() {
        UUID u = UUID.fromString(SERVICE);
        ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 17).put((byte) 0x07).putLong(u.getLeastSignificantBits()).putLong(u.getMostSignificantBits());
        return b.array();
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        if (refuseConnects > 0) {
            refuseConnects--;
            BluetoothGattCallback callback = shadowOf(newGatt).getGattCallback();
            main.post(() -> callback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        gatt = newGatt;
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Link());
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(mac);
        clock.scheduleAtFixedRate(() -> {
            if (beating) {
                notify(heart, "heartbeat".getBytes(StandardCharsets.UTF_8));
            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    /** The app's callback, with the device listening in on writes and subscriptions. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // A radio reports link changes later, never inside the call that caused them.
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, Math.min(mtu, 514), status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            subscribed.add(descriptor.getCharacteristic().getUuid());
            app.onDescriptorWrite(g, descriptor, status);
            if (descriptor.getCharacteristic() == feature) {
                push("5", battery + "@0");
                push("6", network());
                push("11", String.valueOf(volume));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c == feature) {
                write(c.getValue().clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }
    }

    /** Delivers a notification to the app on the main looper, as its GATT callbacks arrive. */
    public void notify(BluetoothGattCharacteristic c, byte[] value) {
        main.post(() -> {
            if (gatt != null) {
                c.setValue(value);
                app.onCharacteristicChanged(gatt, c);
            }
        });
    }

    /** Sends raw bytes on the feature characteristic (tests use it to split or join frames). */
    public void notifyRaw(byte[] value) {
        notify(feature, value);
    }

    public static byte[] frame(int type, byte[] payload) {
        byte[] head = String.format("@@|%d%08X|", type, payload.length).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[head.length + payload.length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(payload, 0, out, head.length, payload.length);
        return out;
    }

    /** Sends "tag|content" as a text frame. */
    public void push(String tag, String content) {
        notifyRaw(frame(1, (tag + "|" + content).getBytes(StandardCharsets.UTF_8)));
    }

    /** Sends an image as a type-2 frame, split into MTU-sized notifications. */
    public void sendImage(byte[] jpeg) {
        byte[] f = frame(2, jpeg);
        for (int i = 0; i < f.length; i += 514) {
            byte[] part = new byte[Math.min(514, f.length - i)];
            System.arraycopy(f, i, part, 0, part.length);
            notifyRaw(part);
        }
    }

    public void stopBeating() {
        beating = false;
    }

    /** Switches the service off: the heart characteristic says service_close. */
    public void close() {
        beating = false;
        notify(heart, "service_close".getBytes(StandardCharsets.UTF_8));
    }

    private void write(byte[] chunk) {
        if (rxLength < 0) {
            String s = new String(chunk, StandardCharsets.ISO_8859_1);
            int at = s.indexOf("@@|");
            if (at < 0 || chunk.length < at + 13 || chunk[at + 12] != '|') {
                return;
            }
            rxType = chunk[at + 3] - '0';
            rxLength = Integer.parseInt(s.substring(at + 4, at + 12), 16);
            rx.reset();
            rx.write(chunk, at + 13, chunk.length - at - 13);
        } else {
            rx.write(chunk, 0, chunk.length);
        }
        if (rx.size() >= rxLength) {
            byte[] payload = rx.toByteArray();
            rxLength = -1;
            if (rxType == 2) {
                lastFile = payload;
            } else {
                String text = new String(payload, StandardCharsets.UTF_8);
                received.add(text);
                int bar = text.indexOf('|');
                if (bar > 0) {
                    answer(text.substring(0, bar), text.substring(bar + 1));
                }
            }
        }
    }

    private void result(int code, String message) {
        push("3", "{\"code\":" + code + ",\"message\":\"" + message + "\"}");
    }

    private void answer(String tag, String content) {
        switch (tag) {
            case "1":
                settings = content;
                break;
            case "2":
                command(content);
                break;
            case "4":
                wifi = content.replaceAll(".*\"name\"\\s*:\\s*\"([^\"]*)\".*", "$1");
                push("6", network());
                break;
            case "10":
                activated = !content.isEmpty() && (activationCode == null
                        || activationCode.replace("-", "").equalsIgnoreCase(content.replace("-", "")));
                result(activated ? 1003 : 1002, activated ? "激活成功" : content.isEmpty() ? "激活码为空" : "激活码与设备不符");
                break;
            case "12":
                name = content;
                break;
            case "51":
                navState = 1;
                result(1040, "开始导航");
                break;
            default:
                break;
        }
    }

    private String network() {
        return wifi.isEmpty() ? "{\"netType\":0,\"name\":\"\",\"ip\":\"\"}"
                : "{\"netType\":6,\"name\":\"" + wifi + "\",\"ip\":\"10.0.0.2\"}";
    }

    private void command(String word) {
        switch (word) {
            case "getSetting":
                push("1", settings);
                break;
            case "getWifi":
                push("4", "{\"name\":\"" + wifi + "\",\"wifilist\":[{\"ssid\":\"home\",\"security\":\"WPA2\",\"saved\":"
                        + wifi.equals("home") + "},{\"ssid\":\"guest\",\"security\":\"None\",\"saved\":false}]}");
                break;
            case "closeWifi":
                wifi = "";
                push("6", network());
                break;
            case "refreshData":
                push("5", battery + "@0");
                push("6", network());
                push("11", String.valueOf(volume));
                push("12", locked ? "1" : "0");
                break;
            case "volumeUp":
            case "volumeDown":
                volume = Math.max(0, Math.min(10, volume + (word.equals("volumeUp") ? 1 : -1)));
                push("11", String.valueOf(volume));
                break;
            case "lockDevice":
            case "unlockDevice":
                locked = word.equals("lockDevice");
                push("12", locked ? "1" : "0");
                break;
            case "getTrajectoryRecordStatus":
            case "startTrajectoryRecord":
            case "stopTrajectoryRecord":
                if (recording && word.equals("stopTrajectoryRecord")) {
                    trajectories.add("{\"id\":" + (trajectories.size() + 1) + ",\"name\":\"轨迹" + (trajectories.size() + 1)
                            + "\",\"time\":" + System.currentTimeMillis() + "}");
                }
                recording = word.equals("startTrajectoryRecord") || (recording && !word.equals("stopTrajectoryRecord"));
                push("71", "{\"recording\":" + recording + "}");
                break;
            case "getTrajectoryList":
                push("70", "{\"items\":[" + String.join(",", trajectories) + "]}");
                break;
            case "getFaceList":
                push("22", "[" + String.join(",", faces) + "]");
                break;
            case "getBleList":
                push("7", "[]");
                break;
            case "getNavState":
                push("50", "{\"navState\":" + navState + "}");
                break;
            case "endNavigation":
                navState = 0;
                result(1042, "导航结束");
                break;
            case "uploadLog":
                // the device uploads its log over its own network
                if (wifi.isEmpty()) {
                    result(1051, "设备未连接网络，请先为设备配置WiFi");
                } else {
                    result(1050, "日志上传成功");
                }
                break;
            default:
                break;
        }
    }
}
