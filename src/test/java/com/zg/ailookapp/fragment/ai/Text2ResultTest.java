/*
 * One test carries a conversion from the text-to-speech page through every action of the result
 * page. It converts text with Text2AudioTest's helpers and builds the result activity from the
 * captured intent. It then plays, changes speed, renames, saves into a folder picked as a document
 * tree, and shares. The steps depend on their order: the rename sets the file name that the save
 * uses, and the share is checked to send the saved document.
 */
package com.zg.ailookapp.fragment.ai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zg.ailookapp.HostFolderDocuments;
import com.zg.ailookapp.HostMediaRetriever;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversion result (转换结果): play, rename, save to a picked folder, share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaRetriever.class)
public class Text2ResultTest {

    private static String text(BaseActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void playsRenamesSavesAndShares() throws Exception {
        BaseActivity t2a = Text2AudioTest.openText2Audio();
        Intent opened = Text2AudioTest.convert(t2a, "欢迎使用智能眼镜，今天天气很好。");
        File audio = new File(opened.getBundleExtra("xpage_page_bundle").getString("data"));
        // convert only captured the intent, so the result activity is built and set up from it
        // here.
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class, opened).setup().get();
        // The duration appears once the audio has been read; the pattern accepts 0:01 to 0:09.
        TestBackend.await(() -> text(page, R.id.tv_duration).matches("0:0[1-9]"));
        assertEquals("欢迎使用智能眼镜，今天天气很好。", text(page, R.id.tv_result));
        assertTrue(text(page, R.id.tv_duration).matches("0:0[1-9]"));

        // play
        TestBackend.click(page.findViewById(R.id.text_play));
        // Playback goes through the shared ExoPlayerKit player, so its current item shows that the
        // click took effect.
        TestBackend.await(() -> ExoPlayerKit.get().getPlayer().getCurrentMediaItem() != null);
        // While playing, the play button's content description reads 暂停, the pause label.
        assertEquals("暂停", page.findViewById(R.id.text_play).getContentDescription().toString());
        assertEquals(Uri.fromFile(audio), ExoPlayerKit.get().getPlayer().getCurrentMediaItem().localConfiguration.uri);
        TestBackend.click(page.findViewById(R.id.text_times));
        // One tap on the speed button moves playback from normal speed to 1.5x.
        assertEquals(1.5f, ExoPlayerKit.get().getPlayer().getPlaybackParameters().speed, 0.001f);

        // rename
        TestBackend.click(page.findViewById(R.id.tv_more));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "重命名");
        TestBackend.await(() -> page.getWindow().getDecorView().findViewById(R.id.et_code) != null);
        EditText name = page.getWindow().getDecorView().findViewById(R.id.et_code);
        // The rename box starts with a fourteen-digit default name, which is replaced here.
        assertTrue(name.getText().toString().matches("\\d{14}"));
        name.setText("会议提醒");
        TestBackend.click(page.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        TestBackend.await(() -> "会议提醒".equals(text(page, R.id.tv_title)));

        // save into a folder picked in the system picker
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked");
        // Backs a document tree with a plain folder, so what the page writes through the tree Uri
        // can be read back as a file.
        Uri tree = HostFolderDocuments.install(folder);
        TestBackend.click(page.findViewById(R.id.tv_more));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "下载");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        ToolPages.awaitToast("下载成功~");
        // The saved copy takes the renamed title plus .mp3 and must match the converted audio byte
        // for byte.
        File saved = new File(folder, "会议提醒.mp3");
        assertArrayEquals(Files.readAllBytes(audio.toPath()), Files.readAllBytes(saved.toPath()));

        // share: the saved document goes to the system share sheet
        TestBackend.click(page.findViewById(R.id.tv_more));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "分享");
        Intent chooser = ToolPages.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        // The stream's authority belongs to the folder documents, so the item shared is the saved
        // document and not the cache file.
        assertEquals(HostFolderDocuments.AUTHORITY, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }
}
