/*
 * Robolectric tests for the bound-device page (DeviceBindFragment), opened through DevicePages
 * against TestBackend. Each test logs in with its own phone number, binds SNs taken from LABELS,
 * and then drives the page with clicks. Because the UI and the SPUtils caches change
 * asynchronously, the tests poll them with TestBackend.await. The row helper finds a device's row
 * by its SN text. Within the first test the steps must run in order, since disconnecting needs a
 * connection and unbinding follows the disconnect.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.BleClientUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.mine.DevicePages.LABELS;
import static com.zg.ailookapp.fragment.mine.DevicePages.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的设备 (DeviceBindFragment): the bound devices, connecting, disconnecting, unbinding and binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MyDevicesTest {

    /**
     * Runs after every test, including failed ones: it closes the opened pages and then stops the
     * BLE service, so that a connection or scan from one test does not carry into the next.
     */
    @After
    public void tearDown() {
        DevicePages.closeAll();
        BleClientUtil.stopBleService(app());
    }

    private static RecyclerView list(BaseActivity page) {
        return page.findViewById(R.id.rv_my_device);
    }

    /**
     * Casts without checking, so an id that is absent or names a non-TextView view throws instead
     * of returning text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The shown row of the device with this SN. */
    private static View row(BaseActivity page, String sn) {
        // The row is looked up again inside await on each poll, because the adapter may not have
        // laid out or bound the row yet when the call starts.
        RecyclerView rv = list(page);
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        TestBackend.await(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                // Children without the SN view, such as an empty-view item, are skipped. The text
                // must match "SN：" (full-width colon) plus the SN exactly. Only attached children
                // are searched, so a row scrolled out of view is not found.
                if (row.findViewById(R.id.tv_my_device_buy_date) != null && text(row, R.id.tv_my_device_buy_date).equals("SN：" + sn)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void listsConnectsDisconnectsAndUnbindsDevices() {
        // A phone number used by no other test keeps each test's bound devices apart on the
        // backend.
        DevicePages.login("13300000001");
        // DevicePages.bind returns the string "true" when the bind succeeds, not a boolean.
        assertEquals("true", DevicePages.bind(LABELS[0][0]));
        assertEquals("true", DevicePages.bind(LABELS[1][0]));
        DevicePages.grantBluetooth();
        StandInDevice.powerOn(app(), LABELS[0][2], "AiLook-01");

        BaseActivity page = DevicePages.open(DeviceBindFragment.class).get();
        // Both bound devices must be in the adapter before rows are searched.
        TestBackend.await(() -> list(page).getAdapter().getItemCount() == 2);
        View first = row(page, LABELS[0][0]);
        assertEquals("AiLook-01", text(first, R.id.tv_my_device_name));
        assertEquals("未激活", text(first, R.id.tv_my_device_state));
        assertEquals("型号：AL-G1", text(first, R.id.tv_my_device_number));
        // The page header has its own tv_my_device_state, separate from the row's "未激活", and it
        // starts out as not connected.
        assertEquals("当前未连接设备", ((TextView) page.findViewById(R.id.tv_my_device_state)).getText().toString());
        TestBackend.click(first.findViewById(R.id.tv_my_device_look));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_my_device_detail).getVisibility());

        // connect: the connect dialog shows until the device answers
        ImageView connect = first.findViewById(R.id.iv_my_device_connect);
        assertEquals("连接设备", connect.getContentDescription().toString());
        TestBackend.click(connect);
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertEquals("正在连接设备", ((TextView) connecting.findViewById(R.id.tv_name)).getText().toString());
        // The connecting dialog is expected to stay open until the header switches to connected,
        // and to be closed by then.
        TestBackend.await(() -> "已连接设备".equals(((TextView) page.findViewById(R.id.tv_my_device_state)).getText().toString()));
        assertFalse(connecting.isShowing());
        assertEquals("AiLook-01", ((TextView) page.findViewById(R.id.tv_my_device_name)).getText().toString());
        TestBackend.await(() -> DevicePages.shows(page, "设备连接成功"));
        // The saved connected device is stored as a string that contains the SN.
        assertTrue(SPUtils.getInstance().getString("connected_device").contains(LABELS[0][0]));
        // battery, network and volume the device reports go to the caches other screens read
        TestBackend.await(() -> SPUtils.getInstance().getString("tmp_battery").equals("{\"battery\":80,\"state\":0}")
                && SPUtils.getInstance().getInt("tmp_volume") == 5 && SPUtils.getInstance().getString("tmp_net").contains("netType"));
        // Dismisses the connection-success dialog.
        DevicePages.tap(page, "确定");

        // disconnect
        TestBackend.await(() -> "断开连接".equals(row(page, LABELS[0][0]).findViewById(R.id.iv_my_device_connect).getContentDescription()));
        TestBackend.click(row(page, LABELS[0][0]).findViewById(R.id.iv_my_device_connect));
        TestBackend.await(() -> "当前未连接设备".equals(((TextView) page.findViewById(R.id.tv_my_device_state)).getText().toString()));
        assertEquals("已断开连接~", ShadowToast.getTextOfLatestToast());
        // Disconnecting clears the battery cache to an empty string.
        assertEquals("", SPUtils.getInstance().getString("tmp_battery"));

        // unbind the first: it leaves the list and the saved device is forgotten
        TestBackend.await(() -> !DevicePages.shows(page, "设备连接成功"));
        TestBackend.click(row(page, LABELS[0][0]).findViewById(R.id.tv_my_device_unbind));
        TestBackend.await(() -> DevicePages.shows(page, "您确定要解绑设备“AiLook-01”？"));
        DevicePages.tap(page, "确定");
        TestBackend.await(() -> list(page).getAdapter().getItemCount() == 1);
        // Unbinding the connected device also clears connected_device.
        assertEquals("", SPUtils.getInstance().getString("connected_device"));
        // Called only for its wait, which confirms the second device's row is still shown.
        row(page, LABELS[1][0]);
        // the server agrees: another device list has only the second one
        BaseActivity again = DevicePages.open(DeviceBindFragment.class).get();
        TestBackend.await(() -> list(again).getAdapter().getItemCount() == 1);
        row(again, LABELS[1][0]);

        // the debug panel: 扫描蓝牙 scans for the glasses with the legacy helper, 发送指令 lists its commands
        ShadowBluetoothLeScanner scanner = shadowOf(app().getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner());
        // Records the scan count first, so the assertion checks for exactly one new scan callback.
        int scans = scanner.getScanCallbacks().size();
        TestBackend.click(again.findViewById(R.id.btn_receive));
        assertEquals(scans + 1, scanner.getScanCallbacks().size());
        TestBackend.click(again.findViewById(R.id.btn_send));
        AlertDialog commands = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("获取设备配置项", commands.getListView().getAdapter().getItem(0));
        // 流式对话: GetChatStream streams GetChat's answer in pieces, the page logs it once the last arrives
        ((EditText) again.findViewById(R.id.et_forget_phone)).setText("你好");
        TestBackend.click(again.findViewById(R.id.btn_add_sn1));
        TestBackend.await(() -> ShadowLog.getLogsForTag("我的设备").stream()
                .anyMatch(l -> l.msg.equals("收到: **小路**：你问的是「你好」。有什么具体想了解的可以接着问我。")));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        DevicePages.login("13300000002");
        BaseActivity page = DevicePages.open(DeviceBindFragment.class).get();
        TestBackend.await(() -> DevicePages.shows(page, "暂无数据"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_my_device).getVisibility());
        // With no devices the adapter holds a single item, the empty view, so the count minus one
        // is 0.
        assertEquals(0, list(page).getAdapter().getItemCount() - 1); // the empty view is the only item
    }

    @Test
    public void aConnectionThatDoesNotCompleteFailsAfter30Seconds() {
        DevicePages.login("13300000003");
        assertEquals("true", DevicePages.bind(LABELS[7][0]));
        DevicePages.grantBluetooth();
        // the phone's Bluetooth is on, the glasses are off: the scan finds nothing
        shadowOf(app().getSystemService(android.bluetooth.BluetoothManager.class).getAdapter()).setEnabled(true);
        BaseActivity page = DevicePages.open(DeviceBindFragment.class).get();
        View row = row(page, LABELS[7][0]);
        TestBackend.click(row.findViewById(R.id.iv_my_device_connect));
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        // Advances the main looper 31 seconds, one past the 30-second connection timeout, so the
        // failure path runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestBackend.await(() -> DevicePages.shows(page, "设备连接失败"));
        assertFalse(connecting.isShowing());
        assertTrue(DevicePages.shows(page, "由于蓝牙错误，设备连接失败！"));
        assertTrue(DevicePages.shows(page, "重新连接"));
    }

    /** The title's "+" opens the scanner; the text before the first ';' of the code is the SN. */
    @Test
    public void bindsAScannedDeviceAndATypedSn() throws Exception {
        DevicePages.login("13300000004");
        ActivityController<BaseActivity> controller = DevicePages.open(DeviceBindFragment.class);
        BaseActivity page = controller.get();
        // The list must be empty before binding, so the item count later shows exactly the devices
        // added here.
        TestBackend.await(() -> DevicePages.shows(page, "暂无数据"));

        // The "+" is found by its content description, searching the whole decor view, which
        // includes the title bar.
        View plus = findByDescription(page.getWindow().getDecorView(), "添加设备");
        TestBackend.click(plus);
        // The scanned code is the SN, then ";AL-G1;2025". Only the part before the first ';'
        // should be bound.
        DevicePages.scan(controller, LABELS[3][0] + ";AL-G1;2025");
        // Waiting for the child count as well ensures the new row is laid out before row()
        // searches.
        TestBackend.await(() -> list(page).getAdapter().getItemCount() == 1 && list(page).getChildCount() == 1);
        row(page, LABELS[3][0]);

        // the menu's "输入SN码": empty input is refused, an unknown SN shows the server's message
        DeviceBindFragment fragment = (DeviceBindFragment) DevicePages.page(page);
        // Opens the add menu directly on the fragment, anchored to "+".
        fragment.showPopupWindow(plus);
        TestBackend.await(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        TestBackend.click(menu.getContentView().findViewById(R.id.menu2));
        TestBackend.await(() -> page.getWindow().getDecorView().findViewById(R.id.et_code) != null);
        TestBackend.click(page.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        TestBackend.await(() -> "输入的内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.getWindow().getDecorView().findViewById(R.id.et_code)).setText("AL2099999999");
        TestBackend.click(page.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        // The server's rejection appears as the WaitDialog message, not as a toast.
        TestBackend.await(() -> "设备SN码不存在".equals(String.valueOf(WaitDialog.getMessage())));

        fragment.showPopupWindow(plus);
        // Waits for a popup other than the first menu, so that the click goes to the newly shown
        // one.
        TestBackend.await(() -> shadowOf(app()).getLatestPopupWindow() != menu && shadowOf(app()).getLatestPopupWindow().isShowing());
        TestBackend.click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.menu2));
        TestBackend.await(() -> page.getWindow().getDecorView().findViewById(R.id.et_code) != null);
        ((EditText) page.getWindow().getDecorView().findViewById(R.id.et_code)).setText(LABELS[2][0]);
        TestBackend.click(page.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        TestBackend.await(() -> list(page).getAdapter().getItemCount() == 2);
        row(page, LABELS[2][0]);
    }

    /**
     * Depth-first, pre-order search that returns the first view whose description matches, or
     * null. String.valueOf turns a missing description into "null", so views without one never
     * match an ordinary label.
     */
    private static View findByDescription(View v, String description) {
        if (description.contentEquals(String.valueOf(v.getContentDescription()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByDescription(g.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
