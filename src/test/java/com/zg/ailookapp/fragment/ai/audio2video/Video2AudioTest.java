/*
 * Robolectric tests for the video-to-audio flow run against a host media store and a host document
 * provider, with clips made by ffmpeg. Each test puts its videos into the media store and opens
 * the chooser from a logged-in home. It then ticks rows and moves on to the convert page, whose
 * batch button starts the conversion and opens the output page. The list helper measures and lays
 * out the RecyclerView before each lookup, so rows can be found by adapter position. Output files
 * are checked in audios under the app's external files folder, and exports inside the documents
 * folder that setUp installs.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostDocuments;
import com.zg.ailookapp.HostMedia;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.ai.audio2video.detail.PreviewFragment;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

import static com.zg.ailookapp.AiPages.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video to audio: choose videos from the media store, preview, convert, play and export the audio. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMedia.Retriever.class)
public class Video2AudioTest {
    /**
     * Root folder behind the host document provider; exported files are read back from under it.
     */
    private File documents;

    @Before
    public void setUp() throws Exception {
        // Installed before each test, ahead of any place call, so inserts and exports have a store
        // and a provider to reach.
        HostMedia.Store.install();
        documents = HostDocuments.install();
    }

    @After
    public void tearDown() {
        // ExoPlayerKit.get() hands out one shared player; releasing it ends whatever a test left
        // playing.
        ExoPlayerKit.get().release();
    }

    /** Puts a video into the phone's media store as a camera app does. */
    private static void place(String name, String... ffmpegArgs) throws Exception {
        // The temp file takes the name's extension, from which ffmpeg picks the container; a name
        // with no dot makes lastIndexOf return -1 and substring throw.
        File made = HostMedia.ffmpeg(File.createTempFile("video", name.substring(name.lastIndexOf('.'))), ffmpegArgs);
        place(name, Files.readAllBytes(made.toPath()));
    }

    private static void place(String name, byte[] content) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // Inserts a row with only the display name, then writes the bytes through the Uri the
        // insert returns.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(content);
        }
    }

    /** A clip with picture and a tone, of the given seconds. */
    private static void placeClip(String name, int seconds) throws Exception {
        // testsrc gives a 160x120 picture at 10 frames a second and sine a 500 Hz tone, each
        // lasting the given seconds; -shortest ends the file with the shorter stream, so seconds =
        // 2 makes about two seconds of both.
        place(name, "-f", "lavfi", "-i", "testsrc=d=" + seconds + ":s=160x120:r=10", "-f", "lavfi",
                "-i", "sine=f=500:d=" + seconds, "-c:v", "libx264", "-c:a", "aac", "-shortest");
    }

    private static RecyclerView list(Activity page) {
        RecyclerView rv = AiPages.view(page, R.id.rv);
        // Measured and laid out at exactly 1080x4000 so rows are bound for
        // findViewHolderForAdapterPosition; a position without a bound row gives null, and row
        // would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(Activity page, int position) {
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity page, int position, int id) {
        return ((TextView) row(page, position).findViewById(id)).getText().toString();
    }

    /** Opens the chooser from home and waits for the media store's videos. */
    private static BaseActivity chooser(String phone, int videos) {
        HomeActivity home = AiPages.login(phone);
        // As the Find tab and the tools open it: a fragment's openNewPage, whose page option carries a bundle.
        home.openNewPage(V2AChooseFragment.class, new android.os.Bundle());
        BaseActivity page = AiPages.nextPage();
        // The chooser is ready once its adapter count equals the number of videos placed, with a
        // 20_000 limit.
        TestBackend.await(() -> list(page).getAdapter().getItemCount() == videos, 20_000);
        return page;
    }

    /** Chooses the first rows and goes on to the convert page. */
    private static BaseActivity chooseAndGo(BaseActivity chooser, int count) {
        for (int i = 0; i < count; i++) {
            TestBackend.click(row(chooser, i));
        }
        // The selection counter also works as the button that goes on with the ticked videos.
        TestBackend.click(chooser.findViewById(R.id.tv_select_num));
        return AiPages.nextPage();
    }

    private static BaseActivity convert(BaseActivity result) {
        TestBackend.click(result.findViewById(R.id.tv_convert_many));
        // Conversion ends by starting the output page, seen on the application's shadow; the
        // 60_000 limit allows for the conversions.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60_000);
        return AiPages.nextPage();
    }

    @Test
    public void choosesUpToFiveVideosPreviewsThemAndChoosesAgain() throws Exception {
        for (int i = 1; i <= 6; i++) {
            // 1 + i % 2 gives lengths of 2, 1, 2, 1, 2, 1 seconds for 片段1 to 片段6.
            placeClip("片段" + i + ".mp4", 1 + i % 2);
        }
        BaseActivity page = chooser("13100000011", 6);
        // Row 0 is 片段1, two seconds long, shown as 00:02; the content description gives the same
        // data in minutes and seconds.
        assertEquals("00:02", ((TextView) row(page, 0).findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("文件名:片段2.mp4,时长:0分1秒", row(page, 1).getContentDescription());

        TestBackend.click(page.findViewById(R.id.tv_look));
        // With nothing ticked, the preview button only shows a toast.
        AiPages.awaitToast("请选择视频~");
        for (int i = 0; i < 5; i++) {
            TestBackend.click(row(page, i));
        }
        assertEquals("已选择(5/5)", text(page, R.id.tv_select_num));
        TestBackend.click(row(page, 5));
        // A sixth pick is refused with a toast, and the count stays at five.
        AiPages.awaitToast("最多选择5个视频");
        assertEquals("已选择(5/5)", text(page, R.id.tv_select_num));

        TestBackend.click(page.findViewById(R.id.tv_look));
        // Going on to the preview finishes the chooser.
        assertTrue(page.isFinishing());
        BaseActivity preview = AiPages.nextPage();
        assertTrue(AiPages.page(preview) instanceof PreviewFragment);
        // The preview opens on the first chosen video, numbered 1 of 5.
        assertEquals("片段1.mp4（1/5）", text(preview, R.id.tv_tl_title));
        assertEquals("已选择(5/5)", text(preview, R.id.tv_select_num));
        TestBackend.click(preview.findViewById(R.id.cb_video));
        // Unticking the previewed video, 片段1, drops the count to four.
        assertEquals("已选择(4/5)", text(preview, R.id.tv_select_num));
        TestBackend.click(preview.findViewById(R.id.tv_select_num));

        BaseActivity result = AiPages.nextPage();
        assertEquals("批量转换（4）", text(result, R.id.tv_convert_many));
        // With 片段1 unticked, the convert page lists 片段2 first; the type column is its extension in
        // capitals.
        assertEquals("片段2", rowText(result, 0, R.id.tv_name));
        assertEquals("MP4", rowText(result, 0, R.id.tv_type));

        // Choose again: the chooser opens over the convert page with the four ticked.
        TestBackend.click(result.findViewById(R.id.iv_import));
        TestBackend.await(() -> AiPages.page(result) instanceof V2AChooseFragment
                && "已选择(4/5)".equals(text(result, R.id.tv_select_num)), 20_000);
        // Row 1 is 片段2, one of the four still ticked; unticking it leaves three, and 片段3 heads the
        // list after going on.
        TestBackend.await(() -> ((android.widget.CheckBox) row(result, 1).findViewById(R.id.cb_item)).isChecked());
        TestBackend.click(row(result, 1));
        assertEquals("已选择(3/5)", text(result, R.id.tv_select_num));
        TestBackend.click(result.findViewById(R.id.tv_select_num));
        TestBackend.await(() -> AiPages.page(result) instanceof V2AResultFragment
                && "批量转换（3）".equals(text(result, R.id.tv_convert_many)));
        assertEquals("片段3", rowText(result, 0, R.id.tv_name));
    }

    @Test
    public void convertsToWavAtTheChosenQuality() throws Exception {
        placeClip("海浪.mp4", 2);
        placeClip("鸟鸣.mp4", 1);
        BaseActivity result = chooseAndGo(chooser("13100000012", 2), 2);
        TestBackend.click(result.findViewById(R.id.rb_wav));
        // rb_192 picks the quality; the output is checked only by format and length.
        TestBackend.click(result.findViewById(R.id.rb_192));
        BaseActivity output = convert(result);

        assertEquals("转换完成", text(output, R.id.tv_title));
        assertEquals("全部导出", text(output, R.id.tv_convert_many));
        assertEquals(2, list(output).getAdapter().getItemCount());
        // Converted files go to audios under the external files folder, named after the video
        // without its extension.
        File dir = new File(output.getExternalFilesDir(null), "audios");
        File wave = new File(dir, "海浪.wav");
        // Durations must match the clips within 100 ms: 2000 for 海浪 and 1000 for 鸟鸣.
        assertEquals(2000, HostMedia.durationMs(wave), 100);
        assertEquals(1000, HostMedia.durationMs(new File(dir, "鸟鸣.wav")), 100);
        // A WAV file starts with the RIFF tag.
        assertTrue(new String(Files.readAllBytes(wave.toPath()), 0, 4).equals("RIFF"));
        // Rows come in the order the conversions finish.
        java.util.Set<String> rows = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            rows.add(rowText(output, i, R.id.tv_name) + " " + rowText(output, i, R.id.tv_time) + " " + rowText(output, i, R.id.tv_type));
        }
        assertEquals(java.util.Set.of("海浪 00:02 WAV", "鸟鸣 00:01 WAV"), rows);
    }

    @Test
    public void playsEachOutputAndExportsAllToAFolder() throws Exception {
        placeClip("会议.mp4", 2);
        BaseActivity result = chooseAndGo(chooser("13100000013", 1), 1);
        // WAV, which the host's player decodes (it has no MP3 decoder).
        TestBackend.click(result.findViewById(R.id.rb_wav));
        BaseActivity output = convert(result);
        File wav = new File(new File(output.getExternalFilesDir(null), "audios"), "会议.wav");
        assertEquals("会议", rowText(output, 0, R.id.tv_name));

        TestBackend.click(row(output, 0).findViewById(R.id.iv_play));
        MediaItem item = ExoPlayerKit.get().getPlayer().getCurrentMediaItem();
        // The item Uri is percent-encoded, so it is decoded before the Chinese name is matched;
        // the raw Uri serves as the failure message.
        assertTrue(item.localConfiguration.uri.toString(), Uri.decode(item.localConfiguration.uri.toString()).endsWith("audios/会议.wav"));
        // The row's state text reads 暂停 while playing; tapping it pauses playback and the text
        // returns to 播放.
        TestBackend.await(() -> "暂停".equals(rowText(output, 0, R.id.tv_state)));
        assertTrue(ExoPlayerKit.get().isPlaying());
        TestBackend.click(row(output, 0).findViewById(R.id.tv_state));
        assertEquals("播放", rowText(output, 0, R.id.tv_state));
        assertTrue(!ExoPlayerKit.get().isPlaying());

        // Read before the export so the exported copy can be compared byte for byte.
        byte[] converted = Files.readAllBytes(wav.toPath());
        TestBackend.click(output.findViewById(R.id.tv_convert_many));
        // Export all asks for a folder through ACTION_OPEN_DOCUMENT_TREE; the answer is the host
        // documents' Music tree.
        ShadowActivity.IntentForResult folder = shadowOf(output).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folder.intent.getAction());
        shadowOf(output).receiveResult(folder.intent, Activity.RESULT_OK, new Intent().setData(HostDocuments.tree("Music")));
        AiPages.awaitToast("全部导出成功~");
        assertArrayEquals(converted, Files.readAllBytes(new File(documents, "Music/会议.wav").toPath()));
        // Leaving posts "退出视频转音频": the convert page closes too.
        assertTrue(output.isFinishing());
        assertTrue(result.isFinishing());
    }

    @Test
    public void leavesOutVideosWithoutSoundOrThatFfmpegCannotRead() throws Exception {
        placeClip("正常.mp4", 1);
        // A video stream only, with no audio.
        place("无声.mp4", "-f", "lavfi", "-i", "testsrc=d=1:s=160x120:r=10", "-c:v", "libx264");
        byte[] junk = new byte[4096];
        // Seed 3 makes the junk bytes the same on every run.
        new Random(3).nextBytes(junk);
        place("损坏.mp4", junk);
        BaseActivity result = chooseAndGo(chooser("13100000014", 3), 3);
        // All three are listed and counted for conversion; only the output page drops the two that
        // give no audio.
        assertEquals("批量转换（3）", text(result, R.id.tv_convert_many));
        BaseActivity output = convert(result);
        assertEquals(1, list(output).getAdapter().getItemCount());
        assertEquals("正常", rowText(output, 0, R.id.tv_name));
        File dir = new File(output.getExternalFilesDir(null), "audios");
        // With no format clicked the output is MP3; the silent video leaves either no file or an
        // empty one.
        assertTrue(new File(dir, "正常.mp3").isFile());
        assertTrue(!new File(dir, "无声.mp3").exists() || new File(dir, "无声.mp3").length() == 0);
    }
}
