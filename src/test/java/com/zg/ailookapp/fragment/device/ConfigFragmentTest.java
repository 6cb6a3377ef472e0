/*
 * Robolectric tests for the older device config screen, with the device linked before each test
 * and unlinked after it. The first test flips switches, steps the obstacle range, picks a hand and
 * types distances, then saves. It checks the frame the device received against ConfigItem's static
 * JSON and that the page closes. The second test checks that an oversize distance neither keeps
 * the page open nor stops the save.
 */
package com.zg.ailookapp.fragment.device;

import android.view.ViewGroup;
import android.widget.EditText;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.device.DevicePages.awaitSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Device config (参数配置, the older screen): its controls edit ConfigItem and saving sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ConfigFragmentTest {
    private StandInDevice device;

    @Before
    public void setUp() {
        device = DevicePages.connect();
    }

    @After
    public void tearDown() {
        DevicePages.disconnect();
    }

    @Test
    public void editsTheConfigAndSendsIt() {
        BaseActivity page = DevicePages.open(ConfigFragment.class);
        SuperTextView voice = page.findViewById(R.id.isVoice);
        TestBackend.click(voice.findViewById(R.id.sRightSwitchId));
        TestBackend.click(((SuperTextView) page.findViewById(R.id.isOcrDetect)).findViewById(R.id.sRightSwitchId));
        ViewGroup range = page.findViewById(R.id.obstacle_range_progess);
        // ConfigItem holds its values in static fields, so the range is read before the click and
        // compared after the save.
        int before = com.zg.ailookapp.config.ConfigItem.obstacleRange;
        TestBackend.click(range.getChildAt(2)); // one step up
        TestBackend.click(page.findViewById(R.id.rb_rightHand));
        ((EditText) page.findViewById(R.id.et_step_distance)).setText("300"); // out of range: 60
        ((EditText) page.findViewById(R.id.et_height_distance)).setText("170");

        TestBackend.click(page.findViewById(R.id.btn_save_config));
        String sent = awaitSent(device, "1|");
        // substring(2) drops the two-character "1|" prefix, leaving the JSON the device stored as
        // its config.
        assertEquals(sent.substring(2), device.config);
        assertEquals("1|" + com.zg.ailookapp.config.ConfigItem.getConfigJson(), sent);
        assertTrue(com.zg.ailookapp.config.ConfigItem.obstacleRange > before);
        // The expected keys are matched exactly as the JSON spells them, "isLfetHand" included.
        assertTrue(sent, sent.contains("isVoice:false") && sent.contains("isOcrDetect:true")
                && sent.contains("isLfetHand:false")
                && sent.contains("stepDistance:60") && sent.contains("heightDistance:170"));
        TestBackend.await(page::isFinishing);
    }

    @Test
    public void aDistanceTooLongForAnIntKeepsThePageAndSaves() {
        BaseActivity page = DevicePages.open(ConfigFragment.class);
        ((EditText) page.findViewById(R.id.et_step_distance)).setText("12345678901");
        TestBackend.click(page.findViewById(R.id.btn_save_config));
        awaitSent(device, "1|");
        TestBackend.await(page::isFinishing);
    }
}
