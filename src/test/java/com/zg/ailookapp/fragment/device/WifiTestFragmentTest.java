/*
 * Drives the Wi-Fi debug page against Robolectric's WifiManager shadow. setUp opens the device
 * session, gives the shadow two scan results and a current connection, and the test checks three
 * things: the page lists both networks, its connect card shows the current one, and a password
 * typed into the join dialog becomes a stored WifiConfiguration. tearDown closes the session and
 * recycles the WifiHelper singleton, whose state would otherwise carry into the next test.
 */
package com.zg.ailookapp.fragment.device;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.WifiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import static com.zg.ailookapp.fragment.device.DevicePages.awaitToast;
import static com.zg.ailookapp.fragment.device.DevicePages.clickRow;
import static com.zg.ailookapp.fragment.device.DevicePages.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The phone's own Wi-Fi (WIFI测试, debug page) on the host's Wi-Fi shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class WifiTestFragmentTest {
    private WifiManager wifi;

    @Before
    public void setUp() {
        DevicePages.connect();
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One secured network (WPA2-PSK in its capabilities) and one open network ([ESS] only);
        // cafe is the stronger signal, at -50 dBm against -60.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("cafe", "[WPA2-PSK-CCMP][ESS]", -50),
                scan("library", "[ESS]", -60)));
        // The phone is already on home-phone with network id 3, and the page's connect card is
        // expected to show this SSID.
        WifiInfo current = ShadowWifiInfo.newInstance();
        shadowOf(current).setSSID("home-phone");
        shadowOf(current).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(current);
    }

    @After
    public void tearDown() {
        DevicePages.disconnect();
        WifiHelper.getInstance().recycle();
    }

    /**
     * Builds a bare ScanResult with only SSID, capabilities and signal level set; every other
     * field keeps its default.
     */
    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = capabilities;
        r.level = level;
        return r;
    }

    @Test
    public void listsThePhonesNetworksAndConnectsToOne() {
        BaseActivity page = DevicePages.open(WifiTestFragment.class);
        TestBackend.await(() -> findText(page, "cafe") != null && findText(page, "library") != null);
        View card = page.findViewById(R.id.include_connect);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("home-phone", ((TextView) card.findViewById(R.id.tv_ssid)).getText().toString());

        clickRow(page, "cafe");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("cafe", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.ed_input)).setText("latte123");
        TestBackend.click(dialog.findViewById(R.id.btn_ok));
        awaitToast("网络连接成功");

        // getLastEnabledNetwork gives the (networkId, disableOthers) pair of the last
        // enableNetwork call, so its id finds the configuration the page added.
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(id);
        // WifiConfiguration keeps ASCII SSIDs and passphrases wrapped in double quotes, so cafe
        // and latte123 are expected as "cafe" and "latte123".
        assertEquals("\"cafe\"", config.SSID);
        assertEquals("\"latte123\"", config.preSharedKey);
    }
}
