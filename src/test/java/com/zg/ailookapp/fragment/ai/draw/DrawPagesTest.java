/*
 * Robolectric tests with native graphics for the AI drawing pages: the prompt page, the viewer
 * that opens after generation, and the history list. Tests drive the pages by clicks and typed
 * text, or create works directly through Api.drawImg. They check decoded image files, the host
 * media store installed in @Before, started intents and the server's history. userPause advances
 * the main looper a second between taps because of the one-click-per-second guard. layout() gives
 * the RecyclerView a size so that its view holders exist.
 */
package com.zg.ailookapp.fragment.ai.draw;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostMedia;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.AiImgHistoryListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static com.zg.ailookapp.AiPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI drawing: draw from a prompt, view (describe, save, share, delete), history (pages, multi-delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawPagesTest {
    @Before
    public void setUp() throws Exception {
        // Installed before each test, so saved images land where Store.saved and Store.rows can
        // read them.
        HostMedia.Store.install();
    }

    /** Opens the drawing page, types the prompt and generates; returns the viewer page it opens. */
    private static BaseActivity draw(HomeActivity home, String prompt) {
        startDrawing(home, prompt);
        return AiPages.nextPage();
    }

    /** Draws as draw() does, up to the viewer page's start. */
    private static void startDrawing(HomeActivity home, String prompt) {
        BaseActivity page = AiPages.open(home, DrawFragment.class);
        AiPages.type(page, R.id.et_produce_text, prompt);
        // The pause keeps the convert tap from being dropped by the one-per-second guard.
        userPause();
        TestBackend.click(page.findViewById(R.id.btn_convert));
        // Waits up to 30 s for the viewer's intent; peek leaves it queued for nextPage.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30_000);
    }

    @Test
    public void drawsFromAPromptAndOpensTheDrawing() {
        HomeActivity home = AiPages.login("13700000001");
        BaseActivity page = AiPages.open(home, DrawFragment.class);

        // Converting with an empty prompt must show a toast and start no page.
        TestBackend.click(page.findViewById(R.id.btn_convert));
        AiPages.awaitToast("请先输入文本~");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        TestBackend.click(page.findViewById(R.id.tv_random));
        TestBackend.await(() -> !text(page, R.id.et_produce_text).isEmpty());
        // The counter shows the prompt's length followed by 字: a 12-character prompt reads "12字".
        assertEquals(text(page, R.id.et_produce_text).length() + "字", text(page, R.id.tv_text_num));

        AiPages.type(page, R.id.et_produce_text, "一只橘猫坐在窗台上看雨");
        userPause();
        TestBackend.click(page.findViewById(R.id.btn_convert));
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30_000);
        BaseActivity look = AiPages.nextPage();

        // The viewer's arguments carry the image file path and the prompt.
        File image = new File(AiPages.<DrawLookFragment>page(look).getArguments().getString("path"));
        // The file is named with 14 digits followed by .jpeg.
        assertTrue(image.getName().matches("\\d{14}\\.jpeg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), size);
        // inJustDecodeBounds fills outWidth and outHeight without decoding the pixels.
        assertEquals(1728, size.outWidth);
        assertEquals(2304, size.outHeight);
        assertEquals("一只橘猫坐在窗台上看雨", AiPages.<DrawLookFragment>page(look).getArguments().getString("createStr"));
    }

    @Test
    public void viewsADrawingDescribedSavedSharedAndDeleted() {
        HomeActivity home = AiPages.login("13700000002");
        BaseActivity look = draw(home, "蓝色的大海上有一艘白色的帆船");
        File image = new File(AiPages.<DrawLookFragment>page(look).getArguments().getString("path"));

        // The server's description of the new image: its size and colours.
        TestBackend.await(() -> text(look, R.id.tv_result).contains("1728×2304"), 30_000);
        assertTrue(text(look, R.id.tv_result).contains("竖幅"));
        // tv_title_create switches the result text from the description to the prompt.
        TestBackend.click(look.findViewById(R.id.tv_title_create));
        assertEquals("蓝色的大海上有一艘白色的帆船", text(look, R.id.tv_result));

        TestBackend.click(look.findViewById(R.id.fl_download));
        AiPages.awaitToast("已保存到相册~");
        // The saved entry is looked up by the file name without its extension.
        String name = image.getName().replace(".jpeg", "");
        File saved = HostMedia.Store.saved(name);
        assertNotNull(saved);
        assertEquals(1728, BitmapFactory.decodeFile(saved.getAbsolutePath()).getWidth());
        // Checks the relative path of the first row in the store.
        assertEquals("Pictures", HostMedia.Store.rows().values().iterator().next().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        TestBackend.click(look.findViewById(R.id.fl_share));
        Intent chooser = shadowOf(look).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared through the app's FileProvider authority, with a path ending in the image's file
        // name.
        assertEquals("com.zg.ailookapp.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(image.getName()));

        // Deleting happens from the history: open the work there, delete it, the list drops it.
        TestBackend.click(look.findViewById(R.id.iv_back));
        BaseActivity history = openHistory(home);
        RecyclerView rv = history.findViewById(R.id.rv);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 1);
        // Without a measured size the list creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(rv);
        TestBackend.click(rv.findViewHolderForAdapterPosition(0).itemView);
        BaseActivity old = AiPages.nextPage();
        assertEquals(View.VISIBLE, old.findViewById(R.id.iv_del).getVisibility());
        // Opened from the history, the viewer shows the delete button and position 1 of 1.
        assertEquals("1 / 1", text(old, R.id.tv_tl_title));
        assertEquals("蓝色的大海上有一艘白色的帆船", text(old, R.id.tv_result));
        TestBackend.click(old.findViewById(R.id.iv_del));
        AiPages.ok(AiPages.awaitMessage("是否删除当前历史图片?"));
        AiPages.awaitToast("删除成功~");
        TestBackend.await(old::isFinishing);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 0);
        // The server's history is empty after the delete.
        assertEquals(0, historyOnServer().getResult().size());
    }

    /** The description that comes while the user is briefly away shows on return. */
    @Test
    public void aDescriptionArrivingWhileAwayIsShown() {
        startDrawing(AiPages.login("13700000004"), "月光下的小木屋");
        ActivityController<BaseActivity> look = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().pause();
        // A non-null answer shows that the description came while the page was paused; on resume
        // it must be shown.
        TestBackend.await(() -> AiPages.<DrawLookFragment>page(look.get()).answer != null, 30_000);
        look.resume();
        assertTrue(text(look.get(), R.id.tv_result).contains("1728×2304"));
    }

    @Test
    public void historyPagesAndDeletesSeveralWorks() {
        HomeActivity home = AiPages.login("13700000003");
        BaseActivity empty = openHistory(home);
        // A new user's empty history shows the 暂无作品 placeholder.
        TestBackend.await(() -> !AiPages.texts(empty.getWindow().getDecorView(), "暂无作品").isEmpty());
        empty.finish();

        for (int i = 1; i <= 32; i++) {
            // Stays null until onSuccess runs, which lets await poll it; an error leaves it null,
            // and the await times out.
            Boolean[] done = new Boolean[1];
            Api.getInstance().drawImg("第" + i + "幅画", "240x320", 1).subscribe(new ApiObserver<List<String>>() {
                @Override
                protected void onSuccess(List<String> data) {
                    done[0] = true;
                }
            });
            TestBackend.await(() -> done[0] != null);
        }
        BaseActivity history = openHistory(home);
        RecyclerView rv = history.findViewById(R.id.rv);
        // The first load brings 30 of the 32 works; loading more brings the other 2.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 30);
        SmartRefreshLayout srl = history.findViewById(R.id.srl);
        srl.autoLoadMore();
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 32);

        TestBackend.click(history.findViewById(R.id.tv_edit));
        assertEquals("退出编辑", text(history, R.id.tv_edit));
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_cancel).getVisibility());
        // Delete with nothing selected shows a toast instead of asking.
        TestBackend.click(history.findViewById(R.id.tv_delete));
        AiPages.awaitToast("请选择图片~");
        layout(rv);
        // Positions 0 and 2 of a newest-first list are 第32幅画 and 第30幅画, as the server check below
        // confirms.
        TestBackend.click(rv.findViewHolderForAdapterPosition(0).itemView);
        TestBackend.click(rv.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("已选2张", text(history, R.id.tv_select_num));
        userPause();
        TestBackend.click(history.findViewById(R.id.tv_delete));
        AiPages.ok(AiPages.awaitMessage("是否删除当前历史图片?"));
        AiPages.awaitToast("删除成功~");
        // 32 minus the 2 deleted works.
        assertEquals(30, rv.getAdapter().getItemCount());

        AiImgHistoryListBean left = historyOnServer();
        assertEquals(30, left.getResult().size());
        assertFalse(left.getResult().stream().anyMatch(b -> b.getHistoryContent().equals("第32幅画")
                || b.getHistoryContent().equals("第30幅画")));
        userPause();
        TestBackend.click(history.findViewById(R.id.tv_edit));
        // Leaving edit mode resets the selection count and hides the cancel bar.
        assertEquals("已选0张", text(history, R.id.tv_select_num));
        assertEquals(View.GONE, history.findViewById(R.id.ll_cancel).getVisibility());
    }

    private static BaseActivity openHistory(HomeActivity home) {
        BaseActivity page = AiPages.open(home, DrawFragment.class);
        TestBackend.click(page.findViewById(R.id.tv_rule));
        return AiPages.nextPage();
    }

    private static void layout(View v) {
        // Fixed EXACTLY specs of 1080×1920, then a layout at the same bounds.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static AiImgHistoryListBean historyOnServer() {
        AiImgHistoryListBean[] out = new AiImgHistoryListBean[1];
        // A date range wide enough for any record and a page size of 100, above the 32 created, so
        // one request returns the whole history.
        Api.getInstance().drawImgHistory("1990-1-1", "2999-12-31", 1, 100).subscribe(new ApiObserver<AiImgHistoryListBean>() {
            @Override
            protected void onSuccess(AiImgHistoryListBean data) {
                out[0] = data;
            }
        });
        TestBackend.await(() -> out[0] != null);
        return out[0];
    }

    /** The user's pause between two taps on one button (@SingleClick lets one through per second). */
    private static void userPause() {
        // Advances the main looper by one second of simulated time, running whatever falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
