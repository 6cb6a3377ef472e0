/*
 * Robolectric tests for the device parameters page, with the device linked before each test and
 * unlinked after. On opening, the page asks the device for its settings with "2|getSetting" and
 * fills its rows from the reply. Edits go out as frames: "12|" plus the new name for a rename, and
 * "1|" plus JSON on save. Reopening the page shows the values the device now holds. Other tests
 * cover the speaker list, the voice sample's play and stop, and a sensor calibration sent only
 * after confirmation.
 */
package com.zg.ailookapp.fragment.device;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.MediaPlayerMananger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.device.DevicePages.awaitSent;
import static com.zg.ailookapp.fragment.device.DevicePages.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Device parameters (设备参数) against the stand-in glasses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ParamFragmentTest {
    private StandInDevice device;

    @Before
    public void setUp() {
        device = DevicePages.connect();
    }

    @After
    public void tearDown() {
        DevicePages.disconnect();
    }

    /**
     * The generic findViewById casts the row to SuperTextView, so the right-hand text and switch
     * state can be read from it.
     */
    private static SuperTextView row(BaseActivity page, int id) {
        return page.findViewById(id);
    }

    /** Opens a picker row, checks one option and confirms. */
    private static void pick(BaseActivity page, int rowId, String option) {
        // Opens the row's picker, taps the row holding the option, then presses the confirm text.
        TestBackend.click(row(page, rowId));
        DevicePages.clickRow(page, option);
        clickText(page, "确定");
        // Waits until the picker's confirm view has left the window, so the next pick does not
        // click into a dialog that is still closing.
        TestBackend.await(() -> page.getWindow().getDecorView().findViewById(R.id.tv_confirm_select) == null);
    }

    @Test
    public void showsTheDeviceSettingsAndSavesTheEdits() {
        BaseActivity page = DevicePages.open(ParamFragment.class);
        // The settings request has to reach the device before its reply can fill the rows.
        awaitSent(device, "2|getSetting");
        // Speed is the first row awaited, because all rows are filled from the same reply; the
        // others are then read directly.
        TestBackend.await(() -> "1.5倍速".equals(row(page, R.id.speak_speed).getRightString()));
        assertEquals("近距离", row(page, R.id.length).getRightString());
        assertEquals("右手", row(page, R.id.common_hand).getRightString());
        assertEquals("前后左右", row(page, R.id.direction_play).getRightString());
        assertEquals("SN0006", row(page, R.id.device_sn).getRightString());
        assertTrue(row(page, R.id.face_detect).getSwitchIsChecked());

        TestBackend.click(row(page, R.id.robot_name));
        ((EditText) DevicePages.await(page, R.id.et_code)).setText("眼镜二号");
        TestBackend.click(DevicePages.await(page, R.id.tv_confirm));
        // A rename goes out at once as its own "12|" frame, separate from the save.
        assertEquals("12|眼镜二号", awaitSent(device, "12|"));

        pick(page, R.id.speak_speed, "正常语速");
        pick(page, R.id.length, "远距离");
        pick(page, R.id.common_hand, "左手");
        pick(page, R.id.direction_play, "东南西北");
        TestBackend.click(row(page, R.id.face_detect).findViewById(R.id.sRightSwitchId));
        TestBackend.click(row(page, R.id.avoiding_tip).findViewById(R.id.sRightSwitchId));
        TestBackend.click(page.findViewById(R.id.btn_save_config));

        String saved = awaitSent(device, "1|");
        // Each picked option maps to a number in the saved JSON: normal speed is speechRate 1, far
        // distance is obstacleType 3, and the other direction style is locDirStyle 0.
        assertTrue(saved, saved.contains("\"speechRate\":1") && saved.contains("\"obstacleType\":3")
                && saved.contains("\"isLeftHand\":true") && saved.contains("\"locDirStyle\":0")
                && saved.contains("\"isFaceDetect\":false") && saved.contains("\"isAvoidingTip\":false"));
        assertTrue(page.isFinishing());

        // A second page instance reads the settings from the device again, so matching rows show
        // the save was kept there.
        BaseActivity again = DevicePages.open(ParamFragment.class);
        TestBackend.await(() -> "正常语速".equals(row(again, R.id.speak_speed).getRightString()));
        assertEquals("远距离", row(again, R.id.length).getRightString());
        assertEquals("左手", row(again, R.id.common_hand).getRightString());
        assertEquals("东南西北", row(again, R.id.direction_play).getRightString());
        assertFalse(row(again, R.id.face_detect).getSwitchIsChecked());
        assertFalse(row(again, R.id.avoiding_tip).getSwitchIsChecked());
    }

    @Test
    public void speakersAreListedWhenNoneWasSavedYet() {
        // A fresh login with its own number, so no speaker has been saved for this user before the
        // choice.
        AiPages.loginIntent("15911110006");
        BaseActivity page = DevicePages.open(ParamFragment.class);
        TestBackend.click(row(page, R.id.speak_type));
        DevicePages.clickRow(page, "普通话女声二");
        clickText(page, "确定");
        // The chosen speaker is stored under the "curSpeaker" preference, whose value contains the
        // voice's name.
        assertTrue(SPUtils.getInstance().getString("curSpeaker").contains("普通话女声二"));
    }

    /** A voice's sample plays once loaded, a second tap stops it and a third plays it again. */
    @Test
    public void aSpeakersSamplePlaysStopsAndPlaysAgain() {
        // a device's player errs on a start while it still prepares
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        // With MediaInfo(3000, 100), every source lasts 3000 ms and takes 100 ms to prepare.
        // EMULATE makes a call in the wrong state put the player into its error state, as a device
        // would.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        AiPages.loginIntent("15911110007");
        BaseActivity page = DevicePages.open(ParamFragment.class);
        TestBackend.click(row(page, R.id.speak_type));
        TestBackend.await(() -> DevicePages.findText(page, "普通话女声二") != null);
        View item = DevicePages.findText(page, "普通话女声二");
        // Climbs from the name's text view to the list item that is a direct child of the
        // RecyclerView, where the play button sits.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        View play = item.findViewById(R.id.iv_play_tts);
        TestBackend.click(play);
        // Playing starts only once preparation ends, so it is awaited; the stop after it is
        // checked at once.
        TestBackend.await(() -> MediaPlayerMananger.getInstance().isPlaying());
        TestBackend.click(play);
        assertFalse(MediaPlayerMananger.getInstance().isPlaying());
        TestBackend.click(play);
        TestBackend.await(() -> MediaPlayerMananger.getInstance().isPlaying());
    }

    @Test
    public void calibratesTheSensorsOnlyWhenConfirmed() {
        BaseActivity page = DevicePages.open(ParamFragment.class);
        View calibrate = row(page, R.id.device_transducers).findViewById(R.id.sRightViewId);
        // The calibrate button is the row's right-hand view, not the row itself.
        TestBackend.click(calibrate);
        clickText(page, "取消");
        // Idles for a while, so that any frame a cancelled dialog might still send would have
        // arrived before the check.
        TestBackend.await(() -> true, 300);
        assertFalse(device.received.contains("2|sensorCalibration"));

        TestBackend.click(calibrate);
        clickText(page, "确定");
        awaitSent(device, "2|sensorCalibration");
    }
}
