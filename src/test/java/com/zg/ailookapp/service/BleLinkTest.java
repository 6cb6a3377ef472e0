/*
 * Runs the BLE link that the app uses against StandInDevice, collecting every BleEvent posted on
 * the default EventBus. Each test connects through BleClientUtil.startBleService and waits for the
 * connected event (5). It then exercises commands and answers, chunked long frames, received
 * images, disconnects, foreground reconnection, frame reassembly, a refused first connect,
 * heartbeat timeout and the legacy helper. Setup powers the device on before any connect, and
 * teardown stops the service and unregisters the subscriber so no link or subscriber carries into
 * the next test.
 */
package com.zg.ailookapp.service;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.config.GlobalSetting;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BleClientUtil;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.StandInDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BLE link: BleClientUtil and BleClientService as the app uses them, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class BleLinkTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    /**
     * EventBus subscriber that records every BleEvent; the list is copy-on-write because events
     * may be added from other threads while tests stream over it.
     */
    public static class Events {
        final List<BleEvent> list = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(BleEvent event) {
            list.add(event);
        }

        boolean has(int code) {
            return list.stream().anyMatch(e -> e.getCode() == code);
        }

        long count(int code) {
            return list.stream().filter(e -> e.getCode() == code).count();
        }

        /**
         * Code 7 events carry device messages. Returns the latest one with the given tag, or null
         * if there is none.
         */
        BleEvent message(String tag) {
            return list.stream().filter(e -> e.getCode() == 7 && tag.equals(e.getControlModel().getMsgTag()))
                    .reduce((a, b) -> b).orElse(null);
        }
    }

    private final Events events = new Events();
    private Application app;
    private StandInDevice device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        EventBus.getDefault().register(events);
        // The device must be on before any connect so the service can find the MAC.
        device = StandInDevice.powerOn(app, MAC, "AiLook-01");
    }

    @After
    public void tearDown() {
        BleClientUtil.stopBleService(app);
        // The default EventBus is process-wide, so the subscriber is removed to keep one test's
        // events out of the next.
        EventBus.getDefault().unregister(events);
    }

    /**
     * Builds the saved-device record from the device's service, feature and heartbeat UUIDs and
     * the fixed MAC.
     */
    private static DeviceBean deviceBean() {
        return GsonUtils.fromJson("{\"serviceUUID\":\"" + StandInDevice.SERVICE + "\",\"characteristicUUID\":\""
                + StandInDevice.FEATURE + "\",\"heartUUID\":\"" + StandInDevice.HEART + "\",\"bluetoothMAC\":\"" + MAC + "\"}",
                DeviceBean.class);
    }

    private void connect() {
        BleClientUtil.startBleService(app, deviceBean());
        // Returns once the connected event (code 5) has been posted.
        TestBackend.await(() -> events.has(5));
    }

    @Test
    public void connectsToTheSavedDevice() {
        connect();
        // Of the connecting (9) and connected (5) events, the first posted must be 9.
        assertEquals("connecting comes before connected", 9, events.list.stream()
                .filter(e -> e.getCode() == 9 || e.getCode() == 5).findFirst().get().getCode());
        assertTrue(BleClientUtil.isConnected());
        assertTrue(device.subscribed.contains(java.util.UUID.fromString(StandInDevice.FEATURE)));
        // After connecting, the device pushes messages tagged "5" and "11", which must reach
        // subscribers.
        TestBackend.await(() -> events.message("5") != null && events.message("11") != null);
    }

    @Test
    public void sendsACommandAndReceivesItsAnswer() {
        connect();
        BleClientUtil.sendToBleService(1, "2|getSetting");
        TestBackend.await(() -> events.message("1") != null);
        // The command reaches the device unchanged as its first received message.
        assertEquals("2|getSetting", device.received.get(0));
        assertTrue(events.message("1").getControlModel().getMsg().contains("\"speechRate\""));

        BleClientUtil.sendToBleService(1, "2|volumeUp");
        // The device answers volumeUp with tag "11" and value "6".
        TestBackend.await(() -> events.list.stream().anyMatch(e -> e.getCode() == 7
                && "11".equals(e.getControlModel().getMsgTag()) && "6".equals(e.getControlModel().getMsg())));
    }

    @Test
    public void longFramesGoInChunksAndImagesAreSaved() throws Exception {
        connect();
        // 600 Chinese characters take 1800 UTF-8 bytes, plus the 3-byte prefix, so the frame must
        // be split and rejoined on the device.
        String longText = "34|" + "你好".repeat(300);
        BleClientUtil.sendToBleService(1, longText);
        TestBackend.await(() -> device.received.contains(longText));

        byte[] jpeg = new byte[3000];
        for (int i = 0; i < jpeg.length; i++) {
            // The cast keeps the low 8 bits, so byte values repeat every 256 positions, giving a
            // content check beyond length alone.
            jpeg[i] = (byte) i;
        }
        File face = new File(GlobalSetting.FaceDir + "/faceImg.jpg");
        // Deleted first so that the await below sees a newly written file, not one left from an
        // earlier run.
        face.delete();
        device.sendImage(jpeg);
        TestBackend.await(face::exists);
        // The file can exist before it is fully written, so the test also waits for the full 3000
        // bytes.
        TestBackend.await(() -> face.length() == jpeg.length);
        assertArrayEquals(jpeg, Files.readAllBytes(face.toPath()));
    }

    @Test
    public void serviceCloseDisconnectsAndStopUnbinds() {
        connect();
        device.close();
        TestBackend.await(() -> events.has(6));
        assertFalse(BleClientUtil.isConnected());
        BleClientUtil.stopBleService(app);
        // After the service stops, isSucess reports false.
        assertFalse(BleClientUtil.isSucess());
    }

    /**
     * Robolectric runs no manifest provider, so the process lifecycle that lifecycle-process would
     * drive from the activities is moved here, as the host does when the app leaves and returns.
     */
    private static void backgroundThenForeground() {
        // The cast assumes the process lifecycle is a LifecycleRegistry that can be moved by hand;
        // RESUME, STOP, RESUME acts as leaving and returning.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Test
    public void reconnectsToTheSavedDeviceOnReturnToTheForeground() {
        backgroundThenForeground();
        // Gives any reconnection 500 ms to start; with no saved device no connecting event (9) may
        // appear.
        TestBackend.await(() -> true, 500);
        assertFalse("nothing saved, nothing to reconnect", events.has(9));

        // A device saved under "connected_device" is what return to the foreground reconnects to.
        SPUtils.getInstance().put("connected_device", GsonUtils.toJson(deviceBean()));
        backgroundThenForeground();
        TestBackend.await(() -> events.has(5));
    }

    @Test
    public void reassemblesSplitAndJoinedFramesAndSkipsBadHeaders() {
        connect();
        byte[] one = StandInDevice.frame(1, "22|[{\"userName\":\"张三\"}]".getBytes(StandardCharsets.UTF_8));
        // Splits one frame at byte 20 across two notifications, so the receiver must buffer the
        // head until the tail arrives.
        byte[] head = java.util.Arrays.copyOfRange(one, 0, 20);
        byte[] tail = java.util.Arrays.copyOfRange(one, 20, one.length);
        device.notifyRaw(head);
        device.notifyRaw(tail);
        TestBackend.await(() -> events.message("22") != null);
        assertEquals("[{\"userName\":\"张三\"}]", events.message("22").getControlModel().getMsg());

        byte[] a = StandInDevice.frame(1, "5|60@1".getBytes(StandardCharsets.UTF_8));
        byte[] b = StandInDevice.frame(1, "11|3".getBytes(StandardCharsets.UTF_8));
        // Joins two whole frames in one notification, so the receiver must split them and post
        // both messages.
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        device.notifyRaw(both);
        TestBackend.await(() -> "60@1".equals(events.message("5").getControlModel().getMsg())
                && "3".equals(events.message("11").getControlModel().getMsg()));

        long before = events.count(7);
        // A notification with a bad header must be skipped without a message, so only the
        // following push adds a code 7 event.
        device.notifyRaw("##|100000004|12|1".getBytes(StandardCharsets.UTF_8));
        device.push("12", "1");
        TestBackend.await(() -> events.message("12") != null);
        assertEquals(before + 1, events.count(7));
    }

    @Test
    public void retriesAfterStatus133() {
        // The device refuses the first connect attempt, and the link must retry and still connect.
        device.refuseConnects = 1;
        connect();
        assertTrue(BleClientUtil.isConnected());
    }

    @Test
    public void heartbeatTimeoutDisconnects() {
        connect();
        device.stopBeating();
        // Once the device stops its heartbeat, the link must report a disconnect (6) within 45 000
        // ms.
        TestBackend.await(() -> events.has(6), 45_000);
    }

    @Test
    public void legacyHelperSubscribesToTheDevicesNotifications() {
        BluetoothBLEService ble = BluetoothBLEService.getInstance(app);
        // The legacy helper needs a main-looper handler before connect, and connecting by MAC must
        // subscribe to the feature characteristic.
        ble.init(new Handler(Looper.getMainLooper()));
        ble.connect(MAC);
        TestBackend.await(() -> device.subscribed.contains(java.util.UUID.fromString(StandInDevice.FEATURE)));
    }
}
