/*
 * Drives the log-upload and firmware-update pages against a StandInDevice that the BLE client
 * connects to before each test and is cut off from after it. connect powers the device on, starts
 * BleClientUtil's service with a DeviceBean parsed from JSON naming the device's service,
 * characteristic and heart UUIDs and its MAC, and waits until isConnected. tearDown closes every
 * activity DevicePages opened and stops the service. Each test opens its page with
 * DevicePages.open, taps buttons through TestBackend.click and checks the device's received list
 * for exact command strings such as 2|uploadLog.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Dialog;
import android.widget.TextView;

import com.qualara.commoncore.GsonUtils;
import com.xuexiang.xpage.base.XPageFragment;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BleClientUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.mine.DevicePages.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pages that send one command to the connected device: 上传设备日志 and 固件升级. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DeviceCommandsTest {
    /**
     * Powered on anew in connect for each test; its received list holds the commands the app sent,
     * searched by exact string.
     */
    private StandInDevice device;

    /** The device is connected, as the devices page leaves it. */
    @Before
    public void connect() {
        DevicePages.grantBluetooth();
        device = StandInDevice.powerOn(app(), "AA:BB:CC:DD:EE:31", "AiLook-31");
        // The JSON gives the service the three UUIDs the StandInDevice offers and the same MAC
        // powerOn was given, so the client connects to this device.
        BleClientUtil.startBleService(app(), GsonUtils.fromJson("{\"serviceUUID\":\"" + StandInDevice.SERVICE
                + "\",\"characteristicUUID\":\"" + StandInDevice.FEATURE + "\",\"heartUUID\":\"" + StandInDevice.HEART
                + "\",\"bluetoothMAC\":\"AA:BB:CC:DD:EE:31\"}", DeviceBean.class));
        // Waits for the link, so each page finds the device already connected, as the devices page
        // leaves it.
        TestBackend.await(BleClientUtil::isConnected);
    }

    @After
    public void tearDown() {
        DevicePages.closeAll();
        // Stopping the service after the pages close ends the link before the next test's connect
        // makes a new one.
        BleClientUtil.stopBleService(app());
    }

    /** The device uploads its log over its own network: without one it reports 1051, with one 1050. */
    @Test
    public void uploadsTheDeviceLog() {
        BaseActivity page = DevicePages.open(UploadlogFragment.class).get();
        // First tap: the device has no Wi-Fi yet, so its answer is a failure.
        TestBackend.click(page.findViewById(R.id.btn_convert));
        // The loading dialog is the latest dialog right after the tap; the same object is checked
        // again after each answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在上传日志...", ((TextView) loading.findViewById(R.id.tv_text)).getText().toString());
        assertTrue(loading.isShowing());
        // The failure dialog appears only after the answer, which must also have closed the
        // loading.
        TestBackend.await(() -> DevicePages.shows(page, "日志上传失败"));
        assertFalse(loading.isShowing());
        assertTrue(DevicePages.shows(page, "设备未连接网络，请先为设备配置WiFi"));
        // The final count of 2 uploadLog commands, one per button tap, shows that this retry tap
        // sends none of its own.
        DevicePages.tap(page, "重新上传");

        // the device joins a Wi-Fi network (as the Wi-Fi page has it do), then the upload goes through
        BleClientUtil.sendToBleService(1, "4|{\"name\":\"home\",\"password\":\"home1234\"}");
        // The device must hold the network before the second upload, whose answer depends on it.
        TestBackend.await(() -> device.wifiName().equals("home"));
        TestBackend.await(() -> !DevicePages.shows(page, "日志上传失败"));
        TestBackend.await(() -> true, 1_100); // the button takes one tap a second
        TestBackend.click(page.findViewById(R.id.btn_convert));
        // Success is reported by toast rather than a dialog, so the latest toast is polled.
        TestBackend.await(() -> "上传日志成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // Counts exact matches: the failing tap and the succeeding one.
        assertEquals(2, device.received.stream().filter("2|uploadLog"::equals).count());
    }

    /** The page's view made again (away and back, the page kept): the device's answer still closes the loading. */
    @Test
    public void uploadAnswerReachesTheRecreatedView() {
        BaseActivity page = DevicePages.open(UploadlogFragment.class).get();
        XPageFragment upload = DevicePages.page(page);
        // Detach then attach, each committed at once, destroys the fragment's view and builds a
        // new one while the same fragment instance stays.
        page.getSupportFragmentManager().beginTransaction().detach(upload).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(upload).commitNow();
        // findViewById runs after the attach, so the tap goes to the recreated view's button.
        TestBackend.click(page.findViewById(R.id.btn_convert));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The device has no Wi-Fi here, so the answer is the failure; the loading closing shows
        // the answer reached the recreated view.
        TestBackend.await(() -> DevicePages.shows(page, "日志上传失败"));
        assertFalse(loading.isShowing());
    }

    @Test
    public void updatesTheFirmwareNowOrLater() {
        BaseActivity page = DevicePages.open(FirmwareFragment.class).get();
        TestBackend.click(page.findViewById(R.id.btn_now_update));
        // The update-now button sends 2|startUpdate to the device and leaves the page open.
        TestBackend.await(() -> device.received.contains("2|startUpdate"));
        assertFalse(page.isFinishing());

        // The wait-update button finishes the activity at once, so nothing is awaited before the
        // check.
        TestBackend.click(page.findViewById(R.id.btn_wait_update));
        assertTrue(page.isFinishing());
    }
}
