/*
 * Drives the app's home screen end to end under Robolectric. Each test logs a fresh phone number
 * in through the login screen, builds HomeActivity from the intent that login leaves, and then
 * checks the visible tab fragment, the dialogs, the intents started and the commands the device
 * received. Every HomeActivity built through home() is recorded in opened, so tearDown can destroy
 * them, stop the BLE service, close any powered-on device and reset the backend's app versions
 * before the next test. homeWithDevice grants permissions, binds, optionally activates and powers
 * on the glasses before building the home, so that its auto-connect on launch finds them. The last
 * tests call HomeActivity.toMessage directly to check how BleEvents become dashboard messages,
 * with no UI.
 */
package com.zg.ailookapp.activity;

import android.Manifest;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.ScanHost;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.fragment.ai.AiIatFragment;
import com.zg.ailookapp.fragment.ai.draw.DrawFragment;
import com.zg.ailookapp.fragment.find.QRCodeFragment;
import com.zg.ailookapp.utils.UserManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.dialog.AddDeviceDialog;
import com.zg.ailookapp.dialog.DeviceGuideDialog;
import com.zg.ailookapp.fragment.mine.DevicePages;
import com.zg.ailookapp.fragment.mine.DeviceBindFragment;
import com.zg.ailookapp.fragment.mine.DeviceGuideFragment;
import com.zg.ailookapp.fragment.mine.ScanInputFragment;
import com.zg.ailookapp.fragment.mine.CommonToolFragment;
import com.zg.ailookapp.fragment.device.ParamFragment;
import com.zg.ailookapp.fragment.device.WifiSettingFragment;
import com.zg.ailookapp.fragment.home.AcquaintanceFragment;
import com.zg.ailookapp.fragment.home.PeripheralFragment;
import com.zg.ailookapp.fragment.utilities.BaiduMapNavFragment;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.model.bean.DeviceListBean;
import com.xuexiang.xqrcode.ui.CaptureActivity;
import com.zg.ailookapp.fragment.AboutFragment;
import com.zg.ailookapp.fragment.HomeFragment;
import com.zg.ailookapp.fragment.mine.FindFragment;
import com.zg.ailookapp.fragment.mine.MineFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.widget.OptimizedArcView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import com.zg.ailookapp.service.AssistantService;
import org.robolectric.shadows.ShadowSurfaceView;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.fragment.DebugTestFragment;
import com.zg.ailookapp.test1.ScannerActivity;
import com.zg.ailookapp.test1.ScannerView;
import com.zg.ailookapp.utils.AssistanUtil;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import java.io.File;
import java.util.Arrays;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell: login reaches HomeActivity, its tabs and the device dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HomeShellTest {
    /**
     * Controllers of every HomeActivity built by home(), plus the one that
     * addDeviceByScanThenMyDevices builds directly; tearDown walks this list to take the
     * still-live activities down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The glasses powered on by homeWithDevice or severalDevicesConnectTheOneUsedLast;
     * dashboardMessageCodes closes them itself and sets this to null, so tearDown does not close
     * them a second time.
     */
    private StandInDevice device;

    /**
     * Runs before every test so that nothing held by the shared helpers from an earlier test
     * carries over.
     */
    @Before
    public void setUp() {
        // Resets the file-provider roots kept by HostApp and the click guard kept by TestBackend;
        // both are reached through static calls, so they would otherwise survive from one test to
        // the next.
        HostApp.forgetFileProviderRoots();
        TestBackend.clearClickGuard();
        // a phone has been up longer than a second: OnThrottleClickListener ignores taps in the first one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Undoes everything a test set up, so that later tests start with no live activity, no BLE
     * connection and no released app version.
     */
    @After
    public void tearDown() {
        // Goes in reverse, so the activity built last is taken down first; the isDestroyed check
        // limits pause, stop and destroy to activities that are still alive.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
        // Without this a connection would outlive the test, and a later check such as
        // assertFalse(BleClientUtil.isConnected()) in severalDevicesConnectTheOneUsedLast could
        // see it.
        BleClientUtil.stopBleService(RuntimeEnvironment.getApplication());
        if (device != null) device.close();
        // Takes back any version released through the console, so a later home's update check
        // finds nothing newer; optionalVersionAsksNoneNewerIsSilent relies on that when it first
        // expects no MessageDialog.
        console("AppVersionReset");
    }

    /** Logs in on the login screen and waits for the user's record; returns the intent that starts the home. */
    static Intent login(String phone) {
        // AiPages.loginIntent runs the login screen for this phone and gives back the intent meant
        // to start the home.
        Intent intent = AiPages.loginIntent(phone);
        // Compares the phone number and not just non-null, because UserManager is a singleton and
        // may still hold the user of an earlier test.
        TestBackend.await(() -> UserManager.getInstance().user != null
                && phone.equals(UserManager.getInstance().user.getUserTel()));
        return intent;
    }

    /**
     * Builds the activity through create, start and resume with this intent, and records its
     * controller in opened for tearDown.
     */
    HomeActivity home(Intent intent) {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Returns the single fragment that is added and not hidden, or null if there is none. Tabs are
     * told apart by visibility here, and the assertion fails as soon as two fragments are showing
     * at once.
     */
    static Fragment shown(HomeActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Selecting the tab only posts work to the main thread. Idling the looper runs the fragment
     * switch, so shown() sees the new tab right after this returns.
     */
    static void select(HomeActivity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the device to the logged-in user as My devices does. */
    static void bind(String sn) {
        // DevicePages.bind reports the server's answer as text, and a successful bind answers
        // "true"; it binds to whichever user is logged in at the time.
        assertEquals("true", DevicePages.bind(sn));
    }

    /** Powers the stand-in glasses on and opens the home of a user who has them bound. */
    HomeActivity homeWithDevice(String phone, String sn, String mac) {
        // Passing null for the activation code leaves the device unactivated.
        return homeWithDevice(phone, sn, mac, null);
    }

    /** The same, the device activated first with the code on its card when one is given. */
    HomeActivity homeWithDevice(String phone, String sn, String mac, String activationCode) {
        // The Bluetooth permissions are granted before the home is built, so its connect-on-launch
        // can scan and connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        // Login has to come first, because bind and activeDevice act on the logged-in user.
        Intent intent = login(phone);
        bind(sn);
        if (activationCode != null) {
            // A one-element array lets the observer's callback hand the result out of the lambda;
            // await then polls until onSuccess has filled it in.
            DeviceBean[] active = new DeviceBean[1];
            Api.getInstance().activeDevice(sn, activationCode).subscribe(new ApiObserver<DeviceBean>() {
                @Override
                protected void onSuccess(DeviceBean data) {
                    active[0] = data;
                }
            });
            TestBackend.await(() -> active[0] != null);
        }
        // The advertised name is "AiLook-" plus the last two characters of the SN: AL2025000152
        // gives AiLook-52, the name the dashboard test expects in tv_connect_state. The device is
        // powered on before the home exists so the auto-connect on launch can find it.
        device = StandInDevice.powerOn(RuntimeEnvironment.getApplication(), mac, "AiLook-" + sn.substring(sn.length() - 2));
        HomeActivity home = home(intent);
        // Callers get the home only once it is connected, so they can go straight to the
        // dashboard's device state.
        TestBackend.await(() -> BleClientUtil.isConnected());
        return home;
    }

    /** After login the home opens on the device tab; the tabs switch; back from a page returns to its tab. */
    @Test
    public void loginReachesHomeWithItsThreeTabs() {
        // The tab titles stand for device, discover and mine, and the home opens on the device
        // tab, which is HomeFragment.
        HomeActivity home = home(login("15200000001"));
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
        TestBackend.click(shown(home).getView().findViewById(R.id.tv_about));
        // The About page is started as BaseActivity and not inside the home; nextStarted takes
        // that intent off Robolectric's started queue.
        Intent page = ToolPages.nextStarted();
        assertEquals(BaseActivity.class.getName(), page.getComponent().getClassName());
        // The page's fragment class travels in the intent extras, so it shows up in the toUri(0)
        // form of the intent.
        assertTrue(page.toUri(0).contains(AboutFragment.class.getName()));
        // Imitates leaving the home for the page and coming back, by stopping and then restarting
        // controller 0, the home. The tab selected before (index 2) must still be selected.
        opened.get(0).pause().stop().restart().resume();
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(shown(home) instanceof MineFragment);

        // started again by a plain intent (navigation lost the device): back on the device tab
        opened.get(0).newIntent(new Intent(home, HomeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof HomeFragment);
    }

    /** The dashboard shows the device's pushes and its buttons reach the device. */
    @Test
    public void dashboardShowsPushesAndSendsCommands() {
        // The SN ends in 52, so the device advertises itself as AiLook-52.
        HomeActivity home = homeWithDevice("15200000002", "AL2025000152", "AA:BB:CC:DD:15:21");
        View dash = shown(home).getView();
        TextView battery = dash.findViewById(R.id.tv_battery_num);
        OptimizedArcView volume = dash.findViewById(R.id.oav_volume);
        // Waits for the device's first pushes to reach the screen: 80% battery and volume 50.
        TestBackend.await(() -> battery.getText().toString().equals("80%") && volume.getProgress() == 50);
        assertEquals("AiLook-52", ((TextView) dash.findViewById(R.id.tv_connect_state)).getText().toString());

        // The plus button sends "2|volumeUp", and the arc moves from 50 to 60, one step of 10.
        TestBackend.click(dash.findViewById(R.id.ib_add));
        TestBackend.await(() -> device.received.contains("2|volumeUp"));
        assertEquals(60, volume.getProgress(), 0);
        // Lets the throttle window pass before the next tap, since a tap inside it would be
        // dropped.
        idle1s();
        TestBackend.click(dash.findViewById(R.id.ib_plus));
        TestBackend.await(() -> device.received.contains("2|volumeDown"));
        TestBackend.await(() -> volume.getProgress() == 50);

        // The lock and unlock icons replace each other: tapping lock hides iv_lock and shows
        // iv_unlock, and tapping unlock brings iv_lock back.
        TestBackend.click(dash.findViewById(R.id.iv_lock));
        TestBackend.await(() -> dash.findViewById(R.id.iv_unlock).getVisibility() == View.VISIBLE
                && dash.findViewById(R.id.iv_lock).getVisibility() == View.GONE);
        TestBackend.click(dash.findViewById(R.id.iv_unlock));
        TestBackend.await(() -> dash.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE);
        TestBackend.click(dash.findViewById(R.id.iv_find_device));
        TestBackend.await(() -> device.received.contains("2|findDevice"));
        // Only commands sent after this point are searched, because "2|refreshData" may already be
        // in received from earlier traffic, and finding that one would pass the check without the
        // tap.
        int before = device.received.size();
        TestBackend.click(dash.findViewById(R.id.iv_refresh));
        TestBackend.await(() -> device.received.subList(before, device.received.size()).contains("2|refreshData"));
    }

    /**
     * 1100 ms is just over the one-second window in which the throttled click listener ignores a
     * second tap.
     */
    private static void idle1s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** None bound → the add-device dialog; one bound → connected; the switch disconnects and clears the caches. */
    @Test
    public void autoConnectOnLaunchAndTheSwitchDisconnects() {
        // This user has no device bound, so the home shows the add-device dialog and keeps the
        // connection switch sc_close out of sight.
        HomeActivity empty = home(login("15200000003"));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AddDeviceDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(empty).getView().findViewById(R.id.sc_close).getVisibility() != View.VISIBLE);
        ShadowDialog.getLatestDialog().dismiss();

        // The second user has a device bound and connected, so the switch shows and the last
        // connected device is stored under connected_device.
        HomeActivity home = homeWithDevice("15200000004", "AL2025000154", "AA:BB:CC:DD:15:41");
        View dash = shown(home).getView();
        TestBackend.await(() -> dash.findViewById(R.id.sc_close).getVisibility() == View.VISIBLE);
        assertTrue(SPUtils.getInstance().getString("connected_device").contains("AL2025000154"));
        // Writes a battery record first, so the test can see that turning the switch off clears
        // it.
        SPUtils.getInstance().put("tmp_battery", "{\"battery\":80,\"state\":0}");
        ((CompoundButton) dash.findViewById(R.id.sc_close)).setChecked(false);
        // Turning the switch off must disconnect, put back the connect prompt, reset the battery
        // to 0%, empty tmp_battery and hide the lock.
        TestBackend.await(() -> !BleClientUtil.isConnected());
        assertEquals("连接设备", ((TextView) dash.findViewById(R.id.tv_connect_state)).getText().toString());
        assertEquals("0%", ((TextView) dash.findViewById(R.id.tv_battery_num)).getText().toString());
        assertEquals("", SPUtils.getInstance().getString("tmp_battery"));
        assertEquals(View.GONE, dash.findViewById(R.id.iv_lock).getVisibility());
    }

    /** First run, the SN typed in the add-device dialog binds the device; the guide dialog opens the guide. */
    @Test
    public void addDeviceByItsSnThenTheGuide() {
        HomeActivity home = home(login("15200000005"));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AddDeviceDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // tv_input opens a custom dialog for typing the SN by hand; AiPages.awaitCustom waits for
        // it by its title.
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_input));
        View input = AiPages.awaitCustom("输入SN码");
        ((EditText) input.findViewById(R.id.et_code)).setText("AL2025000155");
        TestBackend.click(input.findViewById(R.id.tv_confirm));
        // After the bind succeeds, the home follows up with DeviceGuideDialog.
        AiPages.awaitToast("绑定成功");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof DeviceGuideDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // tv_look opens the guide page, and the server's device list now holds the typed SN.
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_look));
        assertTrue(ToolPages.nextStarted().toUri(0).contains(DeviceGuideFragment.class.getName()));
        assertTrue(myDevices().contains("AL2025000155"));
    }

    /** Scan: the scanned SN binds the device; "skip" in the guide dialog opens My devices. */
    @Test
    public void addDeviceByScanThenMyDevices() throws Exception {
        // Camera permission lets the add-device dialog start CaptureActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                login("15200000006")).setup();
        opened.add(c);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AddDeviceDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan));
        // The scan screen is requested through startActivityForResult, so the request intent is
        // taken from the home's shadow.
        Intent request = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        // The home is paused while the scan screen is in front, as it would be on a phone.
        c.pause();
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, request).setup();
        // ScanHost hands the capture screen a QR payload made of the SN and the MAC joined by a
        // semicolon; the screen finishes once it has read it.
        ScanHost.showQrCode(capture.get(), "AL2025000156;AA:BB:CC:DD:15:61");
        TestBackend.await(capture.get()::isFinishing);
        // The result code and intent that CaptureActivity set are passed back to the home here,
        // the step the system takes when a started-for-result activity finishes.
        shadowOf(c.get()).receiveResult(request, shadowOf(capture.get()).getResultCode(),
                shadowOf(capture.get()).getResultIntent());
        capture.pause().stop().destroy();
        // Resuming the home lets it act on the result: it binds the scanned SN and then shows the
        // guide dialog.
        c.resume();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof DeviceGuideDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // tv_pass, the skip action, opens DeviceBindFragment (My devices) instead of the guide.
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pass));
        assertTrue(ToolPages.nextStarted().toUri(0).contains(DeviceBindFragment.class.getName()));
        assertTrue(myDevices().contains("AL2025000156"));
    }

    /** The SNs of the logged-in user's devices. */
    static String myDevices() {
        // Filled in by the observer; await polls until it is non-null.
        String[] sns = new String[1];
        Api.getInstance().getMyDevice().subscribe(new ApiObserver<DeviceListBean>() {
            @Override
            protected void onSuccess(DeviceListBean data) {
                // Joins the SNs with a trailing space each; a user with no devices yields "",
                // which is still non-null and so ends the wait.
                StringBuilder b = new StringBuilder();
                for (DeviceBean d : data.getResult()) b.append(d.getDeviceSNCode()).append(' ');
                sns[0] = b.toString();
            }
        });
        TestBackend.await(() -> sns[0] != null);
        return sns[0];
    }

    /** A confirmed tap on the record button starts the trajectory; the device's state (tag 71) shows. */
    @Test
    public void recordATrajectory() {
        // Connects a device for the trajectory recording check.
        HomeActivity home = homeWithDevice("15200000007", "AL2025000157", "AA:BB:CC:DD:15:71");
        ImageView record = shown(home).getView().findViewById(R.id.iv_record_trajectory);
        // The home asks the device for its recording status once it connects; waiting for that
        // query means the button's state is settled before the first tap.
        TestBackend.await(() -> device.received.contains("2|getTrajectoryRecordStatus"));
        TestBackend.click(record);
        // Each tap asks for confirmation first, and OK is pressed on that dialog.
        AiPages.ok(AiPages.awaitMessage("确定开始录制轨迹吗？"));
        TestBackend.await(() -> device.received.contains("2|startTrajectoryRecord"));
        // The icon changes only when the device reports its new state (tag 71); sending the start
        // command alone does not change it.
        TestBackend.await(() -> shadowOf(record.getDrawable()).getCreatedFromResId() == R.drawable.ic_recording);
        TestBackend.click(record);
        AiPages.ok(AiPages.awaitMessage("确定结束录制轨迹吗？"));
        TestBackend.await(() -> device.received.contains("2|stopTrajectoryRecord"));
        TestBackend.await(() -> shadowOf(record.getDrawable()).getCreatedFromResId() == R.drawable.ic_record);
    }

    /** The device tab's links open their pages (an activated device). */
    @Test
    public void deviceTabLinksOpenTheirPages() {
        // Location permissions are granted before the map navigation link is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Giving an activation code activates the device, so the links open their pages straight
        // away; unactivatedDeviceOpensActivation covers the other case.
        HomeActivity home = homeWithDevice("15200000008", "AL2025000158", "AA:BB:CC:DD:15:81", "L3WA-7PEY-4NKD-9HTF");
        View dash = shown(home).getView();
        // iv_network turns enabled once the dashboard has the device's state, and only then do the
        // links lead anywhere.
        TestBackend.await(() -> dash.findViewById(R.id.iv_network).isEnabled());
        opens(dash, R.id.tv_connect_state, DeviceBindFragment.class);
        opens(dash, R.id.tv_device_param, ParamFragment.class);
        opens(dash, R.id.iv_network, WifiSettingFragment.class);
        opens(dash, R.id.tv_device_manage, PeripheralFragment.class);
        opens(dash, R.id.tv_register, AcquaintanceFragment.class);
        opens(dash, R.id.tv_map_nav, BaiduMapNavFragment.class);
    }

    /**
     * Taps a link and checks that the next started intent names the page's fragment class; a null
     * intent fails with the page's simple name as the message.
     */
    private static void opens(View dash, int id, Class<?> page) {
        TestBackend.click(dash.findViewById(id));
        Intent started = ToolPages.nextStarted();
        assertTrue(page.getSimpleName(), started != null && started.toUri(0).contains(page.getName()));
    }

    /** Activation: an unactivated device's links ask for activation; the device's own notice opens it too. */
    @Test
    public void unactivatedDeviceOpensActivation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // No activation code is given, so this device stays unactivated.
        HomeActivity home = homeWithDevice("15200000009", "AL2025000153", "AA:BB:CC:DD:15:31");
        View dash = shown(home).getView();
        TestBackend.await(() -> dash.findViewById(R.id.iv_network).isEnabled());
        TestBackend.click(dash.findViewById(R.id.tv_map_nav));
        // Tapping a link on an unactivated device shows a notice instead of the page, and OK on it
        // opens ScanInputFragment to enter an activation code.
        AiPages.ok(AiPages.awaitMessage("设备未激活"));
        assertTrue(ToolPages.nextStarted().toUri(0).contains(ScanInputFragment.class.getName()));
        // A push with tag 10011 and content "0" becomes message 99 (see
        // bleEventsBecomeDashboardMessages), and the home opens activation again.
        device.push("10011", "0");
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the lambda keeps it in the
        // array at the moment it turns up instead of asking a second time.
        TestBackend.await(() -> (started[0] = ToolPages.nextStarted()) != null);
        assertTrue(started[0].toUri(0).contains(ScanInputFragment.class.getName()));
    }

    /** "编辑" opens the common tools; the four chosen come back to the row, whose icons open their pages. */
    @Test
    public void commonToolsChosenComeBackToTheRow() {
        HomeActivity home = home(login("15200000010"));
        View dash = shown(home).getView();
        // The edit link opens CommonToolFragment, which the test builds as its own page container.
        TestBackend.click(dash.findViewById(R.id.tv_edit_tools));
        Intent started = ToolPages.nextStarted();
        assertTrue(started.toUri(0).contains(CommonToolFragment.class.getName()));
        BaseActivity edit = Robolectric.buildActivity(BaseActivity.class, started).setup().get();
        RecyclerView others = edit.findViewById(R.id.rv_plus);
        // Tapping row 1 four times picks four tools: each chosen tool leaves the list, so the next
        // one moves up into row 1.
        for (int i = 0; i < 4; i++) {
                TestBackend.click(MapRig.row(others, 1));//AI聊天, 视频聊天, 语音聊天, AI绘图
        }
        // Four chosen tools is the limit, shown as 4/4.
        assertEquals("已添加 4/4", ((TextView) edit.findViewById(R.id.tv_to_use)).getText().toString());
        // Confirming saves the choice, and the dashboard row is redrawn with one icon per tool,
        // each labelled by its content description.
        TestBackend.click(edit.findViewById(R.id.tv_connect));
        TestBackend.await(() -> "AI绘图".contentEquals(String.valueOf(dash.findViewById(R.id.iv4).getContentDescription())));
        assertEquals("AI聊天", dash.findViewById(R.id.iv1).getContentDescription());
        // The choice is saved on the user as the tool names joined by commas, in the order they
        // were picked.
        assertEquals("AI聊天,视频聊天,语音聊天,AI绘图", UserManager.getInstance().user.getCommonFun());
        TestBackend.click(dash.findViewById(R.id.iv4));
        assertTrue(ToolPages.nextStarted().toUri(0).contains(DrawFragment.class.getName()));
        idle1s();//the row's icons share one throttled listener
        TestBackend.click(dash.findViewById(R.id.iv1));
        Intent[] chat = new Intent[1];
        // The second tap comes only after the throttle window, and its intent is kept as soon as
        // it is started.
        TestBackend.await(() -> (chat[0] = ToolPages.nextStarted()) != null);
        assertTrue(chat[0].toUri(0).contains(AiIatFragment.class.getName()));
    }

    /** A saved tool the app no longer has: the other three still show and open. */
    @Test
    public void commonToolsWithFewerThanFourKnown() {
        Intent intent = login("15200000011");
        String[] saved = new String[1];
        // Saves four tool names on the server, one of them a name the app does not know.
        Api.getInstance().setUserUpdateInfoCommonTool("AI绘图,旧工具,音乐创作,二维码生成与识别")
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        saved[0] = s;
                    }
                });
        TestBackend.await(() -> saved[0] != null);
        // Also sets the names on the user held in memory, since that is the copy the home reads
        // when it draws the row.
        UserManager.getInstance().user.setCommonFun("AI绘图,旧工具,音乐创作,二维码生成与识别");//登录时取得的用户信息
        HomeActivity home = home(intent);
        View dash = shown(home).getView();
        // The unknown name is dropped and the rest move up: the fourth saved tool lands on iv3 and
        // iv4 is hidden.
        assertEquals("二维码生成与识别", dash.findViewById(R.id.iv3).getContentDescription());
        assertEquals(View.GONE, dash.findViewById(R.id.iv4).getVisibility());
        TestBackend.click(dash.findViewById(R.id.iv3));
        assertTrue(ToolPages.nextStarted().toUri(0).contains(QRCodeFragment.class.getName()));
    }

    /** The backend operator's console (MineRoutes): releases or takes back app versions. */
    static void console(String pathAndQuery) {
        try {
            TestBackend.get(Api.baseUrl + "console/" + pathAndQuery);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone on Wi-Fi (the update check runs only there). */
    static void onWifi() {
        // Sets up Wi-Fi both ways the app might check it: the active NetworkInfo reports a
        // connected TYPE_WIFI network, and the active network's capabilities carry TRANSPORT_WIFI.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** A forced version downloads at once on opening the device tab, then offers to install. */
    @Test
    public void forcedVersionDownloadsAtOnce() {
        // Releases version code 10 as important, which the home treats as a forced update.
        console("AppVersionRelease?name=1.1.0.261201&code=10&desc=%E4%BF%AE%E5%A4%8D%E9%97%AE%E9%A2%98&important=true");
        onWifi();
        // Permission to install packages, so the finished download can go on to offer
        // installation.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // the host's shared storage as a phone has it: mounted, Download inside it
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Makes external storage mounted, with Download inside it, so the app has somewhere to
        // write the APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home(login("15200000012"));
        // The APK is named after the released version code: code 10 gives ailook-10.apk.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "ailook-10.apk");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Downloading takes longer than the usual wait, so this waits up to 30 seconds for the
        // notification titled 下载完成.
        TestBackend.await(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                "下载完成".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))), 30_000);
        // If the file is missing, the failure message lists what is in the Download folder.
        assertTrue(Arrays.toString(apk.getParentFile().list()), apk.length() > 0);
    }

    /** An optional version asks first; with none newer the tab stays silent. */
    @Test
    public void optionalVersionAsksNoneNewerIsSilent() {
        onWifi();
        Intent intent = login("15200000013");
        home(intent);
        // Lets the update check finish; with no newer version released, no MessageDialog may be
        // running.
        TestBackend.await(() -> true);
        for (BaseDialog d : BaseDialog.getRunningDialogList()) {
            assertFalse(d instanceof MessageDialog);
        }
        // Releases the same version code 10 as not important, which makes it an optional update.
        console("AppVersionRelease?name=1.1.0.261201&code=10&desc=%E6%96%B0%E5%A2%9E%E5%8A%9F%E8%83%BD&important=false");
        // A second home built from the same login intent sees the optional version and asks,
        // showing the description and the title 发现版本.
        home(intent);
        MessageDialog ask = AiPages.awaitMessage("新增功能");
        assertEquals("发现版本", ask.getTitle());
    }

    /** A token the server no longer knows sends the device tab back to the login screen. */
    @Test
    public void tokenErrorReturnsToLogin() {
        Intent intent = login("15200000014");
        // Overwrites the stored token after login, so the home's requests go out with a token the
        // server rejects.
        SPUtils.getInstance().put("userToken", "expired-token");
        HomeActivity home = home(intent);
        Intent[] started = new Intent[1];
        // The rejection starts LoginActivity and finishes the home.
        TestBackend.await(() -> (started[0] = ToolPages.nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The debug pages: 调试测试 from the tab's title action, 测试 by its page name, the scanner and the assistant service. */
    @Test
    public void debugPagesStayReachable() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home(login("15200000015"));
        // Closes the add-device dialog first, because it would otherwise cover the tab.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AddDeviceDialog);
        ShadowDialog.getLatestDialog().dismiss();
        select(home, 1);
        // Finds the Find tab's title action by its TitleBar.Action tag and checks that it opens
        // DebugTestFragment.
        View action = AiPages.find(shown(home).getView(), v -> v.getTag() instanceof TitleBar.Action);
        TestBackend.click(action);
        assertTrue(ToolPages.nextStarted().toUri(0).contains(DebugTestFragment.class.getName()));

        // Opens the page registered under the name 测试 the way the Find tab opens tools.
        BaseActivity test = com.zg.ailookapp.ToolPages.openTool(home, "测试");
        assertTrue(AiPages.page(test) instanceof com.zg.ailookapp.testvoice.TestFragment);

        ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calls every surfaceCreated callback by hand, since the preview surface is never really
        // created. The callbacks are copied first in case one of them changes the holder's list
        // while it is being walked.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        try {
            // Reads the activity's private camera field to confirm that the preview started once
            // the surface existed.
            java.lang.reflect.Field camera = ScannerActivity.class.getDeclaredField("camera");
            camera.setAccessible(true);
            assertTrue(shadowOf((android.hardware.Camera) camera.get(scanner.get())).isPreviewing());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(scanner.get().findViewById(R.id.scanner_view) instanceof ScannerView);
        scanner.pause().stop().destroy();

        // the system's part of binding: the service is created and its binder handed to the activity
        android.os.IBinder binder = Robolectric.buildService(AssistantService.class).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(home, AssistantService.class), binder);
        AssistanUtil.startAssistantService(home);
        // The service logs under MsgService each message it gets; this wait checks the one sent
        // when binding starts.
        TestBackend.await(() -> ShadowLog.getLogsForTag("MsgService").stream()
                .anyMatch(l -> l.msg.equals("Message received")));
        // a screen sends over the same binding
        ShadowLog.clear();
        home.sendToAssistantService(AssistantService.MSG_START);
        TestBackend.await(() -> ShadowLog.getLogsForTag("MsgService").stream()
                .anyMatch(l -> l.msg.equals("Message received")));
        AssistanUtil.stopAssistantService(home);
    }

    /** Several devices bound: the one connected last (SP connected_device) is connected again; without it none is. */
    @Test
    public void severalDevicesConnectTheOneUsedLast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        Intent intent = login("15200000016");
        // Binds two devices but powers on only the one ending in 60.
        bind("AL2025000159");
        bind("AL2025000160");
        device = StandInDevice.powerOn(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:16:01", "AiLook-60");
        HomeActivity first = home(intent);
        // With two devices bound and no connected_device record to choose between them, the home
        // connects to neither.
        TestBackend.await(() -> true);
        assertFalse(BleClientUtil.isConnected());
        assertEquals("连接设备", ((TextView) shown(first).getView().findViewById(R.id.tv_connect_state)).getText().toString());

        // Looks up the server's record for AL2025000160 and stores it as JSON under
        // connected_device, the record the home reads to pick a device.
        DeviceBean[] used = new DeviceBean[1];
        Api.getInstance().getMyDevice().subscribe(new ApiObserver<DeviceListBean>() {
            @Override
            protected void onSuccess(DeviceListBean data) {
                for (DeviceBean d : data.getResult()) if (d.getDeviceSNCode().equals("AL2025000160")) used[0] = d;
            }
        });
        TestBackend.await(() -> used[0] != null);
        SPUtils.getInstance().put("connected_device", com.qualara.commoncore.GsonUtils.toJson(used[0]));
        // A new home finds that record and connects the device, which shows its name AiLook-60.
        HomeActivity home = home(intent);
        TestBackend.await(BleClientUtil::isConnected);
        View dash = shown(home).getView();
        TestBackend.await(() -> "AiLook-60".equals(((TextView) dash.findViewById(R.id.tv_connect_state)).getText().toString()));
    }

    /** The dashboard's message codes: charging (111), network (110), disconnect (12/6). */
    @Test
    public void dashboardMessageCodes() {
        HomeActivity home = homeWithDevice("15200000017", "AL2025000161", "AA:BB:CC:DD:16:11");
        View dash = shown(home).getView();
        TextView state = dash.findViewById(R.id.tv_battery_state);
        ImageView network = dash.findViewById(R.id.iv_network);
        // Right after connecting the dashboard shows the 4G icon.
        TestBackend.await(() -> shadowOf(network.getDrawable()).getCreatedFromResId() == R.drawable.ic_4g);
        // Tag 5 carries battery and charging as "15@1": the level is 15, and the 1 shows the
        // charging state and 15%; 15% gets the ic_electricity_20 icon.
        device.push("5", "15@1");
        TestBackend.await(() -> "充电中".equals(state.getText().toString()));
        assertEquals("15%", ((TextView) dash.findViewById(R.id.tv_battery_num)).getText().toString());
        assertEquals(R.drawable.ic_electricity_20, shadowOf(((ImageView) dash.findViewById(R.id.iv_battery)).getDrawable()).getCreatedFromResId());
        // Tag 6 carries the network as JSON; netType 6 switches the icon to Wi-Fi connected.
        device.push("6", "{\"netType\":6,\"name\":\"Home\",\"ip\":\"10.0.0.2\"}");
        TestBackend.await(() -> shadowOf(network.getDrawable()).getCreatedFromResId() == R.drawable.ic_wifi_connected);
        // Turns the device off; the field is cleared so tearDown does not close it again.
        device.close();
        device = null;
        // Noticing the disconnect can take a while, hence the 30-second wait; after it the volume
        // is reset to 0.
        TestBackend.await(() -> "连接设备".equals(((TextView) dash.findViewById(R.id.tv_connect_state)).getText().toString()), 30_000);
        assertEquals(0, ((OptimizedArcView) dash.findViewById(R.id.oav_volume)).getProgress(), 0);
    }

    /** The BleEvents of the BLE service become the dashboard's messages. */
    @Test
    public void bleEventsBecomeDashboardMessages() {
        // Connection events become message what 12, with the event's code in arg1 (5, 6 and 4
        // here); code 9, the connecting notice, gives no message at all.
        Message m = HomeActivity.toMessage(new BleEvent(5, "AiLook"));
        assertEquals(12, m.what);
        assertEquals(5, m.arg1);
        assertEquals(6, HomeActivity.toMessage(new BleEvent(6, "")).arg1);
        assertEquals(4, HomeActivity.toMessage(new BleEvent(4, "")).arg1);
        assertNull(HomeActivity.toMessage(new BleEvent(9, "正在连接设备")));

        // Tag 5 "76@1" gives arg1 111, the level "76" in obj and 1 in arg2.
        m = push("5", "76@1");
        assertEquals(111, m.arg1);
        assertEquals("76", m.obj);
        assertEquals(1, m.arg2);
        // Tag 6 gives arg1 110, with netType 6 in arg2 and the network name in obj.
        m = push("6", "{\"netType\":6,\"name\":\"Home\",\"ip\":\"10.0.0.2\"}");
        assertEquals(110, m.arg1);
        assertEquals(6, m.arg2);
        assertEquals("Home", m.obj);
        // Tag 11 maps to 112, and tag 12 passes its content through as obj.
        assertEquals(112, push("11", "7").arg1);
        assertEquals("1", push("12", "1").obj);
        assertEquals(71, push("71", "{\"recording\":true}").arg1);
        // Tag 10011 yields 99 only for content "0"; content "1", JSON that does not parse and an
        // unknown tag such as 22 yield no message.
        assertEquals(99, push("10011", "0").arg1);
        assertNull(push("10011", "1"));
        assertNull(push("6", "not json"));
        assertNull(push("22", "[]"));
    }

    /**
     * Wraps a tag and content in a code-7 dev_msg BleEvent, the kind that carries a device push,
     * and checks that each message it yields has what 11.
     */
    private static Message push(String tag, String content) {
        BleEvent e = new BleEvent(7, "dev_msg");
        e.setControlModel(new ControlModel(tag, content));
        Message m = HomeActivity.toMessage(e);
        if (m != null) assertEquals(11, m.what);
        return m;
    }
}
