/*
 * Uses DebugTestFragment as a raw command console for a device connected through DevicePages.
 * setUp connects the device and registers this test on EventBus; tearDown unregisters and
 * disconnects in reverse order. Each test opens the fragment's page, taps buttons or sends raw
 * touches, and awaitSent waits until the device has received the expected "tag|payload" line.
 * Device answers arrive as BleEvents, and only code-7 events are kept for answered to search.
 * ConfigItem flags are read before each toggle so that the expected open or close command follows
 * the current state.
 */
package com.zg.ailookapp.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.fragment.device.DevicePages;
import com.zg.ailookapp.model.BleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.device.DevicePages.awaitSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The raw device console (调试测试, opened from the home title's action) against the stand-in glasses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DebugTestFragmentTest {
    /**
     * Set from DevicePages.connect on each setUp; its settings() text is checked after the feature
     * toggles.
     */
    private StandInDevice device;
    /**
     * Events may be added on the posting thread while await lambdas on the test thread stream over
     * the list, so a copy-on-write list avoids concurrent-modification failures.
     */
    private final List<BleEvent> answers = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(BleEvent event) {
        // Only events with code 7 are stored; events with any other code are dropped.
        if (event.getCode() == 7) {
            answers.add(event);
        }
    }

    @Before
    public void setUp() {
        device = DevicePages.connect();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        DevicePages.disconnect();
    }

    /**
     * True once a stored answer has the given message tag and a message containing the text, for
     * example tag "3" with "1040" after navigation starts.
     */
    private boolean answered(String tag, String content) {
        return answers.stream().anyMatch(e -> tag.equals(e.getControlModel().getMsgTag())
                && e.getControlModel().getMsg().contains(content));
    }

    /**
     * Builds a touch at (1,1) with down time and event time both now and meta state 0. Dispatching
     * it directly lets a test hold and release a drive button separately, which a click cannot do.
     */
    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void sendsCommandsAndTheAnswersArrive() {
        BaseActivity page = DevicePages.open(DebugTestFragment.class);
        TestBackend.click(page.findViewById(R.id.btn_restart));
        awaitSent(device, "2|restart");
        TestBackend.click(page.findViewById(R.id.btn_startNav));
        // The expected line stops inside the JSON; the part checked is the navigation tag and the
        // latlng pair.
        awaitSent(device, "51|{\"latlng\":\"30.000000,120.000000\"");
        TestBackend.await(() -> answered("3", "1040"));
        TestBackend.click(page.findViewById(R.id.btn_activation));
        awaitSent(device, "10|XXXX-XXXX-XXXX-XXXX");
        TestBackend.await(() -> answered("3", "1003"));
        TestBackend.click(page.findViewById(R.id.btn_test2));
        awaitSent(device, "2|getBleList");
        TestBackend.await(() -> answered("7", "智能手杖"));
        TestBackend.click(page.findViewById(R.id.btn_work));
        awaitSent(device, "2|openRobot");
    }

    @Test
    public void speaksTypedAndListedLines() {
        BaseActivity page = DevicePages.open(DebugTestFragment.class);
        ((EditText) page.findViewById(R.id.et_speech_txt)).setText("前方五米有台阶");
        TestBackend.click(page.findViewById(R.id.btn_sendspeech_txt));
        awaitSent(device, "34|前方五米有台阶");

        // The choice made in sp_toSpeech_num decides which string array fills sp_toSpeech; picking
        // position 2 loads test_speech_list2 and shows its first entry.
        MaterialSpinner lists = page.findViewById(R.id.sp_toSpeech_num);
        TestBackend.click(lists);
        // The spinner's choices open in a PopupWindow whose content is a ListView, taken here from
        // the application's shadow.
        ListView popup = (ListView) shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(popup.getChildAt(2), 2, 2);
        String[] list2 = page.getResources().getStringArray(R.array.test_speech_list2);
        assertEquals(list2[0], ((MaterialSpinner) page.findViewById(R.id.sp_toSpeech)).getText().toString());
        TestBackend.click(page.findViewById(R.id.btn_sendspeech_spinner));
        assertEquals("34|" + list2[0], awaitSent(device, "34|" + list2[0]));

        // Two taps on the step button are expected to bring the second entry of the list,
        // list2[1].
        TestBackend.click(page.findViewById(R.id.btn_sendspeech_for));
        TestBackend.click(page.findViewById(R.id.btn_sendspeech_for));
        awaitSent(device, "34|" + list2[1]);
    }

    @Test
    public void togglesAndDrives() {
        BaseActivity page = DevicePages.open(DebugTestFragment.class);
        // Each flag is read before its click, so the expected command is its opposite: on sends
        // close and off sends open. The device's settings then hold the negated value.
        boolean faceWasOn = ConfigItem.isFaceDetect;
        TestBackend.click(page.findViewById(R.id.btn_face_detect));
        awaitSent(device, "64|" + (faceWasOn ? "close" : "open"));
        TestBackend.await(() -> device.settings().contains("\"isFaceDetect\":" + !faceWasOn));
        boolean sceneWasOn = ConfigItem.isSceneIdentify;
        TestBackend.click(page.findViewById(R.id.btn_scene_identify));
        awaitSent(device, "61|" + (sceneWasOn ? "close" : "open"));
        assertTrue(device.settings().contains("\"isSceneIdentify\":" + !sceneWasOn));

        View forward = page.findViewById(R.id.ibtn_forward);
        // Pressing forward sends Forward and releasing sends Stop; for the left arrow, press and
        // release together are expected to send Return.
        touch(forward, MotionEvent.ACTION_DOWN);
        awaitSent(device, "30|Forward");
        touch(forward, MotionEvent.ACTION_UP);
        awaitSent(device, "30|Stop");
        View left = page.findViewById(R.id.ibtn_left);
        touch(left, MotionEvent.ACTION_DOWN);
        touch(left, MotionEvent.ACTION_UP);
        awaitSent(device, "30|Return");
    }

    @Test
    public void aCancelledDriveStops() {
        BaseActivity page = DevicePages.open(DebugTestFragment.class);
        View forward = page.findViewById(R.id.ibtn_forward);
        touch(forward, MotionEvent.ACTION_DOWN);
        awaitSent(device, "30|Forward");
        // ACTION_CANCEL, as when a parent view takes over the gesture, must stop the drive just as
        // a release does.
        touch(forward, MotionEvent.ACTION_CANCEL);
        awaitSent(device, "30|Stop");
    }
}
