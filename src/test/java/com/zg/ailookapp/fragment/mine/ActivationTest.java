/*
 * Exercises the device activation page, reached by binding and connecting a device and then
 * tapping its activate link in the device list. openActivation does that setup for one row of
 * LABELS and hands back the page's controller; the test keeps the device object through a one-slot
 * array. saved parses the device stored under connected_device, which lets the tests check its
 * activation state and SN. The scan path activates the device and sends it the code. The other
 * paths are an empty code, a code the device refuses, and a code the server refuses. tearDown
 * closes every page and stops the BLE service.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BleClientUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.mine.DevicePages.LABELS;
import static com.zg.ailookapp.fragment.mine.DevicePages.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 激活设备 (ScanInputFragment), opened from the connected, not yet activated device in 我的设备. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ActivationTest {

    @After
    public void tearDown() {
        // Closes every page a test opened and stops the BLE service, so the next test starts with
        // no open pages or connection.
        DevicePages.closeAll();
        BleClientUtil.stopBleService(app());
    }

    /** Signs in, binds and connects the device, then opens its activation page from its row. */
    private static ActivityController<BaseActivity> openActivation(String phone, int label, StandInDevice[] device) {
        DevicePages.login(phone);
        // The bind call answers with the string "true" when it succeeds.
        assertEquals("true", DevicePages.bind(LABELS[label][0]));
        DevicePages.grantBluetooth();
        device[0] = StandInDevice.powerOn(app(), LABELS[label][2], "AiLook");
        // The device accepts this label's code unless a test changes it later.
        device[0].activationCode = LABELS[label][1];
        BaseActivity devices = DevicePages.open(DeviceBindFragment.class).get();
        RecyclerView rv = devices.findViewById(R.id.rv_my_device);
        // The new account has exactly one bound device, so the list must show one row.
        TestBackend.await(() -> rv.getChildCount() == 1);
        TestBackend.click(rv.getChildAt(0).findViewById(R.id.iv_my_device_connect));
        TestBackend.await(() -> DevicePages.shows(devices, "设备连接成功"));
        // The success dialog must be dismissed before the activate link is checked.
        DevicePages.tap(devices, "确定");
        // The link appears only once the connected device reports that it is not activated.
        TestBackend.await(() -> rv.getChildAt(0).findViewById(R.id.tv_my_device_active).getVisibility() == View.VISIBLE);
        TestBackend.click(rv.getChildAt(0).findViewById(R.id.tv_my_device_active));
        ActivityController<BaseActivity> page = DevicePages.started();
        assertTrue(DevicePages.page(page.get()) instanceof ScanInputFragment);
        // The page shows the device name built from the index, so label 4 gives AiLook-05.
        assertTrue(DevicePages.shows(page.get(), "AiLook-0" + (label + 1)));
        return page;
    }

    /**
     * Parses the stored JSON on each call, so it always reflects the latest saved device.
     */
    private static DeviceBean saved() {
        return GsonUtils.fromJson(SPUtils.getInstance().getString("connected_device"), DeviceBean.class);
    }

    /** The code scanned from the device's card → the server activates → the device confirms over BLE. */
    @Test
    public void activatesWithTheScannedCode() throws Exception {
        StandInDevice[] device = new StandInDevice[1];
        ActivityController<BaseActivity> controller = openActivation("13300000011", 4, device);
        BaseActivity page = controller.get();
        // The saved device starts with activation state 0.
        assertEquals(0, saved().getActivationState());

        TestBackend.click(page.findViewById(R.id.tv_scan_input_scan));
        // The scan result must arrive at the activity through its controller; the field is then
        // filled asynchronously, hence the wait.
        DevicePages.scan(controller, LABELS[4][1]);
        EditText code = page.findViewById(R.id.et_scan_input_active_code);
        TestBackend.await(() -> LABELS[4][1].equals(code.getText().toString()));

        ((CheckBox) page.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(page.findViewById(R.id.tv_scan_input_active));
        // Activating first shows a prompt that must be accepted with 同意.
        DevicePages.tap(page, "同意");
        TestBackend.await(() -> DevicePages.shows(page, "设备激活成功"));
        // The device gets the frame 10| followed by the code, after the server has accepted it.
        assertTrue(device[0].received.contains("10|" + LABELS[4][1]));
        // The saved device moves to state 1 and now carries the label's SN.
        assertEquals(1, saved().getActivationState());
        assertEquals(LABELS[4][0], saved().getDeviceSNCode());

        DevicePages.tap(page, "确定");
        // Tapping 确定 on the success dialog closes the page.
        TestBackend.await(page::isFinishing);
    }

    /** A typed code the device does not take: its 1002 answer is shown; the saved device stays not activated. */
    @Test
    public void showsTheDevicesRefusalAndRefusesAnEmptyCode() {
        StandInDevice[] device = new StandInDevice[1];
        BaseActivity page = openActivation("13300000012", 5, device).get();
        // The code is changed after the page opens, so the label's own code typed below passes the
        // server but is refused by the device.
        device[0].activationCode = "AAAA-BBBB-CCCC-DDDD"; // the card belongs to another device

        ((CheckBox) page.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(page.findViewById(R.id.tv_scan_input_active));
        DevicePages.tap(page, "同意");
        // The code field is still empty, so the page asks for a code and sends nothing to the
        // device.
        TestBackend.await(() -> "请输入激活码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(device[0].received.stream().anyMatch(f -> f.startsWith("10|")));

        // unticked agreement: the prompt ticks it and goes on
        ((CheckBox) page.findViewById(R.id.rb_agree)).setChecked(false);
        ((EditText) page.findViewById(R.id.et_scan_input_active_code)).setText(LABELS[5][1].toLowerCase());
        // The lowercase form of label 5's code is typed, and with the agreement unticked the page
        // shows the risk prompt before going on.
        TestBackend.click(page.findViewById(R.id.tv_scan_input_active));
        TestBackend.await(() -> DevicePages.shows(page, "请您阅读并同意《风险告知书》"));
        DevicePages.tap(page, "确定");
        TestBackend.await(() -> DevicePages.shows(page, "设备激活失败"));
        // Accepting the prompt leaves the agreement box ticked.
        assertTrue(((CheckBox) page.findViewById(R.id.rb_agree)).isChecked());
        assertTrue(DevicePages.shows(page, "激活码与设备不符"));
        assertTrue(DevicePages.shows(page, "重新激活"));
        // A refused activation leaves the saved state at 0.
        assertEquals(0, saved().getActivationState());
    }

    /** A wrong code is refused by the server before anything goes to the device. */
    @Test
    public void showsTheServersRefusal() {
        StandInDevice[] device = new StandInDevice[1];
        BaseActivity page = openActivation("13300000013", 6, device).get();
        ((EditText) page.findViewById(R.id.et_scan_input_active_code)).setText("ZZZZZZZZZZZZZZZZ");
        ((CheckBox) page.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(page.findViewById(R.id.tv_scan_input_active));
        DevicePages.tap(page, "同意");
        // The server refuses the code, so the page shows its own error text and the device never
        // gets a 10| frame.
        TestBackend.await(() -> DevicePages.shows(page, "设备激活失败"));
        assertTrue(DevicePages.shows(page, "激活码错误"));
        assertFalse(device[0].received.stream().anyMatch(f -> f.startsWith("10|")));
    }
}
