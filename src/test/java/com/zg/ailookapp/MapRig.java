package com.zg.ailookapp;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.qualara.commoncore.GsonUtils;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.AddressBean;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the map pages: the phone's permissions and location fix, a user logged in through the
 * login screen, the stand-in glasses connected, and pages opened the way the app opens them (a page opens
 * a new BaseActivity; the started intent is then built).
 */
public final class MapRig {
    public final Application app = RuntimeEnvironment.getApplication();
    public StandInDevice device;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public MapRig() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.RECORD_AUDIO);
    }

    /** The phone's GPS fix. */
    public MapRig phoneAt(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(8);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        return this;
    }

    /** Logs a new user in by SMS code on the login screen. */
    public MapRig login() {
        String phone = String.format("134%08d", System.nanoTime() % 100_000_000L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.awaitStarted();
        ((EditText) login.findViewById(R.id.et_register_phone)).setText(phone);
        TestBackend.click(login.findViewById(R.id.tv_register_get_msg));
        ((EditText) login.findViewById(R.id.et_register_msg)).setText(TestBackend.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(login.findViewById(R.id.btn_register_msg_login));
        TestBackend.await(() -> UserManager.getInstance().user != null && phone.equals(UserManager.getInstance().user.getUserTel()));
        shadowOf(app).clearNextStartedActivities();
        return this;
    }

    /** Powers the stand-in glasses on and connects to them as the app's BLE link does. */
    public MapRig connect() {
        device = StandInDevice.powerOn(app, "AA:BB:CC:DD:EE:07", "AiLook-07");
        BleClientUtil.startBleService(app, GsonUtils.fromJson("{\"serviceUUID\":\"" + StandInDevice.SERVICE
                + "\",\"characteristicUUID\":\"" + StandInDevice.FEATURE + "\",\"heartUUID\":\"" + StandInDevice.HEART
                + "\",\"bluetoothMAC\":\"AA:BB:CC:DD:EE:07\"}", DeviceBean.class));
        TestBackend.await(BleClientUtil::isConnected);
        return this;
    }

    public void close() {
        BleClientUtil.stopBleService(app);
    }

    /** Opens a page from a page of the app (HomeActivity hosts the caller), as openNewPage does. */
    public BaseActivity open(Class<? extends XPageFragment> page) {
        return open(new PageOption(page));
    }

    public BaseActivity open(PageOption option) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        option.setNewActivity(true).open(home);
        return next();
    }

    /** Builds the BaseActivity that the app started last. */
    public BaseActivity next() {
        Intent[] started = new Intent[1];
        TestBackend.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BaseActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class, started[0]).setup();
        opened.add(c);
        TestBackend.await(() -> c.get().getSupportFragmentManager().getFragments().size() > 0);
        return c.get();
    }

    /** Destroys the activities opened, as leaving them does. */
    public void closePages() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Saves a favourite place for the logged-in user through the app's Api. */
    public void saveAddress(String name, double lat, double lng) {
        AddressBean a = new AddressBean();
        a.setCustomizeName(name);
        a.setAddressInfo("北京市东城区" + name);
        a.setUcAddressLatitude(lat);
        a.setUcAddressLongitude(lng);
        a.setUserID(UserManager.getInstance().user.getUserID());
        a.setPoiId("fav-" + name);
        Boolean[] done = new Boolean[1];
        Api.getInstance().addAddress(a).subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                done[0] = data;
            }
        });
        TestBackend.await(() -> done[0] != null);
    }

    /** Waits for the device to have received a frame starting with the prefix and returns it. */
    public String received(String prefix) {
        String[] f = new String[1];
        TestBackend.await(() -> (f[0] = device.received.stream().filter(s -> s.startsWith(prefix))
                .reduce((a, b) -> b).orElse(null)) != null);
        return f[0];
    }

    /** Taps the page's map marker of that title, with a maps app that takes baidumap:// links; returns the link it gets. */
    public String walkNaviLink(BaseActivity page, String title) {
        ComponentName maps = new ComponentName("com.example.maps", "Navi");
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("baidumap");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, link);
        MapView map = page.findViewById(R.id.mapView);
        PointF p = map.toScreen(map.getMap().getOverlays().stream().filter(o -> o instanceof Marker
                && title.equals(((Marker) o).getTitle())).map(o -> ((Marker) o).getPosition()).findFirst().get());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
        Intent[] started = new Intent[1];
        TestBackend.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0].getDataString();
    }

    public static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out and returns its row at position. */
    public static View row(RecyclerView rv, int position) {
        TestBackend.await(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the OK button of the running message dialog. */
    public static void confirmMessageDialog() {
        MessageDialog[] d = new MessageDialog[1];
        TestBackend.await(() -> (d[0] = (MessageDialog) BaseDialog.getRunningDialogList().stream()
                .filter(x -> x instanceof MessageDialog).findFirst().orElse(null)) != null
                && d[0].getDialogImpl() != null);
        TestBackend.click(d[0].getDialogImpl().btnSelectPositive);
    }

    /** Finds a view of the given text anywhere under root. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Finds a view of the given content description anywhere under root. */
    public static View findDescription(View root, String description) {
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findDescription(((ViewGroup) root).getChildAt(i), description);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static <T> T notNull(T t) {
        assertNotNull(t);
        return t;
    }
}
