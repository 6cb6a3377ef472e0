package com.zg.ailookapp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.AboutFragment;
import com.zg.ailookapp.fragment.HomeFragment;
import com.zg.ailookapp.fragment.ai.AiIatFragment;
import com.zg.ailookapp.fragment.mine.FindFragment;
import com.zg.ailookapp.fragment.mine.MineFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.UserManager;
import com.zg.ailookapp.widget.OptimizedArcView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell (issue 14): login reaches HomeActivity, its tabs, the device dashboard and the Find tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HomeShellTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInDevice device;

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
        BleClientUtil.stopBleService(RuntimeEnvironment.getApplication());
        if (device != null) device.close();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in on the login screen by SMS code; returns the intent it started. */
    private Intent loginOnScreen(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.awaitStarted();
        ((EditText) login.findViewById(R.id.et_register_phone)).setText(phone);
        login.findViewById(R.id.tv_register_get_msg).performClick();
        ((EditText) login.findViewById(R.id.et_register_msg)).setText(TestBackend.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.rb_agree)).setChecked(true);
        login.findViewById(R.id.btn_register_msg_login).performClick();
        TestBackend.await(login::isFinishing);
        TestBackend.await(() -> UserManager.getInstance().user != null
                && phone.equals(UserManager.getInstance().user.getUserTel()));
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    private HomeActivity home(Intent intent) {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Fragment shown(HomeActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void select(HomeActivity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Job 1: after login the home opens on the device tab; the tabs switch; back from a page returns to its tab. */
    @Test
    public void loginReachesHomeWithItsThreeTabs() {
        HomeActivity home = home(loginOnScreen("15200000001"));
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("设备", tabs.getTabAt(0).getText());
        assertEquals("发现", tabs.getTabAt(1).getText());
        assertEquals("我的", tabs.getTabAt(2).getText());
        assertTrue(shown(home) instanceof HomeFragment);

        select(home, 1);
        assertTrue(shown(home) instanceof FindFragment);
        select(home, 2);
        assertTrue(shown(home) instanceof MineFragment);

        // a page opened from the tab comes in its own container; closing it leaves the tab as it was
        shown(home).getView().findViewById(R.id.tv_about).performClick();
        Intent page = nextStarted();
        assertEquals(BaseActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.toUri(0).contains(AboutFragment.class.getName()));
        opened.get(0).pause().stop().restart().resume();
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(shown(home) instanceof MineFragment);

        // started again by a plain intent (navigation lost the device): back on the device tab
        opened.get(0).newIntent(new Intent(home, HomeActivity.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof HomeFragment);
    }

    /** The BleEvents of the BLE service become the dashboard's messages. */
    @Test
    public void bleEventsBecomeDashboardMessages() {
        Message m = HomeActivity.toMessage(new BleEvent(5, "AiLook"));
        assertEquals(12, m.what);
        assertEquals(5, m.arg1);
        assertEquals(6, HomeActivity.toMessage(new BleEvent(6, "")).arg1);
        assertNull(HomeActivity.toMessage(new BleEvent(9, "正在连接设备")));

        m = push("5", "76@1");
        assertEquals(111, m.arg1);
        assertEquals("76", m.obj);
        assertEquals(1, m.arg2);
        m = push("6", "{\"netType\":6,\"name\":\"Home\",\"ip\":\"10.0.0.2\"}");
        assertEquals(110, m.arg1);
        assertEquals(6, m.arg2);
        assertEquals("Home", m.obj);
        assertEquals(112, push("11", "7").arg1);
        assertEquals("1", push("12", "1").obj);
        assertEquals(71, push("71", "{\"recording\":true}").arg1);
        assertEquals(99, push("10011", "0").arg1);
        assertNull(push("10011", "1"));
        assertNull(push("6", "not json"));
        assertNull(push("22", "[]"));
    }

    private static Message push(String tag, String content) {
        BleEvent e = new BleEvent(7, "dev_msg");
        e.setControlModel(new ControlModel(tag, content));
        Message m = HomeActivity.toMessage(e);
        if (m != null) assertEquals(11, m.what);
        return m;
    }

    private static String bind(String sn) {
        Boolean[] ok = new Boolean[1];
        Api.getInstance().deviceBind1(sn).subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                ok[0] = data;
            }
        });
        TestBackend.await(() -> ok[0] != null);
        return String.valueOf(ok[0]);
    }

    /** Job 2 (and 3, one device bound): the dashboard shows the device's pushes and its commands reach it. */
    @Test
    public void dashboardShowsPushesAndSendsCommands() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        Intent intent = loginOnScreen("15200000002");
        assertEquals("true", bind("AL2025000009"));
        device = StandInDevice.powerOn(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:09", "AiLook-09");
        HomeActivity home = home(intent);
        View dash = shown(home).getView();
        TestBackend.await(BleClientUtil::isSucess);
        TextView battery = dash.findViewById(R.id.tv_battery_num);
        OptimizedArcView volume = dash.findViewById(R.id.oav_volume);
        TestBackend.await(() -> battery.getText().toString().contains("%") && volume.getProgress() > 0);
        float before = volume.getProgress();

        dash.findViewById(R.id.ib_plus).performClick();
        TestBackend.await(() -> device.received.contains("2|volumeUp"));
        TestBackend.await(() -> volume.getProgress() == before + 10);
        dash.findViewById(R.id.ib_add).performClick();
        TestBackend.await(() -> volume.getProgress() == before);

        dash.findViewById(R.id.iv_lock).performClick();
        TestBackend.await(() -> dash.findViewById(R.id.iv_unlock).getVisibility() == View.VISIBLE);
        dash.findViewById(R.id.iv_unlock).performClick();
        TestBackend.await(() -> dash.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE);
        dash.findViewById(R.id.iv_find_device).performClick();
        TestBackend.await(() -> device.received.contains("2|findDevice"));
        dash.findViewById(R.id.iv_refresh).performClick();
        TestBackend.await(() -> device.received.contains("2|refreshData"));
    }

    /** Job 7: the new-user gift, then a Find row opens its AI page after the points check. */
    @Test
    public void findTabGiftAndPointsCheck() {
        HomeActivity home = home(loginOnScreen("15200000003"));
        select(home, 1);
        TestBackend.await(() -> home.getWindow().getDecorView().getRootView() != null);
        // NewUserDialog shows the gift; "got it" tells the server the user has seen it
        android.app.Dialog gift = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        gift = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("+100", ((TextView) gift.findViewById(R.id.tv_give_coin)).getText().toString());
        gift.findViewById(R.id.iv_i_know).performClick();
        TestBackend.await(() -> UserManager.getInstance().user.getIsRegister() == 1);

        androidx.recyclerview.widget.RecyclerView rv = shown(home).getView().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] page = new Intent[1];
        TestBackend.await(() -> (page[0] = nextStarted()) != null);
        assertTrue(page[0].toUri(0).contains(AiIatFragment.class.getName()));
    }
}
