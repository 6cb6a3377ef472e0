package com.zg.ailookapp.fragment.mine;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xqrcode.ui.CaptureActivity;
import com.zg.ailookapp.ScanHost;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserBean;
import com.zg.ailookapp.utils.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the device pages: signs a user in against the backend replacement, opens pages
 * the way the app does (openNewPage → the started container activity), finds texts on screen
 * (dialogs included) and has the capture screen see a QR code (ScanHost).
 */
public final class DevicePages {
    /** The stand-in devices' labels: the factory's SN, activation code and MAC (backend.DeviceRoutes). */
    static final String[][] LABELS = {
            {"AL2025000001", "7K3M-9QX2-T5LA-8PWE", "AA:BB:CC:DD:EE:01"},
            {"AL2025000002", "4HZR-2MVD-Q8NB-6XTC", "AA:BB:CC:DD:EE:02"},
            {"AL2025000003", "P9WE-5LKA-3JRS-7DMU", "AA:BB:CC:DD:EE:03"},
            {"AL2025000004", "X2TN-8CFQ-6HYB-1VGE", "AA:BB:CC:DD:EE:04"},
            {"AL2025000005", "M5RD-7UQZ-4KLP-9SWA", "AA:BB:CC:DD:EE:05"},
            {"AL2025000006", "B3GY-6NXE-2TCF-5JHR", "AA:BB:CC:DD:EE:06"},
            {"AL2025000007", "E8VK-1PQS-9MZD-3LNT", "AA:BB:CC:DD:EE:07"},
            {"AL2025000008", "R6JC-4WBH-7AXN-2FQY", "AA:BB:CC:DD:EE:08"},
    };

    /** The activities a test started, closed after it (their pages unregister from the event bus). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private DevicePages() {
    }

    /** Closes what the test opened, as leaving the screens does. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantBluetooth() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    /** Signs in by SMS code as the login screen does (token saved, user fetched). */
    static void login(String phone) {
        TestBackend.clearClickGuard();
        TestBackend.awaitStarted();
        Api.getInstance().getMsg(phone).subscribe();
        String code = TestBackend.smsCode(phone);
        UserBean[] user = new UserBean[1];
        Api.getInstance().loginBySms(phone, code).subscribe(new ApiObserver<UserBean>() {
            @Override
            protected void onSuccess(UserBean data) {
                user[0] = data;
            }
        });
        TestBackend.await(() -> user[0] != null);
        SPUtils.getInstance().put("userToken", user[0].getUserToken());
        UserManager.getInstance().getUser();
        TestBackend.await(() -> UserManager.getInstance().user != null
                && phone.equals(UserManager.getInstance().user.getUserTel()));
    }

    /** Binds a device to the signed-in user through the app's Api; returns the server's answer. */
    public static String bind(String sn) {
        String[] result = new String[1];
        Api.getInstance().deviceBind1(sn).subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean ok) {
                result[0] = String.valueOf(ok);
            }

            @Override
            protected void onFailure(com.qualara.smoothhttp.SmoothHttpThrowable error) {
                result[0] = error.getMessage();
            }
        });
        TestBackend.await(() -> result[0] != null);
        return result[0];
    }

    /** Opens a page from a container activity with openNewPage and starts the activity it asked for. */
    static ActivityController<BaseActivity> open(Class<? extends XPageFragment> page) {
        ActivityController<BaseActivity> from = Robolectric.buildActivity(BaseActivity.class).setup();
        opened.add(from);
        from.get().openNewPage(page);
        return started();
    }

    /** Starts the container activity that the last openNewPage asked for. */
    static ActivityController<BaseActivity> started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        opened.add(controller);
        BaseActivity activity = controller.get();
        TestBackend.await(() -> page(activity) != null && page(activity).getView() != null);
        return controller;
    }

    /**
     * The scan a page asked for: the page goes to the background, the capture screen sees the QR
     * code of the text and closes, its result goes back to the page, which comes to the front again.
     */
    static void scan(ActivityController<BaseActivity> page, String text) throws Exception {
        Intent request = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        page.pause();
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, request).setup();
        ScanHost.showQrCode(capture.get(), text);
        TestBackend.await(capture.get()::isFinishing);
        int code = shadowOf(capture.get()).getResultCode();
        Intent data = shadowOf(capture.get()).getResultIntent();
        capture.pause().stop().destroy();
        shadowOf(page.get()).receiveResult(request, code, data);
        page.resume();
    }

    static XPageFragment page(BaseActivity activity) {
        return (XPageFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof XPageFragment).findFirst().orElse(null);
    }

    /** Every shown TextView with exactly this text, in the activity's window (DialogX dialogs included). */
    static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }

    static boolean shows(BaseActivity activity, String text) {
        return !texts(activity.getWindow().getDecorView(), text).isEmpty();
    }

    /** Waits for the text on screen and taps it. */
    static void tap(BaseActivity activity, String text) {
        TestBackend.await(() -> shows(activity, text));
        TestBackend.click(texts(activity.getWindow().getDecorView(), text).get(0));
    }
}
