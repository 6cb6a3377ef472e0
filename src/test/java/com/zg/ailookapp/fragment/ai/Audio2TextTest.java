/*
 * Tests the speech-to-text tool and its translation page end to end, with HostMediaRetriever as a
 * Robolectric shadow. Audio is made with host tools: speech renders words to WAV with espeak-ng,
 * and mp3 converts input through ffmpeg into the app's files folder. importAudio returns that file
 * to the page as the picker's result, through a FileProvider URI. transcribed chains these steps
 * and waits for recognised text; one test compares that text with what pocketsphinx hears in the
 * page's decoded PCM, and balance reads the points back through Api.
 */
package com.zg.ailookapp.fragment.ai;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zg.ailookapp.HostMediaRetriever;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speech to text (语音转文本) and its translation page (文本翻译). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaRetriever.class)
public class Audio2TextTest {

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** An MP3 in the app's files folder, made by the host's tools from the arguments of ffmpeg's input. */
    static File mp3(String name, String... input) {
        // The parent folder is created so that ffmpeg can write to it even if the files folder
        // does not exist yet.
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        out.getParentFile().mkdirs();
        // Six slots surround the input: ffmpeg, -v, error and -y before it, then -ar 22050 after
        // it. The output path becomes a seventh slot in a copy one element longer. For example,
        // input "-i", "a.wav" gives ffmpeg -v error -y -i a.wav -ar 22050 followed by the output
        // path.
        String[] cmd = new String[input.length + 6];
        cmd[0] = "ffmpeg";
        cmd[1] = "-v";
        cmd[2] = "error";
        cmd[3] = "-y";
        System.arraycopy(input, 0, cmd, 4, input.length);
        cmd[cmd.length - 2] = "-ar";
        cmd[cmd.length - 1] = "22050";
        String[] all = Arrays.copyOf(cmd, cmd.length + 1);
        all[all.length - 1] = out.getPath();
        ToolPages.run(all);
        return out;
    }

    /** Speech the test makes with espeak-ng, as MP3. */
    static File speech(String words) {
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "speech.wav");
        wav.getParentFile().mkdirs();
        // Uses the en-us voice with the f2 variant at 150 words per minute, written to speech.wav
        // and then converted to speech.mp3.
        ToolPages.run("espeak-ng", "-v", "en-us+f2", "-s", "150", "-w", wav.getPath(), words);
        return mp3("speech.mp3", "-i", wav.getPath());
    }

    /** Imports the file through the page's audio picker. */
    static void importAudio(BaseActivity page, File file) {
        TestBackend.click(page.findViewById(R.id.tv_import));
        // The click must start an activity for result; that request is answered with RESULT_OK and
        // the file's content URI, as a picker would answer it.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(page, "com.zg.ailookapp.fileprovider", file)));
        TestBackend.await(() -> true);
    }

    /** Opens the page, imports the speech and transcribes it; returns the page. */
    static BaseActivity transcribed() {
        BaseActivity page = ToolPages.openTool(ToolPages.loginHome(), "语音转文本");
        importAudio(page, speech("hello world. this is a test."));
        // The page shows the file's name without the .mp3 extension.
        assertEquals("speech", text(page, R.id.tv_file_name));
        TestBackend.click(page.findViewById(R.id.btn_convert));
        // Recognition is given up to 60 000 ms to fill the text field.
        TestBackend.await(() -> !text(page, R.id.et_produce_text).isEmpty(), 60_000);
        return page;
    }

    private static String heard(File pcm) {
        try {
            // Runs pocketsphinx on the PCM file and discards its log and stderr; stdout is trimmed
            // and runs of whitespace are collapsed to single spaces so it can equal the page's
            // text.
            Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", pcm.getPath(), "-logfn", "/dev/null")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), "UTF-8").trim().replaceAll("\\s+", " ");
            p.waitFor();
            // Empty output would mean nothing was recognised, which would make the later equality
            // meaningless.
            assertFalse(out.isEmpty());
            return out;
        } catch (Exception e) {
            // Any failure, including a missing tool, is rethrown as an AssertionError, so callers
            // need not declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static double balance() {
        // -1 means no reply yet; the wait ends once onSuccess writes a balance of zero or more.
        double[] balance = {-1};
        Api.getInstance().getUserTokenUserInfo().subscribe(new ApiObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                balance[0] = data.getPointsBalance();
            }
        });
        TestBackend.await(() -> balance[0] >= 0);
        return balance[0];
    }

    @Test
    public void transcribesEditsCopiesAndPlaysAPickedRecording() {
        BaseActivity page = transcribed();
        String words = text(page, R.id.et_produce_text);
        // what the host's recogniser hears in the 16 kHz PCM the page decoded from the recording
        assertEquals(heard(ToolPages.cacheFile("speech.pcm")), words);
        // one use charged from the new user's gift
        assertEquals(99, balance(), 0.001);

        // The first tap enables editing and relabels the button 退出编辑; the second tap locks the
        // field again while keeping the edited text.
        TestBackend.click(page.findViewById(R.id.tv_edit));
        assertTrue(page.findViewById(R.id.et_produce_text).isEnabled());
        assertEquals("退出编辑", text(page, R.id.tv_edit));
        ((EditText) page.findViewById(R.id.et_produce_text)).setText(words + " again");
        TestBackend.click(page.findViewById(R.id.tv_edit));
        assertFalse(page.findViewById(R.id.et_produce_text).isEnabled());

        TestBackend.click(page.findViewById(R.id.tv_copy));
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(words + " again", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // playback: forward 10 s stops at the end of this short recording, back 10 s at the start, 1.5x
        String end = text(page, R.id.tv_duration);
        TestBackend.click(page.findViewById(R.id.text_forward));
        TestBackend.await(() -> end.equals(text(page, R.id.tv_start)));
        TestBackend.click(page.findViewById(R.id.text_backward));
        TestBackend.await(() -> "00:00".equals(text(page, R.id.tv_start)));
        TestBackend.click(page.findViewById(R.id.text_times));
        assertEquals(1.5f, ExoPlayerKit.get().getPlayer().getPlaybackParameters().speed, 0.001f);
    }

    @Test
    public void aRecordingOverAMinuteIsRefused() {
        BaseActivity page = ToolPages.openTool(ToolPages.loginHome(), "语音转文本");
        // Sixty-one seconds of a 440 Hz tone from ffmpeg's lavfi source is just over the
        // one-minute limit. The file is refused, so convert then asks for an audio file to be
        // imported first.
        importAudio(page, mp3("long.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=61"));
        ToolPages.awaitToast("音频文件大小不能超过1分钟~");
        TestBackend.click(page.findViewById(R.id.btn_convert));
        ToolPages.awaitToast("请先导入音频文件");
    }

    @Test
    public void translatesTheTextReadsItAloudAndExportsIt() throws Exception {
        BaseActivity a2t = transcribed();
        String words = text(a2t, R.id.et_produce_text);
        TestBackend.click(a2t.findViewById(R.id.tv_translate));
        // tv_translate starts the translation activity, fetched with ToolPages.openStarted, which
        // shows the transcribed text as its source.
        BaseActivity page = ToolPages.openStarted();
        assertEquals(words, text(page, R.id.tv_result));

        TestBackend.click(page.findViewById(R.id.tv_title2));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "日语");
        assertEquals("日语", text(page, R.id.tv_title2));
        TestBackend.click(page.findViewById(R.id.tv_title_translate));
        // The expected translation is the text prefixed with the target code, so Japanese gives
        // "[ja] " followed by the words.
        TestBackend.await(() -> ("[ja] " + words).equals(text(page, R.id.et_produce_text)));

        // Both exports go to the external cache folder and are found by name prefix. The audio
        // must end in .mp3 and be over 1000 bytes, so an empty file fails.
        File cache = page.getExternalCacheDir();
        TestBackend.click(page.findViewById(R.id.tv_output_audio));
        ToolPages.awaitToast("导出翻译音频成功~");
        File[] audio = cache.listFiles((d, n) -> n.startsWith("翻译的音频文件") && n.endsWith(".mp3"));
        assertEquals(1, audio.length);
        assertTrue(audio[0].length() > 1000);

        TestBackend.click(page.findViewById(R.id.tv_output_text));
        ToolPages.awaitToast("导出翻译文本成功~");
        File[] exported = cache.listFiles((d, n) -> n.startsWith("导出翻译文本"));
        assertEquals("[ja] " + words, new String(java.nio.file.Files.readAllBytes(exported[0].toPath()), "UTF-8"));
    }

    @Test
    public void aLanguagePairTheServiceCannotTranslateShowsItsMessage() {
        BaseActivity a2t = transcribed();
        TestBackend.click(a2t.findViewById(R.id.tv_translate));
        BaseActivity page = ToolPages.openStarted();
        // Choosing 英语 as both source and target makes the service refuse; its message appears as a
        // toast and the output field stays empty.
        TestBackend.click(page.findViewById(R.id.tv_title1));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "英语");
        TestBackend.click(page.findViewById(R.id.tv_title2));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "英语");
        TestBackend.click(page.findViewById(R.id.tv_title_translate));
        ToolPages.awaitToast("暂不支持英语到英语的翻译");
        assertEquals("", text(page, R.id.et_produce_text));
    }
}
