/*
 * Exercises the audio-to-video page under Robolectric, using ffmpeg and ffprobe on the host. Audio
 * and images are generated into the HostDocuments folder and picked through answered intents. They
 * are composed into an MP4 in the external cache, which is checked for size, length, first-frame
 * colour and its saved copies. Throttled buttons are pressed through tap, which first advances the
 * main looper past the 1.5 s window; setUp clears the throttle's static map. compose waits for a
 * newly shown completion dialog, whose buttons either save the video to a picked folder or open
 * the watch page.
 */
package com.zg.ailookapp.fragment.ai.video2audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostDocuments;
import com.zg.ailookapp.HostMedia;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.aop.SingleClickCut;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.zg.ailookapp.AiPages.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio to video: a picked audio and background become an MP4, which is saved and watched. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMedia.Retriever.class)
public class Audio2VideoTest {
    private File documents;

    @Before
    public void setUp() throws Exception {
        documents = HostDocuments.install();
        // The click throttle keeps its times across tests, while each test's clock starts anew.
        java.lang.reflect.Field last = SingleClickCut.class.getDeclaredField("LAST");
        last.setAccessible(true);
        ((Map<?, ?>) last.get(null)).clear();
    }

    @After
    public void tearDown() {
        ExoPlayerKit.get().release();
    }

    /** Taps a view whose click the page throttles (1.5 s), after the throttle has passed. */
    private static void tap(View v) {
        // Idles the main looper for 1600 ms, 100 ms past the 1.5 s window; any work due in that
        // time also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        TestBackend.click(v);
    }

    /** Answers the audio picker with a file from the host's documents. */
    private static void pickAudio(Activity page, File file) {
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // The picker intent is a wrapper whose EXTRA_INTENT carries the GET_CONTENT request.
        Intent inner = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(HostDocuments.document(file)));
        TestBackend.await(() -> true);
    }

    /** Answers the folder picker with a folder of the host's documents. */
    private static void pickFolder(Activity page, String folder) {
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(HostDocuments.tree(folder)));
    }

    private static String probe(File f, String entries) {
        try {
            // Asks ffprobe about the first video stream only and prints the chosen entries as bare
            // CSV; for example, stream=width,height gives 1280,720.
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                    "-of", "csv=p=0", f.getAbsolutePath()).start();
            // Output is read fully before waitFor, so a full pipe cannot stall the process; trim
            // drops the trailing newline.
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return out;
        } catch (Exception e) {
            // Any failure to run ffprobe fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The RGB of the video's first frame, averaged to one pixel. */
    private static int[] colour(File video) throws Exception {
        // Scales the first frame to one pixel, so the rgb24 raw output is exactly three bytes:
        // red, green and blue.
        File raw = HostMedia.ffmpeg(File.createTempFile("frame", ".rgb"), "-i", video.getAbsolutePath(),
                "-frames:v", "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24");
        byte[] b = Files.readAllBytes(raw.toPath());
        // & 0xff turns signed bytes into values from 0 to 255.
        return new int[]{b[0] & 0xff, b[1] & 0xff, b[2] & 0xff};
    }

    /** Taps the compose button and waits for the dialog that tells the video is made. */
    private static MessageDialog compose(BaseActivity page) {
        // Snapshot of the dialogs already running, so an older completion dialog still in
        // DialogX's static list is not mistaken for this one.
        List<BaseDialog> before = new ArrayList<>(BaseDialog.getRunningDialogList());
        tap(page.findViewById(R.id.btn_convert));
        MessageDialog[] done = new MessageDialog[1];
        TestBackend.await(() -> {
            for (BaseDialog d : BaseDialog.getRunningDialogList()) {
                // Matches only a new MessageDialog with the completion text whose getDialogImpl is
                // non-null; callers use that impl to reach its buttons.
                if (!before.contains(d) && d instanceof MessageDialog && "视频合成完成!".equals(String.valueOf(((MessageDialog) d).getMessage()))
                        && ((MessageDialog) d).getDialogImpl() != null) {
                    done[0] = (MessageDialog) d;
                    return true;
                }
            }
            return false;
        }, 60_000);
        // The composition may take up to 60 s; the matched dialog is returned.
        return done[0];
    }

    @Test
    public void composesAVideoFromAudioAndBackgroundAndSavesIt() throws Exception {
        // A 3-second tone; the video's length must match it.
        File audio = HostMedia.ffmpeg(new File(documents, "旋律.mp3"), "-f", "lavfi", "-i", "sine=f=440:d=3");
        // A solid 640x360 background of 0xC62828, a strong red that the first-frame check looks
        // for.
        File image = HostMedia.ffmpeg(new File(documents, "背景.png"), "-f", "lavfi", "-i", "color=c=0xC62828:s=640x360",
                "-frames:v", "1");
        File notAudio = new File(documents, "说明.txt");
        // A text file offered as audio must be rejected with a toast.
        Files.writeString(notAudio.toPath(), "不是音频");

        HomeActivity home = AiPages.login("13200000001");
        BaseActivity page = AiPages.open(home, Audio2VideoFragment.class);
        tap(page.findViewById(R.id.btn_convert));
        AiPages.awaitToast("请先导入音频文件");

        tap(page.findViewById(R.id.iv_import));
        pickAudio(page, notAudio);
        AiPages.awaitToast("请选择有效的音频文件");

        tap(page.findViewById(R.id.iv_import));
        pickAudio(page, audio);
        // The name is shown without its extension, and the 3 s length is shown as 00:03.
        assertEquals("旋律", text(page, R.id.tv_file_name));
        assertEquals("00:03", text(page, R.id.tv_duration));

        // fl2 opens the gallery with ACTION_PICK; once a picture is returned, fl2 itself is
        // hidden.
        TestBackend.click(page.findViewById(R.id.fl2));
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(HostDocuments.document(image)));
        TestBackend.await(() -> page.findViewById(R.id.fl2).getVisibility() == View.GONE);

        // The rb_169 choice leads to the 1280,720 size checked below.
        TestBackend.click(page.findViewById(R.id.rb_169));
        // Renaming sets the title, which also names the output file 海边.mp4.
        tap(page.findViewById(R.id.iv_edit));
        View rename = AiPages.awaitCustom("重命名");
        ((EditText) rename.findViewById(R.id.et_code)).setText("海边");
        TestBackend.click(rename.findViewById(R.id.tv_confirm));
        assertEquals("海边", text(page, R.id.tv_title));

        MessageDialog done = compose(page);
        File video = new File(page.getExternalCacheDir(), "海边.mp4");
        assertEquals("1280,720", probe(video, "stream=width,height"));
        assertEquals(3000, HostMedia.durationMs(video), 300);
        int[] rgb = colour(video);
        // 0xC62828 is 198,40,40; the thresholds allow for colour shifts from encoding.
        assertTrue("background colour " + rgb[0] + "," + rgb[1] + "," + rgb[2], rgb[0] > 150 && rgb[1] < 90 && rgb[2] < 90);

        // Confirming the completion dialog asks for a folder and copies the video there; the test
        // waits for equal lengths before comparing bytes.
        AiPages.ok(done);
        pickFolder(page, "Movies");
        File saved = new File(documents, "Movies/海边.mp4");
        TestBackend.await(() -> saved.length() == video.length());
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void watchesTheVideoOnItsPageAndDownloadsIt() throws Exception {
        File audio = HostMedia.ffmpeg(new File(documents, "短曲.mp3"), "-f", "lavfi", "-i", "sine=f=660:d=2");
        HomeActivity home = AiPages.login("13200000002");
        BaseActivity page = AiPages.open(home, Audio2VideoFragment.class);
        tap(page.findViewById(R.id.iv_import));
        pickAudio(page, audio);
        // No background picked: the 1:1 built-in background is used.
        MessageDialog done = compose(page);
        // The completion dialog's negative button opens the watch page.
        TestBackend.click(done.getDialogImpl().btnSelectNegative);

        BaseActivity look = AiPages.nextPage();
        String title = text(look, R.id.tv_tl_title);
        // A video that was never renamed is titled with 14 digits, and the cached file uses that
        // title.
        assertTrue(title, title.matches("\\d{14}"));
        File video = new File(page.getExternalCacheDir(), title + ".mp4");
        long duration = HostMedia.durationMs(video);
        View texture = look.findViewById(R.id.textureView);
        int width = look.getResources().getDisplayMetrics().widthPixels;
        // Prepared: the player read the 720x720 picture and the page fitted the view to it.
        TestBackend.await(() -> texture.getLayoutParams().height == width);

        TestBackend.click(look.findViewById(R.id.iv_play));
        assertEquals("暂停", look.findViewById(R.id.iv_play).getContentDescription());
        assertEquals(View.GONE, look.findViewById(R.id.iv_display).getVisibility());
        // Robolectric's uptime advances as the looper idles, so the wait from play back to 播放
        // measures playback, which must match the file's length within 100 ms.
        long started = SystemClock.uptimeMillis();
        TestBackend.await(() -> "播放".equals(look.findViewById(R.id.iv_play).getContentDescription()));
        assertEquals(duration, SystemClock.uptimeMillis() - started, 100);

        // Download is throttled, hence tap; the copy lands in the picked Download folder.
        tap(look.findViewById(R.id.tv_download));
        pickFolder(look, "Download");
        File saved = new File(documents, "Download/" + title + ".mp4");
        TestBackend.await(() -> saved.length() == video.length());
    }

    @Test
    public void amrRecordingOnAVivoPhoneGoesThroughPcmAndMp3() throws Exception {
        // With the brand set to vivo, the page converts the AMR recording to PCM and MP3 before
        // composing, as the files checked below show.
        ShadowBuild.setBrand("vivo");
        // AMR-NB 4.75 kbit/s: the magic, then 150 frames of 20 ms (header byte and 12 bytes each).
        File amr = new File(documents, "录音.amr");
        // A fixed seed gives the same frame payloads on every run.
        Random random = new Random(7);
        try (FileOutputStream out = new FileOutputStream(amr)) {
            out.write("#!AMR\n".getBytes());
            for (int i = 0; i < 150; i++) {
                byte[] frame = new byte[13];
                random.nextBytes(frame);
                // Each frame's first byte is set to the header byte; the other 12 bytes stay
                // random.
                frame[0] = 0x04;
                out.write(frame);
            }
        }
        HomeActivity home = AiPages.login("13200000003");
        BaseActivity page = AiPages.open(home, Audio2VideoFragment.class);
        tap(page.findViewById(R.id.iv_import));
        pickAudio(page, amr);
        assertEquals("录音", text(page, R.id.tv_file_name));

        MessageDialog done = compose(page);
        File pcm = null;
        // Keeps the last .pcm file in the cache listing; its base name also names the .mp3 and
        // .mp4 files.
        for (File f : page.getExternalCacheDir().listFiles()) {
            if (f.getName().endsWith(".pcm")) {
                pcm = f;
            }
        }
        // 3 s of PCM at 8000 samples per second and 2 bytes per sample in one channel: 3 × 8000 ×
        // 2 = 48 000 bytes.
        assertEquals(3 * 8000 * 2, pcm.length());
        String name = pcm.getName().replace(".pcm", "");
        assertEquals(3000, HostMedia.durationMs(new File(page.getExternalCacheDir(), name + ".mp3")), 250);
        assertEquals(3000, HostMedia.durationMs(new File(page.getExternalCacheDir(), name + ".mp4")), 300);
        // DialogX keeps its shown dialogs in a static list; later test classes look their dialogs up there.
        done.dismiss();
        // Waits until the dialog has left the running list, so later tests do not find it.
        TestBackend.await(() -> !BaseDialog.getRunningDialogList().contains(done));
    }
}
