/*
 * Covers the navigation page that the map home opens when the device is already navigating. Setup
 * sends a navigation request to a station, waits for its frame and takes the page the home starts.
 * One test checks the drawn walking route, destination text, position marker, signal indicator and
 * walk link, then ends navigation through a confirm dialog that sends "2|endNavigation". The other
 * closes the device and expects a return to HomeActivity.
 */
package com.zg.ailookapp.fragment.utilities;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.BleClientUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ongoing navigation (BaiduMapNaviFragment), opened by the map home when the device navigates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NavigationPageTest {
    private final MapRig rig = new MapRig();
    private BaseActivity navi;

    @Before
    public void setUp() {
        rig.phoneAt(39.9087, 116.3975).connect();
        BleClientUtil.sendToBleService(1, "51|{\"latlng\":\"39.902926,116.427047\",\"notes\":\"北京站\",\"poiId\":\"bj0008\"}");
        rig.received("51|");
        rig.open(BaiduMapNavFragment.class);
        // The home starts the navigation page itself because the device is navigating, so rig.next
        // returns that page, not the home.
        navi = rig.next();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void showsTheDeviceRouteStateAndSignalAndEndsNavigation() {
        View root = navi.getWindow().getDecorView();
        MapView map = navi.findViewById(R.id.mapView);
        // The route polyline is added asynchronously, so the test waits for it before taking its
        // points.
        TestBackend.await(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        List<LatLng> route = map.getMap().getOverlays().stream().filter(o -> o instanceof Polyline)
                .map(o -> ((Polyline) o).getPoints()).findFirst().get();
        assertTrue(route.size() > 2);
        // The route runs from the phone's position (39.9087) to the destination's longitude
        // (116.427047), checked within 1e-6.
        assertEquals(39.9087, route.get(0).latitude, 1e-6);
        assertEquals(116.427047, route.get(route.size() - 1).longitude, 1e-6);

        TestBackend.await(() -> "北京站".equals(MapRig.text(root, R.id.tv_map_name)));
        // The detail text gives the remaining distance as a whole number of metres.
        assertTrue(MapRig.text(root, R.id.tv_map_detail).matches("距离目的地\\d+米"));
        TestBackend.await(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Marker
                && "当前位置".equals(((Marker) o).getTitle())));
        rig.device.gpsSignal = 0;
        TestBackend.await(() -> "当前设备GPS信号弱".equals(navi.findViewById(R.id.map_signal_state).getContentDescription()));

        TestBackend.await(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Marker
                && "终点".equals(((Marker) o).getTitle())));
        // The walk link on the destination marker uses the phone's position as origin and the
        // station's coordinates as destination.
        assertEquals("baidumap://map/walknavi?origin=39.9087,116.3975&destination=39.902926,116.427047",
                rig.walkNaviLink(navi, "终点"));
        TestBackend.click(navi.findViewById(R.id.tv_navi));
        // Ending needs the confirm dialog accepted before the end frame is sent and the page
        // finishes.
        MapRig.confirmMessageDialog();
        rig.received("2|endNavigation");
        TestBackend.await(navi::isFinishing);
    }

    @Test
    public void aDeviceDisconnectReturnsToTheHomeScreen() {
        rig.device.close();
        Intent[] started = new Intent[1];
        // Polls for the next started activity, storing it in an array because the lambda cannot
        // assign a local.
        TestBackend.await(() -> (started[0] = shadowOf(rig.app).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        // Losing the device both starts HomeActivity and finishes the navigation page.
        assertTrue(navi.isFinishing());
    }
}
