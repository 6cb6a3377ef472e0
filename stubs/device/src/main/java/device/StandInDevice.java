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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    /**
     * Nothing here ever changes this level: no command or timer writes it, so every tag 5 report
     * says "80@0", while a real battery level falls as the device is used.
     */
    private int battery = 80;
    private boolean locked;
    private boolean recording;
    private boolean activated;
    private int navState;
    private String settings = "{\"speechRate\":2,\"isSceneIdentify\":true,\"sceneTimeDelay\":5,\"isLeftHand\":false,"
            + "\"isFaceDetect\":true,\"isOcrDetect\":true,\"isAvoidingTip\":true,\"isDirectionTip\":true,"
            + "\"obstacleType\":1,\"topRange\":170,\"locDirStyle\":1}";
    /** The older config screen's settings (ConfigItem.getConfigJson(), lenient JSON), kept as sent. */
    public String config = "";
    private String wifi = "";
    private final List<Wifi> networks = new ArrayList<>();
    private final List<Peripheral> peripherals = new ArrayList<>();
    private final List<Face> faces = new CopyOnWriteArrayList<>();
    private long nextFaceId = 1;
    private FaceHotspot hotspot;
    private final List<String> trajectories = new ArrayList<>();

    // navigation state (tags 9, 50-53, 70-74)
    /** The device's own GPS fix ("lat,lng") and its signal (0 weak, 1 good), as its receiver gives them. */
    public volatile String position = "39.908700,116.397500";
    public volatile int gpsSignal = 1;
    private String navTarget = "";
    private String navNotes = "";
    private String navPlaces = "[]";
    private String trackStart = "";
    private java.util.concurrent.ScheduledFuture<?> gpsReports;

    private StandInDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
        service.addCharacteristic(feature);
        service.addCharacteristic(heart);
        feature.setValue("service_reply");
        // Scans always list just these three fixed networks with fixed signal levels. Joining one
        // involves no radio: a request succeeds when the SSID is found and the password matches
        // the one stored here.
        networks.add(new Wifi("home", "WPA2", "home1234", -45));
        networks.add(new Wifi("office", "WPA2", "office99", -60));
        networks.add(new Wifi("guest", "None", "", -70));
        peripherals.add(new Peripheral("智能手杖", "11:22:33:44:55:01"));
        peripherals.add(new Peripheral("蓝牙耳机", "11:22:33:44:55:02"));
    }

    /** A network the device sees: open when security is "None"; its password is saved once joined. */
    private static final class Wifi {
        final String ssid;
        final String security;
        String password;
        final int level;
        String savedPassword;

        Wifi(String ssid, String security, String password, int level) {
            this.ssid = ssid;
            this.security = security;
            this.password = password;
            this.level = level;
        }
    }

    /** A Bluetooth peripheral near the device (BluetoothModel on the app side). */
    private static final class Peripheral {
        final String name;
        final String mac;
        boolean connect;

        Peripheral(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }
    }

    /** A registered acquaintance (FaceBean on the app side). */
    private static final class Face {
        long faceId;
        String userName;
        String userRelation;
        long registerTime;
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
        d.hotspot = new FaceHotspot(context.getApplicationContext(), d.new Registrar());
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
                // the parameters page sends ParamBean JSON, the older config screen lenient JSON
                if (content.startsWith("{\"")) {
                    settings = content;
                } else {
                    config = content;
                }
                break;
            case "2":
                command(content);
                break;
            case "4":
                joinWifi(JsonParser.parseString(content).getAsJsonObject());
                break;
            case "23":
            case "24":
                editFace(tag.equals("23"), new Gson().fromJson(content, Face.class));
                break;
            case "61":
            case "62":
            case "64":
            case "65":
                toggle(tag, "open".equals(content));
                break;
            case "42":
            case "43":
                connectPeripheral(tag.equals("42"), new Gson().fromJson(content, Peripheral.class));
                break;
            case "10":
                activated = !content.isEmpty() && (activationCode == null
                        || activationCode.replace("-", "").equalsIgnoreCase(content.replace("-", "")));
                result(activated ? 1003 : 1002, activated ? "激活成功" : content.isEmpty() ? "激活码为空" : "激活码与设备不符");
                break;
            case "12":
                name = content;
                break;
            case "9":
                navPlaces = content;
                break;
            case "51":
                navigate(content);
                break;
            case "52":
                gpsReports(content.equals("1"));
                break;
            case "72":
            case "73":
            case "74":
                trajectory(tag, content);
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- navigation

    /** 51|{"latlng":"lat,lng","notes":..}: starts navigating there (1040), or 1041 without a usable fix or target. */
    private void navigate(String content) {
        String target, notes;
        try {
            org.json.JSONObject o = new org.json.JSONObject(content);
            target = o.getString("latlng");
            notes = o.optString("notes");
            latLng(target);
        } catch (Exception e) {
            result(1041, "目的地无效");
            return;
        }
        startNavigation(target, notes);
    }

    private void startNavigation(String target, String notes) {
        if (gpsSignal == 0) {
            result(1041, "GPS信号弱，无法开始导航");
            return;
        }
        navState = 1;
        navTarget = target;
        navNotes = notes;
        result(1040, "开始导航");
        pushNavigation();
    }

    /** The navigation state (50) and, while navigating, the route from the device's fix (53). */
    private void pushNavigation() {
        push("50", navStateJson());
        if (navState != 0) {
            push("53", "{\"p\":\"" + encodePath(latLng(position), latLng(navTarget)).replace("\\", "\\\\") + "\"}");
        }
    }

    private String navStateJson() {
        if (navState == 0) {
            return "{\"navState\":0}";
        }
        long left = Math.round(metres(latLng(position), latLng(navTarget)));
        return "{\"navState\":" + navState + ",\"latlng\":\"" + navTarget + "\",\"loclatlng\":\"" + position
                + "\",\"notes\":\"" + navNotes.replace("\"", "\\\"") + "\",\"desc\":\"距离目的地" + left + "米\"}";
    }

    /** 52|1 starts GPS-signal reports (now and every 2 s), 52|0 stops them. */
    private synchronized void gpsReports(boolean on) {
        if (gpsReports != null) {
            gpsReports.cancel(false);
            gpsReports = null;
        }
        if (on) {
            gpsReports = clock.scheduleAtFixedRate(
                    () -> push("52", "{\"state\":" + gpsSignal + ",\"latlng\":\"" + position + "\"}"), 0, 2, TimeUnit.SECONDS);
        }
    }

    /** 72 delete, 73 rename, 74 navigate back to a trajectory's start; 1061 when it is not there. */
    private void trajectory(String tag, String content) {
        String id;
        try {
            id = new org.json.JSONObject(content).getString("id");
        } catch (Exception e) {
            result(1061, "轨迹数据无效");
            return;
        }
        for (int i = 0; i < trajectories.size(); i++) {
            try {
                org.json.JSONObject t = new org.json.JSONObject(trajectories.get(i));
                if (!t.getString("id").equals(id)) {
                    continue;
                }
                if (tag.equals("72")) {
                    trajectories.remove(i);
                    result(1064, "轨迹已删除");
                } else if (tag.equals("73")) {
                    t.put("name", new org.json.JSONObject(content).getString("name"));
                    trajectories.set(i, t.toString());
                    result(1065, "轨迹已修改");
                } else {
                    startNavigation(t.optString("latlng", position), t.getString("name"));
                }
                return;
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        result(1061, "轨迹不存在");
    }

    private static double[] latLng(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    private static double metres(double[] a, double[] b) {
        double p1 = Math.toRadians(a[0]), p2 = Math.toRadians(b[0]);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** The straight way from a to b, a point about every 50 m, as an encoded polyline (precision 1e-6). */
    static String encodePath(double[] a, double[] b) {
        int n = Math.max(1, (int) Math.ceil(metres(a, b) / 50));
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= n; i++) {
            long lat = Math.round((a[0] + (b[0] - a[0]) * i / n) * 1e6), lng = Math.round((a[1] + (b[1] - a[1]) * i / n) * 1e6);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        long e = v < 0 ? ~(v << 1) : v << 1;
        while (e >= 0x20) {
            out.append((char) ((0x20 | (e & 0x1f)) + 63));
            e >>= 5;
        }
        out.append((char) (e + 63));
    }

    /** Wi-Fi when joined, else the device's IoT card (mobile data). */
    private String network() {
        return wifi.isEmpty() ? "{\"netType\":4,\"name\":\"移动网络\",\"ip\":\"10.64.0.2\"}"
                : "{\"netType\":6,\"name\":\"" + wifi + "\",\"ip\":\"10.0.0.2\"}";
    }

    private Wifi findWifi(String ssid) {
        return networks.stream().filter(w -> w.ssid.equals(ssid)).findFirst().orElse(null);
    }

    /** Debug toggles 61 scene, 62 obstacle tips, 64 faces, 65 text: switch the matching setting. */
    private void toggle(String tag, boolean on) {
        String key = tag.equals("61") ? "isSceneIdentify" : tag.equals("62") ? "isAvoidingTip"
                : tag.equals("64") ? "isFaceDetect" : "isOcrDetect";
        JsonObject o = JsonParser.parseString(settings).getAsJsonObject();
        o.addProperty(key, on);
        settings = o.toString();
    }

    /** Tag 4: joins an open network, a saved one, or a secured one with its password. */
    private void joinWifi(JsonObject request) {
        String ssid = request.get("name").getAsString();
        String password = request.has("password") ? request.get("password").getAsString() : "";
        Wifi w = findWifi(ssid);
        if (w == null) {
            result(1004, "未找到网络" + ssid);
        } else if ("None".equals(w.security)) {
            wifi = w.ssid;
            push("6", network());
        } else if (password.isEmpty() && !w.password.equals(w.savedPassword)) {
            // nothing saved, or the router's password changed since: ask for it again
            w.savedPassword = null;
            result(1006, "请重新输入密码");
        } else if (!password.isEmpty() && !password.equals(w.password)) {
            result(1004, "Wi-Fi密码错误");
        } else {
            w.savedPassword = w.password;
            wifi = w.ssid;
            push("6", network());
        }
    }

    /** The router of a network changes its password (the device keeps the old one it saved). */
    public void setWifiPassword(String ssid, String password) {
        findWifi(ssid).password = password;
    }

    private String wifiScan() {
        JsonObject scan = new JsonObject();
        scan.addProperty("name", wifi);
        scan.addProperty("ip", wifi.isEmpty() ? "" : "10.0.0.2");
        scan.addProperty("connect", !wifi.isEmpty());
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Wifi w : networks) {
            JsonObject o = new JsonObject();
            o.addProperty("ssid", w.ssid);
            o.addProperty("level", w.level);
            o.addProperty("security", w.security);
            o.addProperty("saved", w.savedPassword != null);
            list.add(o);
        }
        scan.add("wifilist", list);
        return scan.toString();
    }

    /** Tags 42/43: connects or disconnects a peripheral; one at a time. */
    private void connectPeripheral(boolean connect, Peripheral asked) {
        Peripheral p = peripherals.stream().filter(x -> x.mac.equals(asked.mac)).findFirst().orElse(null);
        if (p == null) {
            result(1022, "未找到外设");
            return;
        }
        Peripheral other = peripherals.stream().filter(x -> x.connect && x != p).findFirst().orElse(null);
        if (connect && other != null) {
            result(1022, "请先断开" + other.name);
            return;
        }
        p.connect = connect;
        result(connect ? 1020 : 1021, p.name);
    }

    private void listPeripherals() {
        Gson gson = new Gson();
        push("7", gson.toJson(peripherals.stream().filter(p -> !p.connect).toArray()));
        peripherals.stream().filter(p -> p.connect).forEach(p -> push("41", gson.toJson(p)));
    }

    /** Tags 23/24: deletes or edits a registered face, found by its id. */
    private void editFace(boolean delete, Face asked) {
        Face f = faces.stream().filter(x -> x.faceId == asked.faceId).findFirst().orElse(null);
        if (delete) {
            if (f == null) {
                result(1033, "人脸删除失败：未找到该熟人");
            } else {
                faces.remove(f);
                result(1032, "人脸删除成功");
            }
        } else if (f == null || asked.userName == null || asked.userName.isEmpty()) {
            result(1035, "人脸修改失败");
        } else {
            f.userName = asked.userName;
            f.userRelation = asked.userRelation;
            result(1034, "人脸修改成功");
        }
    }

    /** The registration the hotspot's TCP server hands over: a new name and a whole JPEG. */
    private class Registrar implements FaceHotspot.Registrar {
        @Override
        public String refusal(String faceJson) {
            Face f = new Gson().fromJson(faceJson, Face.class);
            boolean known = faces.stream().anyMatch(x -> x.userName.equals(f.userName));
            return f.userName == null || f.userName.isEmpty() ? "noname" : known ? "exists" : null;
        }

        @Override
        public void register(String faceJson, byte[] jpeg) {
            boolean whole = jpeg.length > 4 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8
                    && (jpeg[jpeg.length - 2] & 0xFF) == 0xFF && (jpeg[jpeg.length - 1] & 0xFF) == 0xD9;
            if (!whole) {
                result(1032, "人脸添加失败：图片不完整");
                return;
            }
            Face f = new Gson().fromJson(faceJson, Face.class);
            f.faceId = nextFaceId++;
            f.registerTime = System.currentTimeMillis();
            faces.add(f);
            lastFile = jpeg;
            result(1030, "人脸添加成功");
        }
    }

    /**
     * Tag 50 on the face page: the device tells its IP for its console TCP service on port 1234
     * (loopback here), which greets the phone once it connects.
     */
    public void announceTcp(String greeting) throws java.io.IOException {
        java.net.ServerSocket server = new java.net.ServerSocket(1234, 1, java.net.InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (java.net.ServerSocket s = server; java.net.Socket phone = s.accept()) {
                phone.getOutputStream().write(greeting.getBytes(StandardCharsets.UTF_8));
                phone.getOutputStream().flush();
                Thread.sleep(500);
            } catch (java.io.IOException | InterruptedException e) {
                // the phone went away
            }
        }, "stand-in-console");
        t.setDaemon(true);
        t.start();
        push("50", "127.0.0.1");
    }

    /** TCP headers the face server received ("21|{FaceEntity}|size"). */
    public List<String> faceHeaders() {
        return hotspot.headers;
    }

    /** Registers a face directly, as if added earlier. */
    public void addFace(String userName, String userRelation) {
        Face f = new Face();
        f.faceId = nextFaceId++;
        f.userName = userName;
        f.userRelation = userRelation;
        f.registerTime = System.currentTimeMillis();
        faces.add(f);
    }

    public List<String> faceNames() {
        List<String> names = new ArrayList<>();
        faces.forEach(f -> names.add(f.userName + "/" + f.userRelation));
        return names;
    }

    public String wifiName() {
        return wifi;
    }

    public boolean peripheralConnected(String mac) {
        return peripherals.stream().anyMatch(p -> p.mac.equals(mac) && p.connect);
    }

    public String settings() {
        return settings;
    }

    private void command(String word) {
        switch (word) {
            case "getSetting":
                push("1", settings);
                break;
            case "getWifi":
                push("4", wifiScan());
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
                            + "\",\"time\":" + System.currentTimeMillis() + ",\"latlng\":\"" + trackStart + "\"}");
                }
                if (!recording && word.equals("startTrajectoryRecord")) {
                    trackStart = position;
                }
                recording = word.equals("startTrajectoryRecord") || (recording && !word.equals("stopTrajectoryRecord"));
                push("71", "{\"recording\":" + recording + "}");
                break;
            case "getTrajectoryList":
                push("70", "{\"items\":[" + String.join(",", trajectories) + "]}");
                break;
            case "getFaceList":
                push("22", new Gson().toJson(faces));
                break;
            case "getBleList":
                listPeripherals();
                break;
            case "startFaceAdd": {
                java.util.Set<android.net.ConnectivityManager.NetworkCallback> before = hotspot.requests();
                String details = hotspot.open();
                if (details == null) {
                    result(1031, "热点开启失败");
                } else {
                    push("20", details);
                    hotspot.joinWhenAsked(before, 100);
                }
                break;
            }
            case "endFaceAdd":
                hotspot.close();
                break;
            case "getNavState":
                pushNavigation();
                break;
            case "endNavigation":
                navState = 0;
                navTarget = "";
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
