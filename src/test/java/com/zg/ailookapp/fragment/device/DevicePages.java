package com.zg.ailookapp.fragment.device;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.base.XPageFragment;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BleClientUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the device pages: connects the app to the stand-in glasses as the BLE link does,
 * opens a page as the app does (openNewPage from a BaseActivity, then the container it starts),
 * and finds texts on screen, DialogX dialogs included.
 */
public final class DevicePages {
    public static final String MAC = "AA:BB:CC:DD:EE:06";

    private DevicePages() {
    }

    /** Powers the glasses on, saves them as the connected device and waits for the link. */
    public static StandInDevice connect() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.CAMERA);
        StandInDevice device = StandInDevice.powerOn(app, MAC, "AiLook-06");
        DeviceBean bean = GsonUtils.fromJson("{\"serviceUUID\":\"" + StandInDevice.SERVICE + "\",\"characteristicUUID\":\""
                + StandInDevice.FEATURE + "\",\"heartUUID\":\"" + StandInDevice.HEART + "\",\"bluetoothMAC\":\"" + MAC
                + "\",\"deviceInfoName\":\"AiLook-06\",\"deviceInfoTS\":\"G1\",\"deviceSNCode\":\"SN0006\"}", DeviceBean.class);
        SPUtils.getInstance().put("connected_device", GsonUtils.toJson(bean));
        BleClientUtil.startBleService(app, bean);
        TestBackend.await(BleClientUtil::isConnected);
        TestBackend.clearClickGuard();
        return device;
    }

    private static final List<org.robolectric.android.controller.ActivityController<BaseActivity>> PAGES = new ArrayList<>();

    /** Leaves a page as the user does with back: the container is finished and destroyed. */
    public static void leave(BaseActivity page) {
        for (org.robolectric.android.controller.ActivityController<BaseActivity> c : new ArrayList<>(PAGES)) {
            if (c.get() == page) {
                page.finish();
                // the app's singletons (LoadingDialog) hold the resumed activity until it pauses
                c.pause().stop().destroy();
                PAGES.remove(c);
            }
        }
        TestBackend.await(() -> true, 100);
    }

    public static void disconnect() {
        for (org.robolectric.android.controller.ActivityController<BaseActivity> c : new ArrayList<>(PAGES)) {
            leave(c.get());
        }
        BleClientUtil.stopBleService(RuntimeEnvironment.getApplication());
        BaseDialog.cleanAll();
    }

    /** Opens the page in its container activity, as BaseActivity.openNewPage does. */
    public static BaseActivity open(Class<? extends XPageFragment> page) {
        org.robolectric.android.controller.ActivityController<BaseActivity> hostController =
                Robolectric.buildActivity(BaseActivity.class).setup();
        PAGES.add(hostController);
        BaseActivity host = hostController.get();
        host.openNewPage(page);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<BaseActivity> controller =
                Robolectric.buildActivity(BaseActivity.class, intent).setup();
        PAGES.add(controller);
        BaseActivity activity = controller.get();
        TestBackend.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        return activity;
    }

    /** Every visible TextView under the activity's window (page and DialogX dialogs). */
    public static List<TextView> texts(BaseActivity activity) {
        List<TextView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static TextView findText(BaseActivity activity, String text) {
        return texts(activity).stream().filter(t -> text.contentEquals(t.getText())).reduce((a, b) -> b).orElse(null);
    }

    /** Waits for a visible text and clicks it (the last one, i.e. the top dialog's). */
    public static void clickText(BaseActivity activity, String text) {
        TestBackend.await(() -> findText(activity, text) != null);
        TextView view = findText(activity, text);
        assertNotNull(text, view);
        TestBackend.click(view);
        TestBackend.await(() -> true, 50);
    }

    /** Waits for a visible text and taps the row that holds it (its nearest ancestor with a click listener). */
    public static void clickRow(BaseActivity activity, String text) {
        TestBackend.await(() -> findText(activity, text) != null);
        View view = findText(activity, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(text, view);
        TestBackend.click(view);
        TestBackend.await(() -> true, 50);
    }

    /** Waits for a view of the window by id (dialogs included). */
    public static <T extends View> T await(BaseActivity activity, int id) {
        TestBackend.await(() -> activity.getWindow().getDecorView().findViewById(id) != null);
        return activity.getWindow().getDecorView().findViewById(id);
    }

    public static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for the device to have received a text frame starting with the given text; returns it. */
    public static String awaitSent(StandInDevice device, String prefix) {
        String[] found = new String[1];
        TestBackend.await(() -> (found[0] = device.received.stream().filter(s -> s.startsWith(prefix))
                .reduce((a, b) -> b).orElse(null)) != null);
        return found[0];
    }
}
