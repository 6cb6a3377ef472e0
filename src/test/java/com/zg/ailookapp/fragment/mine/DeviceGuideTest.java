/*
 * Checks the device guide page: a chapter list served by TestBackend, chapters that fold their
 * sections on tap, a course page whose video goes to an outside player and whose audio plays in
 * ExoPlayerKit, and a text chapter without audio. rows and row read the titles of the
 * RecyclerView's bound children, so they see only rows that are laid out. head fetches a served
 * file with OkHttp and returns its first 12 bytes, which the test compares with the MP4 and WAV
 * file signatures. Each test signs in through DevicePages and inits the shared player; tearDown
 * closes the activities it opened.
 */
package com.zg.ailookapp.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.zg.ailookapp.fragment.mine.DevicePages.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设备操作指引: the chapter tree from the server and a course's text, video and audio. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGuideTest {

    @After
    public void tearDown() {
        DevicePages.closeAll();
    }

    /**
     * Titles of the child views now on screen, in child order; rows scrolled out of view are not
     * children and are missing.
     */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView rv, String title) {
        // Waits for the title, then takes the child at its index in rows, which matches because
        // rows keeps child order.
        TestBackend.await(() -> rows(rv).contains(title));
        return rv.getChildAt(rows(rv).indexOf(title));
    }

    /** The first bytes the backend serves at the URL. */
    private static byte[] head(String url, String type) throws Exception {
        // try-with-resources closes the Response and its body.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            assertEquals(type, r.header("Content-Type"));
            byte[] b = r.body().bytes();
            // A 200, the expected Content-Type and more than 1000 bytes are required; only the
            // first 12 bytes go back, as callers read the file signature.
            assertTrue(b.length > 1000);
            return java.util.Arrays.copyOf(b, 12);
        }
    }

    @Test
    public void showsTheChapterTreeAndOpensACourse() throws Exception {
        DevicePages.login("13300000021");
        ExoPlayerKit.get().release(); // the kit is process-wide: drop a player an earlier test class left playing
        ExoPlayerKit.get().init(app()); // done by the home and mine pages, which open this one
        BaseActivity guide = DevicePages.open(DeviceGuideFragment.class).get();
        RecyclerView rv = guide.findViewById(R.id.rv);
        // Seven rows with every chapter unfolded: three chapters and four sections.
        TestBackend.await(() -> rv.getChildCount() == 7);
        assertEquals(List.of("1.认识设备", "1.1开机与关机", "1.2充电", "2.连接手机", "2.1绑定设备", "2.2蓝牙连接", "3.常见问题"), rows(rv));

        // Tapping chapter 1 folds its two sections away: 7 − 2 = 5 rows.
        TestBackend.click(row(rv, "1.认识设备"));
        TestBackend.await(() -> rv.getChildCount() == 5);
        assertEquals(List.of("1.认识设备", "2.连接手机", "2.1绑定设备", "2.2蓝牙连接", "3.常见问题"), rows(rv));

        TestBackend.click(row(rv, "2.1绑定设备"));
        // The section row opens its course in a new container activity.
        BaseActivity course = DevicePages.started().get();
        TextView title = course.findViewById(R.id.tv_title);
        TestBackend.await(() -> "绑定设备".equals(title.getText().toString()));
        assertTrue(((TextView) course.findViewById(R.id.tv_content)).getText().toString().contains("扫描设备包装上的二维码"));

        // the video opens in a player app, from the server's file
        String base = Api.baseUrl.substring(0, Api.baseUrl.length() - 1);
        TestBackend.click(course.findViewById(R.id.ll_video));
        Intent video = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        // base is Api.baseUrl without its last character, the trailing slash, so it joins the
        // /Upload/... path with a single slash.
        assertEquals(base + "/Upload/Guide/course203.mp4", video.getDataString());
        // An MP4 file has ftyp at bytes 4 to 8, after the box size.
        assertArrayEquals("ftyp".getBytes(), java.util.Arrays.copyOfRange(head(video.getDataString(), "video/mp4"), 4, 8));

        // the audio plays in the app's player
        TestBackend.click(course.findViewById(R.id.ll_audio));
        // The content description turns to 暂停音频 once the audio starts.
        assertEquals("暂停音频", course.findViewById(R.id.ll_audio).getContentDescription().toString());
        // Reads the URI of the item held by ExoPlayerKit's shared player.
        String audio = ExoPlayerKit.get().getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        assertEquals(base + "/Upload/Guide/course203.wav", audio);
        // A WAV file starts with RIFF.
        assertArrayEquals("RIFF".getBytes(), java.util.Arrays.copyOf(head(audio, "audio/wav"), 4));

        // The show/hide toggle hides the course text.
        TestBackend.click(course.findViewById(R.id.iv_show));
        assertEquals(View.GONE, course.findViewById(R.id.tv_content).getVisibility());
    }

    /** A text chapter opens as its own page; it has no audio. */
    @Test
    public void aTextChapterHasOnlyText() {
        DevicePages.login("13300000022");
        ExoPlayerKit.get().init(app());
        BaseActivity guide = DevicePages.open(DeviceGuideFragment.class).get();
        RecyclerView rv = guide.findViewById(R.id.rv);
        // 3.常见问题 has no sections, so tapping it opens its text page instead of folding.
        TestBackend.click(row(rv, "3.常见问题"));
        BaseActivity chapter = DevicePages.started().get();
        TestBackend.await(() -> "常见问题".equals(((TextView) chapter.findViewById(R.id.tv_title)).getText().toString()));
        assertTrue(((TextView) chapter.findViewById(R.id.tv_content)).getText().toString().contains("请重启设备"));
        TestBackend.click(chapter.findViewById(R.id.ll_audio));
        // With no audio file the audio button answers with the 找不到音频~ toast.
        TestBackend.await(() -> "找不到音频~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
