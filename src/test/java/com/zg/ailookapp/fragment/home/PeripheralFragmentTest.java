/*
 * Tests the peripheral page against the device returned by DevicePages.connect. After getBleList
 * the page lists the device's Bluetooth peripherals. Connecting one sends 42| with its MAC and
 * moves it from the list into the connect card, and the card's switch sends 43| and puts it back.
 * A second peripheral is refused while one is connected, both on a reopened page that learns the
 * connection from the device and right after a connect on the same page. The switch still
 * disconnects the first peripheral after such a refusal.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.device.DevicePages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.device.DevicePages.awaitSent;
import static com.zg.ailookapp.fragment.device.DevicePages.awaitToast;
import static com.zg.ailookapp.fragment.device.DevicePages.clickRow;
import static com.zg.ailookapp.fragment.device.DevicePages.clickText;
import static com.zg.ailookapp.fragment.device.DevicePages.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bluetooth peripherals (外设管理) of the stand-in glasses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PeripheralFragmentTest {
    /**
     * MAC of the peripheral listed as 智能手杖; the device's connection state is queried by this
     * value.
     */
    private static final String CANE = "11:22:33:44:55:01";
    private StandInDevice device;

    @Before
    public void setUp() {
        device = DevicePages.connect();
    }

    @After
    public void tearDown() {
        DevicePages.disconnect();
    }

    private static String connected(BaseActivity page) {
        View card = page.findViewById(R.id.include_connect);
        // Null when the connect card is hidden; otherwise the name shown in the card.
        return card.getVisibility() == View.VISIBLE ? ((TextView) card.findViewById(R.id.tv_ssid)).getText().toString() : null;
    }

    private static boolean listed(BaseActivity page, String name) {
        TextView row = findText(page, name);
        // Counts a name only in a list row's tv_username, so the same name in the connect card's
        // tv_ssid is not taken for a listed entry.
        return row != null && row.getId() == R.id.tv_username;
    }

    private static void connect(BaseActivity page, String name) {
        clickRow(page, name);
        // Tapping a row asks for confirmation, and 确定 confirms the connect.
        clickText(page, "确定");
    }

    @Test
    public void connectsAndDisconnectsAPeripheral() {
        BaseActivity page = DevicePages.open(PeripheralFragment.class);
        awaitSent(device, "2|getBleList");
        TestBackend.await(() -> listed(page, "智能手杖") && listed(page, "蓝牙耳机"));

        connect(page, "智能手杖");
        assertTrue(awaitSent(device, "42|").contains("\"mac\":\"" + CANE + "\""));
        TestBackend.await(() -> "智能手杖".equals(connected(page)));
        assertTrue(device.peripheralConnected(CANE));
        // A connected peripheral leaves the list.
        TestBackend.await(() -> !listed(page, "智能手杖"));

        TestBackend.click(((SwitchCompat) page.findViewById(R.id.include_connect).findViewById(R.id.sc_close)));
        assertTrue(awaitSent(device, "43|").contains(CANE));
        TestBackend.await(() -> connected(page) == null && listed(page, "智能手杖"));
        // The device must agree that the cane is disconnected.
        assertEquals(false, device.peripheralConnected(CANE));
    }

    @Test
    public void showsTheConnectedOneOnReturnAndRefusesASecond() {
        BaseActivity first = DevicePages.open(PeripheralFragment.class);
        TestBackend.await(() -> listed(first, "智能手杖"));
        connect(first, "智能手杖");
        TestBackend.await(() -> "智能手杖".equals(connected(first)));
        DevicePages.leave(first);

        BaseActivity page = DevicePages.open(PeripheralFragment.class);
        TestBackend.await(() -> "智能手杖".equals(connected(page)) && listed(page, "蓝牙耳机"));
        connect(page, "蓝牙耳机");
        awaitToast("请先断开智能手杖");
        // After the refusal the cane is still connected on the device.
        assertTrue(device.peripheralConnected(CANE));
    }

    @Test
    public void afterARefusedSecondTheSwitchStillDisconnectsTheFirst() {
        BaseActivity page = DevicePages.open(PeripheralFragment.class);
        TestBackend.await(() -> listed(page, "智能手杖") && listed(page, "蓝牙耳机"));
        connect(page, "智能手杖");
        TestBackend.await(() -> "智能手杖".equals(connected(page)));
        connect(page, "蓝牙耳机");
        awaitToast("请先断开智能手杖");

        TestBackend.click(((SwitchCompat) page.findViewById(R.id.include_connect).findViewById(R.id.sc_close)));
        assertTrue(awaitSent(device, "43|").contains(CANE));
        TestBackend.await(() -> !device.peripheralConnected(CANE));
    }
}
