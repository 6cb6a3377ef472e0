/*
 * Tests the place preview page with a walking route. It is reached either from the first search
 * result on the map home or opened directly with coordinates and place JSON. The preview must draw
 * a solid route with start and end markers and show distance, time and address. It copies a share
 * link to the clipboard and sends a "51|" navigation frame that ends the page and records the
 * place. Other cases cover a place too far to walk, where route planning fails, and a preview with
 * navigation already running, where the button ends navigation.
 */
package com.zg.ailookapp.fragment.utilities;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.core.PageOption;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Place preview and walking route (BaiduMapLocateFragment), opened from a search result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PlacePreviewTest {
    private final MapRig rig = new MapRig();

    @Before
    public void setUp() {
        rig.phoneAt(39.9087, 116.3975).login().connect();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Taps the whole first row rather than its navigate icon, which opens the preview page;
     * rig.next then returns that page.
     */
    private BaseActivity previewOfFirstResult(String keyword) {
        BaseActivity home = rig.open(BaiduMapNavFragment.class);
        // The search needs the phone's location, so the test waits for the map to have it before
        // opening the dialog.
        TestBackend.await(() -> ((MapView) home.findViewById(R.id.mapView)).getMap().getLocationData() != null);
        TestBackend.click(home.findViewById(R.id.tv_map_search));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.map_search)).setText(keyword);
        RecyclerView rv = d.findViewById(R.id.rv_search);
        TestBackend.await(() -> rv.getAdapter().getItemCount() > 0);
        TestBackend.click(MapRig.row(rv, 0));
        return rig.next();
    }

    private static List<Overlay> overlays(BaseActivity page) {
        return ((MapView) page.findViewById(R.id.mapView)).getMap().getOverlays();
    }

    @Test
    public void drawsTheWalkingRouteSharesThePlaceAndStartsNavigation() {
        BaseActivity page = previewOfFirstResult("博物馆");
        View root = page.getWindow().getDecorView();
        assertEquals("中国国家博物馆", MapRig.text(root, R.id.tv_map_name));
        // The detail line holds the distance in metres, the walking minutes and the address,
        // separated by " | ", once the route is planned.
        TestBackend.await(() -> MapRig.text(root, R.id.tv_map_detail).matches("\\d+m \\| \\d+分钟 \\| 北京市东城区东长安街16号"));
        // The walking route must be drawn as a solid line, not a dotted one.
        assertTrue(overlays(page).stream().anyMatch(o -> o instanceof Polyline && !((Polyline) o).isDottedLine()));
        assertTrue(overlays(page).stream().anyMatch(o -> o instanceof Marker && "起点".equals(((Marker) o).getTitle())));
        assertTrue(overlays(page).stream().anyMatch(o -> o instanceof Marker && "终点".equals(((Marker) o).getTitle())));
        assertEquals("baidumap://map/walknavi?origin=39.9087,116.3975&destination=39.905171,116.401216",
                rig.walkNaviLink(page, "终点"));

        TestBackend.click(page.findViewById(R.id.iv_share));
        MapRig.awaitToast("已经复制地点，请到微信分享给好友");
        String link = ((ClipboardManager) rig.app.getSystemService(ClipboardManager.class)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        // The coordinates are URL-encoded, so the comma becomes %2C in "39.905171%2C116.401216".
        assertTrue(link, link.startsWith(Api.lanHost + "/Agreement/ShareAddress?GpsAddress=39.905171%2C116.401216&name="));

        // Navigating sends the place's poiId in the frame, finishes the preview and adds the place
        // to the search history.
        TestBackend.click(page.findViewById(R.id.tv_navi));
        assertTrue(rig.received("51|").contains("\"poiId\":\"bj0005\""));
        TestBackend.await(page::isFinishing);
        assertTrue(SPUtils.getInstance().getString("locHistory").contains("中国国家博物馆"));
    }

    @Test
    public void aPlaceTooFarToWalkToHasNoRoute() {
        // Passes a Shanghai place while the phone is in Beijing, so walking route planning fails
        // and the detail falls back to the address alone.
        BaseActivity page = rig.open(new PageOption(BaiduMapLocateFragment.class)
                .putDouble("lat", 31.239703).putDouble("long", 121.499718)
                .putString("data", "{\"name\":\"东方明珠广播电视塔\",\"uid\":\"sh0001\",\"address\":\"上海市浦东新区世纪大道1号\","
                        + "\"location\":{\"latitude\":31.239703,\"longitude\":121.499718}}"));
        MapRig.awaitToast("步行路线规划失败");
        assertEquals("上海市浦东新区世纪大道1号", MapRig.text(page.getWindow().getDecorView(), R.id.tv_map_detail));
        assertTrue(overlays(page).stream().noneMatch(o -> o instanceof Polyline));
    }

    @Test
    public void anOngoingNavigationIsEndedFromThePreview() {
        // The state extra 1 marks a navigation in progress, which turns the navigate button into
        // "退出"; iv2 then ends navigation after confirmation.
        BaseActivity page = rig.open(new PageOption(BaiduMapLocateFragment.class)
                .putDouble("lat", 39.902926).putDouble("long", 116.427047).putInt("state", 1)
                .putString("data", "{\"name\":\"北京站\",\"uid\":\"bj0008\",\"address\":\"北京市东城区毛家湾胡同甲13号\","
                        + "\"location\":{\"latitude\":39.902926,\"longitude\":116.427047}}"));
        assertEquals("退出", MapRig.text(page.getWindow().getDecorView(), R.id.tv_navi));
        TestBackend.click(page.findViewById(R.id.iv2));
        MapRig.confirmMessageDialog();
        rig.received("2|endNavigation");
        TestBackend.await(page::isFinishing);
    }
}
