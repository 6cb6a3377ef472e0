package com.zg.ailookapp.fragment.ai;

import android.widget.EditText;
import android.widget.TextView;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.HostMediaRetriever;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.ai.text2audio.Text2ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import android.content.Intent;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Text to speech (文本转语音), opened from the home screen's tools as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaRetriever.class)
public class Text2AudioTest {

    /** Opens the page and waits for the speaker the backend lists first. */
    static BaseActivity openText2Audio() {
        BaseActivity page = ToolPages.openTool(ToolPages.loginHome(), "文本转语音");
        SuperTextView speaker = page.findViewById(R.id.select_speaker);
        TestBackend.await(() -> !speaker.getRightString().isEmpty());
        return page;
    }

    /** Types the text, converts, and returns the result page's intent. */
    static Intent convert(BaseActivity page, String text) {
        ((EditText) page.findViewById(R.id.et_produce_text)).setText(text);
        page.findViewById(R.id.btn_convert).performClick();
        Intent[] started = new Intent[1];
        TestBackend.await(() -> (started[0] = ToolPages.nextStarted()) != null, 30_000);
        return started[0];
    }

    @Test
    public void typedTextBecomesAnAudioFileOnTheResultPage() throws Exception {
        BaseActivity page = openText2Audio();
        assertEquals("普通话女声一", ((SuperTextView) page.findViewById(R.id.select_speaker)).getRightString());
        Intent result = convert(page, "你好，世界");
        assertEquals(Text2ResultFragment.class.getName(), result.getStringExtra("xpage_page_class"));
        Bundle args = result.getBundleExtra("xpage_page_bundle");
        assertEquals("你好，世界", args.getString("content"));
        byte[] audio = Files.readAllBytes(new File(args.getString("data")).toPath());
        assertTrue(audio.length > 1000);
        // MP3: an ID3 tag or a frame sync
        assertTrue(new String(audio, 0, 3).equals("ID3") || ((audio[0] & 0xFF) == 0xFF && (audio[1] & 0xE0) == 0xE0));
    }

    @Test
    public void emptyTextIsRefused() {
        BaseActivity page = openText2Audio();
        page.findViewById(R.id.btn_convert).performClick();
        ToolPages.awaitToast("请先输入文本~");
        TestBackend.await(() -> true);
        assertEquals(null, ToolPages.nextStarted());
    }

    @Test
    public void audioWithoutDataAsksForAnotherSpeaker() {
        BaseActivity page = openText2Audio();
        ((EditText) page.findViewById(R.id.et_produce_text)).setText("   ");
        page.findViewById(R.id.btn_convert).performClick();
        ToolPages.awaitToast("请更换发言人重试~");
        assertEquals(null, ToolPages.nextStarted());
    }
}
