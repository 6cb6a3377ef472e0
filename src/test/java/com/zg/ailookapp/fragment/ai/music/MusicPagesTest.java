/*
 * Drives the music pages end to end under Robolectric against the test backend. Each test logs in
 * with its own phone number, opens a page through AiPages, fills it in, taps buttons and checks
 * toasts, dialogs, list rows and the files produced. Songs can also be made directly through
 * Api.genSong, so list tests need not walk the create page. Task rows are then polled with
 * pull-to-refresh until they show a final state. Picker requests are answered from the
 * HostDocuments folder installed before each test, and the shared ExoPlayer is released after each
 * one.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostDocuments;
import com.zg.ailookapp.HostMedia;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.TaskBean;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.MediaPlayerMananger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static com.zg.ailookapp.AiPages.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music: create a song or BGM, the task list, play/download/share, vocal separation, pitch shift. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMedia.Retriever.class)
public class MusicPagesTest {
    /**
     * Host folder returned by HostDocuments; generated inputs are handed to pickers from here, and
     * downloads saved to picked trees are read back from it, e.g. Music/小河.mp3.
     */
    private File documents;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the returned folder backs both the document URIs and the tree
        // URIs used to answer pickers.
        documents = HostDocuments.install();
    }

    @After
    public void tearDown() {
        // ExoPlayerKit.get() hands out one shared player; releasing it here keeps a song started
        // in one test from carrying into the next.
        ExoPlayerKit.get().release();
    }

    private static void layout(View v) {
        // Measures at exactly 1080x1920 and lays out so a RecyclerView creates and binds its
        // holders; without this, findViewHolderForAdapterPosition returns null for rows not yet
        // laid out and the callers would throw.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static void clickRow(RecyclerView rv, int position) {
        layout(rv);
        // Lays out first so the holder for the position exists, then clicks the whole row view.
        TestBackend.click(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        layout(rv);
        // Reads one child TextView of a row, e.g. R.id.tv_state for the task state; the row must
        // fit in the 1920 px height to have a holder.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Creates a song through the app's Api (as the create page does) and returns its task id. */
    private static String song(String title, String lyrics) {
        // One-element array because the anonymous observer cannot assign a local; onSuccess writes
        // the task id into it.
        String[] id = new String[1];
        // Lyrics come first and the title last; style and voice are fixed to Pop and Female.
        Api.getInstance().genSong(lyrics, "Pop", "Female", title).subscribe(new ApiObserver<TaskBean>() {
            @Override
            protected void onSuccess(TaskBean data) {
                id[0] = data.getTaskID();
            }
        });
        // Polls until onSuccess has stored the id, so the caller gets a task that already exists
        // on the backend.
        TestBackend.await(() -> id[0] != null);
        return id[0];
    }

    /** Opens the song task list from the create page's task-list button. */
    private static BaseActivity songList(HomeActivity home) {
        // The list page is reached through the create page's button, and nextPage returns the page
        // that click started.
        BaseActivity create = AiPages.open(home, MusicFragment.class);
        TestBackend.click(create.findViewById(R.id.iv_task_list));
        return AiPages.nextPage();
    }

    /** Pulls the list down until the row shows the state. */
    private static void refreshUntil(BaseActivity list, int position, String state) {
        RecyclerView rv = list.findViewById(R.id.rv);
        SmartRefreshLayout srl = list.findViewById(R.id.srl);
        TestBackend.await(() -> {
            // Done once the list has a row at the position and that row's tv_state equals the
            // wanted text; for example, position 1 needs at least two rows.
            if (rv.getAdapter().getItemCount() > position && state.equals(rowText(rv, position, R.id.tv_state))) {
                return true;
            }
            // Otherwise triggers a pull-to-refresh so a later poll sees newly fetched states; the
            // wait is given 20 000 ms in all.
            srl.autoRefresh();
            return false;
        }, 20_000);
    }

    /** Answers the app's file picker with a file from the host's documents. */
    private static void pick(Activity activity, File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The app wraps its GET_CONTENT request in a chooser, so the outer action and the one
        // inside EXTRA_INTENT are both checked before answering.
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delivers RESULT_OK with the document URI as data to the request the page started, as a
        // real picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(HostDocuments.document(file)));
    }

    @Test
    public void createsASongAndPureMusic() {
        HomeActivity home = AiPages.login("13600000001");
        BaseActivity page = AiPages.open(home, MusicFragment.class);

        // Empty text is checked before the title: with nothing typed, the first toast asks for
        // text.
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.awaitToast("请先输入文本~");
        AiPages.type(page, R.id.et_produce_text, "春风吹过山岗\n花开满地香");
        // The counter includes the newline: 6 + 1 + 5 = 12 characters.
        assertEquals("12字", text(page, R.id.tv_text_num));
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.awaitToast("请先输入歌曲名称~");
        AiPages.type(page, R.id.tv_song_name, "春天");

        SuperTextView voice = page.findViewById(R.id.select_types);
        // The voice dialog opens from the row's current right-hand text, 随机.
        TestBackend.click(AiPages.texts(voice, "随机").get(0));
        View voices = AiPages.awaitCustom("选择音色");
        // Picking stv_check3 and confirming sets the row's right text to 男声.
        TestBackend.click(voices.findViewById(R.id.stv_check3));
        TestBackend.click(voices.findViewById(R.id.tv_confirm_select));
        assertEquals("男声", voice.getRightString());

        SuperTextView style = page.findViewById(R.id.select_format);
        TestBackend.click(AiPages.texts(style, "请选择").get(0));
        View styles = AiPages.awaitCustom("选择音乐风格");
        RecyclerView rv = styles.findViewById(R.id.rv_tts);
        // Third style row; its label is read back so the assertion does not hard-code the style
        // names.
        clickRow(rv, 2);
        String chosen = rowText(rv, 2, R.id.tv_item);
        TestBackend.click(styles.findViewById(R.id.tv_confirm_select));
        assertEquals(chosen, style.getRightString());

        TestBackend.click(page.findViewById(R.id.btn_convert));
        // A complete form submits and answers with the wait message, which is acknowledged before
        // the next step.
        AiPages.ok(AiPages.awaitMessage("音乐生成预计需要1~3分钟，请稍后在右上角任务列表中查看。"));

        ((SwitchCompat) page.findViewById(R.id.sw_music)).setChecked(true);
        // With sw_music on, the voice and style rows are hidden, so this second task needs only
        // text and a title.
        assertEquals(View.GONE, voice.getVisibility());
        assertEquals(View.GONE, style.getVisibility());
        AiPages.type(page, R.id.tv_song_name, "山岗");
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.ok(AiPages.awaitMessage("音乐生成预计需要1~3分钟，请稍后在右上角任务列表中查看。"));

        TestBackend.click(page.findViewById(R.id.iv_task_list));
        BaseActivity list = AiPages.nextPage();
        RecyclerView tasks = list.findViewById(R.id.rv);
        // Both submissions appear with the newest, 山岗, on row 0.
        TestBackend.await(() -> tasks.getAdapter().getItemCount() == 2);
        assertEquals("山岗", rowText(tasks, 0, R.id.tv_username));
        assertEquals("春天", rowText(tasks, 1, R.id.tv_username));
    }

    @Test
    public void taskListRequeriesRunningTasksOpensFinishedAndRefusesFailed() {
        HomeActivity home = AiPages.login("13600000002");
        BaseActivity empty = songList(home);
        // A fresh account first shows the empty-list text 暂无任务.
        TestBackend.await(() -> !AiPages.texts(empty.getWindow().getDecorView(), "暂无任务").isEmpty());

        // 301 characters of lyrics; in this test that task ends in 失败 and is the one checked on
        // row 1.
        char[] tooLong = new char[301];
        Arrays.fill(tooLong, '啦');
        song("太长的歌", new String(tooLong));
        song("晚风", "晚风轻轻吹\n吹过小河边");
        // The list is opened after both songs exist, so its first load already has two rows,
        // newest first.
        BaseActivity list = songList(home);
        RecyclerView rv = list.findViewById(R.id.rv);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("晚风", rowText(rv, 0, R.id.tv_username));
        assertEquals("创作中", rowText(rv, 0, R.id.tv_state));
        // A row still marked 创作中 answers a tap with a toast instead of opening.
        clickRow(rv, 0);
        AiPages.awaitToast("创作中，请稍后");

        // Refreshes until row 0 finishes, then until row 1 fails; each call has its own 20 s wait.
        refreshUntil(list, 0, "已完成");
        refreshUntil(list, 1, "失败");
        clickRow(rv, 1);
        AiPages.awaitToast("该任务已失败");

        // A finished row opens the play page, which shows the title and loads the lyrics given at
        // creation.
        clickRow(rv, 0);
        BaseActivity play = AiPages.nextPage();
        assertEquals("晚风", text(play, R.id.tv_tl_title));
        TestBackend.await(() -> text(play, R.id.tv_lyrics_content).equals("晚风轻轻吹\n吹过小河边"));
    }

    @Test
    public void playsDownloadsAndSharesASong() throws Exception {
        HomeActivity home = AiPages.login("13600000003");
        // The returned id names the file the backend serves, target/backend-files/song/<id>.mp3.
        String id = song("小河", "小河流水哗啦啦\n鱼儿水中游");
        BaseActivity list = songList(home);
        refreshUntil(list, 0, "已完成");
        clickRow(list.findViewById(R.id.rv), 0);
        BaseActivity play = AiPages.nextPage();
        TestBackend.await(() -> !text(play, R.id.tv_lyrics_content).isEmpty());
        File served = Paths.get("target", "backend-files", "song", id + ".mp3").toFile();
        // The duration is rounded to whole seconds and shown as mm:ss; for example, 62 600 ms
        // becomes 63 s, shown as 01:03.
        long seconds = Math.round(HostMedia.durationMs(served) / 1000.0);
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), text(play, R.id.tv_duration));

        // Clicking play switches the button's description to 暂停 and starts the shared ExoPlayer on
        // the served URL.
        TestBackend.click(play.findViewById(R.id.text_play));
        assertEquals("暂停", play.findViewById(R.id.text_play).getContentDescription());
        ExoPlayer player = ExoPlayerKit.get().getPlayer();
        MediaItem item = player.getCurrentMediaItem();
        assertTrue(item.localConfiguration.uri.toString().endsWith("/files/song/" + id + ".mp3"));
        assertTrue(player.getPlayWhenReady());
        // Waits until the player has left IDLE and BUFFERING, then checks that no player error was
        // raised.
        TestBackend.await(() -> player.getPlaybackState() != androidx.media3.common.Player.STATE_BUFFERING
                && player.getPlaybackState() != androidx.media3.common.Player.STATE_IDLE);
        assertNull(player.getPlayerError());

        // Sharing before a download is refused with a toast.
        TestBackend.click(play.findViewById(R.id.iv_music_share));
        AiPages.awaitToast("请先下载音乐~");

        // text_times starts the download: the page asks for a folder with OPEN_DOCUMENT_TREE and
        // writes the song there.
        TestBackend.click(play.findViewById(R.id.text_times));
        ShadowActivity.IntentForResult folder = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folder.intent.getAction());
        shadowOf(play).receiveResult(folder.intent, Activity.RESULT_OK, new Intent().setData(HostDocuments.tree("Music")));
        AiPages.awaitToast("下载成功~");
        File saved = new File(documents, "Music/小河.mp3");
        // The saved copy is named after the song title and must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));

        // After the download, share sends the saved file through a chooser wrapping ACTION_SEND,
        // with a FileProvider URI ending in the file name.
        TestBackend.click(play.findViewById(R.id.iv_music_share));
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zg.ailookapp.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("小河.mp3"));
    }

    @Test
    public void separatesAPickedFileIntoStems() throws Exception {
        // Five seconds of stereo made by merging two sine tones into two channels; this pick is
        // accepted and its task is the one that finishes.
        File stereo = HostMedia.ffmpeg(new File(documents, "双声道.mp3"), "-f", "lavfi", "-i", "sine=f=440:d=5",
                "-f", "lavfi", "-i", "sine=f=660:d=5", "-filter_complex", "[0][1]amerge=inputs=2", "-ac", "2");
        // 40 s of two-channel 44.1 kHz noise as WAV, well over the page's 5 MB limit: with 16-bit
        // samples that is 40 × 44100 × 2 × 2 = 7 056 000 bytes.
        File big = HostMedia.ffmpeg(new File(documents, "很长.wav"), "-f", "lavfi", "-i", "anoisesrc=d=40:r=44100", "-ac", "2");
        // Three seconds of silence; it passes the pick checks, but its task ends in 失败.
        File silent = HostMedia.ffmpeg(new File(documents, "无声.mp3"), "-f", "lavfi", "-i", "anullsrc=d=3");

        HomeActivity home = AiPages.login("13600000004");
        BaseActivity page = AiPages.open(home, MusicSeparationFragment.class);
        // Converting with nothing picked only produces a toast.
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.awaitToast("请先选择音频~");

        TestBackend.click(page.findViewById(R.id.iv_import));
        pick(page, big);
        AiPages.awaitToast("音频文件大小不能超过5M~");

        TestBackend.click(page.findViewById(R.id.iv_import));
        pick(page, silent);
        // The file name is shown without its extension.
        TestBackend.await(() -> "无声".equals(text(page, R.id.tv_file_name)));
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.ok(AiPages.awaitMessage("音源分离预计需要1~3分钟，请稍后在任务列表中查看。"));

        TestBackend.click(page.findViewById(R.id.iv_import));
        pick(page, stereo);
        TestBackend.await(() -> "双声道".equals(text(page, R.id.tv_file_name)));
        assertEquals("00:05", text(page, R.id.tv_duration));
        ((RadioButton) page.findViewById(R.id.rb2)).setChecked(true);
        // rb2 is set only for this second task; the silent task was sent before it.
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.ok(AiPages.awaitMessage("音源分离预计需要1~3分钟，请稍后在任务列表中查看。"));

        TestBackend.click(page.findViewById(R.id.tv_look_music));
        BaseActivity list = AiPages.nextPage();
        RecyclerView rv = list.findViewById(R.id.rv);
        // tv_look_music opens the separation task list, where both tasks appear, newest first.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("双声道", rowText(rv, 0, R.id.tv_username));
        refreshUntil(list, 0, "已完成");
        refreshUntil(list, 1, "失败");
        clickRow(rv, 1);
        AiPages.awaitToast("该任务已失败");

        clickRow(rv, 0);
        // Opening a finished separation offers a chooser with four entries; the first one is
        // played.
        View stems = AiPages.awaitCustom("请选择音乐");
        RecyclerView choices = stems.findViewById(R.id.rv_tts);
        layout(choices);
        assertEquals(4, choices.getAdapter().getItemCount());
        TestBackend.click(choices.findViewHolderForAdapterPosition(0).itemView);
        BaseActivity play = AiPages.nextPage();
        assertEquals("双声道", text(play, R.id.tv_tl_title));
        // Waits up to 20 s for the play page to show the stem's 00:05 length.
        TestBackend.await(() -> "00:05".equals(text(play, R.id.tv_duration)), 20_000);
        // A separated stem shows the no-lyrics view.
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_lyrics_no).getVisibility());
        // The chosen stem is stored in the app's external Downloads folder as <name>_人声.wav and
        // keeps the source's 5000 ms length within 100 ms.
        File vocals = new File(play.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "双声道_人声.wav");
        assertTrue(vocals.length() > 0);
        assertEquals(5000, HostMedia.durationMs(vocals), 100);
    }

    @Test
    public void shiftsThePitchOfAFileWithFfmpegAndPlaysIt() throws Exception {
        // A 4-second 440 Hz tone, so a pitch shift can be checked by measuring the frequency.
        File tone = HostMedia.ffmpeg(new File(documents, "标准音.mp3"), "-f", "lavfi", "-i", "sine=f=440:d=4");

        HomeActivity home = AiPages.login("13600000005");
        BaseActivity page = AiPages.open(home, MusicPitchFragment.class);
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.awaitToast("请先选择音频~");

        TestBackend.click(page.findViewById(R.id.iv_import));
        pick(page, tone);
        TestBackend.await(() -> "标准音".equals(text(page, R.id.tv_file_name)));
        assertEquals("00:04", text(page, R.id.tv_duration));

        // Two taps show 4, and a third tap later produces the pitch6 file, so each tap here adds 2
        // semitones.
        TestBackend.click(page.findViewById(R.id.ib_add));
        TestBackend.click(page.findViewById(R.id.ib_add));
        assertEquals("4", text(page, R.id.tv_pitch_num));

        // The result is written to the external files folder as <name>_pitch<n>.mp3.
        File out = new File(page.getExternalFilesDir(null), "标准音_pitch4.mp3");
        // Robolectric's MediaPlayer needs MediaInfo registered for a source before the page can
        // load it; this registers 4000 ms with no preparation delay for the output path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(out.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        TestBackend.click(page.findViewById(R.id.btn_convert));
        // cl_handle becomes visible once the shifted file is ready; the wait allows up to 30 s.
        TestBackend.await(() -> page.findViewById(R.id.cl_handle).getVisibility() == View.VISIBLE, 30_000);
        assertEquals("标准音", text(page, R.id.tv_name));
        assertEquals("00:04", text(page, R.id.tv_time));
        assertEquals(4000, HostMedia.durationMs(out), 150);
        // Four semitones up from 440 Hz is 440 × 2^(4/12) ≈ 554.4 Hz, checked within 10 Hz.
        assertEquals(440 * Math.pow(2, 4 / 12.0), HostMedia.frequency(out), 10);

        TestBackend.click(page.findViewById(R.id.iv_play));
        assertEquals("暂停", page.findViewById(R.id.iv_play).getContentDescription());
        // Playback here goes through MediaPlayerMananger's player, not ExoPlayer; the test waits
        // until that player reports playing.
        TestBackend.await(() -> MediaPlayerMananger.getInstance().getMediaPlayer() != null
                && MediaPlayerMananger.getInstance().getMediaPlayer().isPlaying());

        // shifting again while the first result plays loads the new one (a device's player takes
        // no second source once loaded)
        android.media.MediaPlayer first = MediaPlayerMananger.getInstance().getMediaPlayer();
        // EMULATE makes calls in a wrong state behave as on a device, so the test passes only when
        // the page moves to a different player.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        File out6 = new File(page.getExternalFilesDir(null), "标准音_pitch6.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(out6.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        TestBackend.click(page.findViewById(R.id.ib_add));
        TestBackend.click(page.findViewById(R.id.btn_convert));
        // Passes once the manager holds a player other than the first one; that player's source
        // must be the pitch6 file.
        TestBackend.await(() -> MediaPlayerMananger.getInstance().getMediaPlayer() != first, 30_000);
        assertEquals(DataSource.toDataSource(out6.getAbsolutePath()),
                shadowOf(MediaPlayerMananger.getInstance().getMediaPlayer()).getDataSource());
    }
}
