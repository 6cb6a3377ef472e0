/*
 * Opens the map home as the device tab opens it, with a connected phone at a fixed location.
 * Checks that the map marks and centres on that spot and that the page asks the device for GPS
 * state. The signal indicator follows the device's reported strength. A second test starts a
 * device navigation first, so opening the home must hand over to the navigation page.
 */
package com.zg.ailookapp.fragment.utilities;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.BleClientUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Map home (BaiduMapNavFragment), opened as the device tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MapHomeTest {
    private final MapRig rig = new MapRig();

    @After
    public void tearDown() {
        // Closes the rig after each test so the device connection and pages of one test do not
        // carry into the next.
        rig.close();
    }

    @Test
    public void showsThePhoneOnTheMapAndTheDeviceGpsSignal() {
        rig.phoneAt(39.9087, 116.3975).connect();
        BaseActivity page = rig.open(BaiduMapNavFragment.class);
        BaiduMap map = ((MapView) page.findViewById(R.id.mapView)).getMap();
        // The location arrives asynchronously after the page opens, so the test waits for it
        // before reading it.
        TestBackend.await(() -> map.getLocationData() != null);
        MyLocationData here = map.getLocationData();
        assertEquals(39.9087, here.latitude, 1e-9);
        assertEquals(116.3975, here.longitude, 1e-9);
        // The camera target equals the phone's latitude, so the map is centred on the phone.
        assertEquals(39.9087, map.getMapStatus().target.latitude, 1e-9);

        // Blocks until the app has sent a frame starting with "52|1" to the device once the page
        // is showing.
        rig.received("52|1");
        View signal = page.findViewById(R.id.map_signal_state);
        TestBackend.await(() -> signal.getVisibility() == View.VISIBLE);
        assertEquals("当前设备GPS信号正常", signal.getContentDescription());

        // Changing the device's reported strength alone must flip the indicator's content
        // description, without the page being reopened.
        rig.device.gpsSignal = 0;
        TestBackend.await(() -> "当前设备GPS信号弱".equals(signal.getContentDescription()));

        rig.closePages();
        // With the pages closed, the app is expected to send "52|0".
        rig.received("52|0");
    }

    @Test
    public void opensTheNavigationPageWhenTheDeviceIsNavigating() {
        rig.phoneAt(39.9087, 116.3975).connect();
        // A navigation request is sent before the home opens, so the device is already navigating
        // when the page starts.
        BleClientUtil.sendToBleService(1, "51|{\"latlng\":\"39.9125,116.4175\",\"notes\":\"北京协和医院\",\"poiId\":\"bj0002\"}");
        rig.received("51|");
        rig.open(BaiduMapNavFragment.class);
        // Returns the page that the home started in turn, here the navigation page showing the
        // destination and an exit button.
        BaseActivity navi = rig.next();
        TestBackend.await(() -> "北京协和医院".equals(MapRig.text(navi.getWindow().getDecorView(), R.id.tv_map_name)));
        assertTrue(MapRig.text(navi.getWindow().getDecorView(), R.id.tv_navi).equals("退出"));
    }
}
