/*
 * Robolectric tests for the device Wi-Fi page, with the device linked before each test and
 * unlinked after. The page lists the networks the device reports. Joining one sends a "4|" frame
 * whose JSON carries the name and password; the connected card shows the network, and its switch
 * sends "2|closeWifi". The tests cover a wrong then right password, an open network, an empty
 * password and a password that changed on the device.
 */
package com.zg.ailookapp.fragment.device;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The device's Wi-Fi (WIFI设置) against the stand-in glasses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class WifiSettingFragmentTest {
    private StandInDevice device;

    @Before
    public void setUp() {
        device = DevicePages.connect();
    }

    @After
    public void tearDown() {
        DevicePages.disconnect();
    }

    private static View card(BaseActivity page) {
        return page.findViewById(R.id.include_connect);
    }

    /**
     * Returns the connected network's name, or null while the connected card is hidden.
     */
    private static String connected(BaseActivity page) {
        View card = card(page);
        return card.getVisibility() == View.VISIBLE ? ((TextView) card.findViewById(R.id.tv_ssid)).getText().toString() : null;
    }

    /** Types a password into the prompt and confirms it. */
    private static void password(BaseActivity page, String password) {
        EditText field = DevicePages.await(page, R.id.et_code);
        field.setText(password);
        clickText(page, "确定");
    }

    private static BaseActivity openList() {
        BaseActivity page = DevicePages.open(WifiSettingFragment.class);
        // "guest" appearing means the device's network list has arrived and the rows can be
        // tapped.
        TestBackend.await(() -> findText(page, "guest") != null);
        return page;
    }

    @Test
    public void joinsASecuredNetworkWithItsPasswordAndSwitchesItOff() {
        BaseActivity page = openList();
        assertNotNull(findText(page, "home"));
        assertNull(connected(page));

        clickRow(page, "home");
        password(page, "wrong");
        // The wrong password is still sent; the device's refusal shows as a toast and leaves the
        // card hidden.
        assertEquals("4|{\"name\":\"home\",\"password\":\"wrong\"}", awaitSent(device, "4|"));
        awaitToast("Wi-Fi密码错误");
        assertNull(connected(page));

        clickRow(page, "home");
        password(page, "home1234");
        TestBackend.await(() -> "home".equals(connected(page)));
        assertEquals("已连接 | IP地址:10.0.0.2",
                ((TextView) card(page).findViewById(R.id.tv_wifi_state)).getText().toString());
        assertEquals("home", device.wifiName());

        // Switching the card off disconnects the device: the name it reports becomes empty and
        // "home" returns to the list.
        TestBackend.click(((SwitchCompat) card(page).findViewById(R.id.sc_close)));
        awaitSent(device, "2|closeWifi");
        TestBackend.await(() -> connected(page) == null);
        assertEquals("", device.wifiName());
        TestBackend.await(() -> findText(page, "home") != null);
    }

    @Test
    public void joinsAnOpenNetworkWithoutAPassword() {
        BaseActivity page = openList();
        clickRow(page, "guest");
        // An open network is joined without a prompt, and the frame carries an empty password.
        assertEquals("4|{\"name\":\"guest\",\"password\":\"\"}", awaitSent(device, "4|"));
        TestBackend.await(() -> "guest".equals(connected(page)));
    }

    @Test
    public void refusesAnEmptyPassword() {
        BaseActivity page = openList();
        clickRow(page, "office");
        password(page, "");
        awaitToast("请输入密码");
        // An empty password is refused on the page, so no "4|" frame reaches the device.
        assertNull(device.received.stream().filter(s -> s.startsWith("4|")).findFirst().orElse(null));
    }

    @Test
    public void asksAgainWhenTheSavedPasswordNoLongerWorks() {
        BaseActivity first = openList();
        clickRow(first, "office");
        password(first, "office99");
        TestBackend.await(() -> "office".equals(connected(first)));
        TestBackend.click(((SwitchCompat) card(first).findViewById(R.id.sc_close)));
        TestBackend.await(() -> connected(first) == null);
        // The first page's activity is destroyed before a second one opens.
        DevicePages.leave(first);

        BaseActivity page = openList();
        // The device now expects a new password for "office", so the first join attempt fails.
        device.setWifiPassword("office", "changed1");
        clickRow(page, "office");
        // Tapping the known network sends a join with an empty password first; the password prompt
        // that follows then succeeds with the new one.
        assertEquals("4|{\"name\":\"office\",\"password\":\"\"}", awaitSent(device, "4|{\"name\":\"office\",\"password\":\"\"}"));
        password(page, "changed1");
        TestBackend.await(() -> "office".equals(connected(page)));
    }
}
