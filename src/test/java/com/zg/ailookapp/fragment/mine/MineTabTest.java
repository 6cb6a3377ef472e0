/*
 * Exercises the Mine tab and the pages it opens against TestBackend: profile edits, points,
 * rights, the grid of pages, the common-tools switch, the broadcast voice, the video guide, a
 * debug audio page and an ended session. Each test signs in a new phone with AiPages.login, opens
 * the tab with MinePages.mine and moves on with MinePages.tapOpen, which starts the activity a tap
 * asked for. What the pages show is compared with the user as the server has it, read by
 * serverUser. edit saves through the title bar's 保存, confirm through the page's own button; they
 * differ in toast text and in what they check.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.dialog.TimePickerDialog;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.UserManager;
import com.zg.ailookapp.utils.ExoPlayerKit;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qualara.commoncore.store.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xpage.model.PageInfo;
import com.zg.ailookapp.fragment.coin.CoinDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The Mine tab (我的) and the pages it opens, with the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        // Clears the @SingleClick guard so a tap soon after the previous test's tap is not
        // dropped.
        TestBackend.clearClickGuard();
    }

    @After
    public void tearDown() {
        // ExoPlayerKit's player is shared by the process, so one left playing would carry into the
        // next test.
        ExoPlayerKit.get().release();
    }

    private static String right(BaseActivity page, int id) {
        // Right-hand text of a SuperTextView row, where the profile rows show their values.
        return ((SuperTextView) AiPages.view(page, id)).getRightString();
    }

    /** The signed-in user as the server has it now. */
    public static UserInfo serverUser() {
        UserInfo[] out = new UserInfo[1];
        // The answer arrives on a callback, so a one-slot array carries it out and the wait polls
        // it; a failed call leaves it null.
        Api.getInstance().getUserTokenUserInfo().subscribe(new ApiObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                out[0] = data;
            }
        });
        TestBackend.await(() -> out[0] != null);
        return out[0];
    }

    /** Edits one field on 修改用户信息 and saves it with the title bar's 保存. */
    private static void edit(BaseActivity info, int row, String value) {
        BaseActivity edit = MinePages.tapOpen(info, row);
        assertTrue(AiPages.page(edit) instanceof UpdUserInfoFragment);
        AiPages.type(edit, R.id.et_update_content, value);
        // The title bar's 保存 is found as the TextView with that text.
        TestBackend.click(AiPages.find(edit.getWindow().getDecorView(), v -> v instanceof TextView
                && "保存".contentEquals(((TextView) v).getText())));
        AiPages.awaitToast("用户信息修改成功");
        // The edit page finishes after a successful save; the wait checks that too.
        TestBackend.await(edit::isFinishing);
    }

    /** Edits one field on 修改用户信息 and sends it with the page's confirm button (hidden below 保存). */
    private static void confirm(BaseActivity info, int row, String value) {
        // Toasts are reset so the wait sees this confirm's toast, not an earlier one with the same
        // text.
        ShadowToast.reset();
        BaseActivity edit = MinePages.tapOpen(info, row);
        AiPages.type(edit, R.id.et_update_content, value);
        TestBackend.click(edit.findViewById(R.id.btn_upd_user_confirm));
        // This button's toast text differs from 保存's, which tells the two paths apart.
        AiPages.awaitToast("===用户信心修改成功===");
    }

    @Test
    public void profileEditsNameHeightAndBirthday() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity info = MinePages.tapOpen(MinePages.mine(home), R.id.tv_self);
        UserInfoFragment page = AiPages.page(info);
        // The nick name row starts out with the server's name.
        assertEquals(serverUser().getUserName(), right(info, R.id.tv_nick_name));

        edit(info, R.id.tv_nick_name, "小明");
        TestBackend.await(() -> "小明".equals(right(info, R.id.tv_nick_name)));
        edit(info, R.id.tv_body_height, "175");
        // Height is matched by prefix, as the row may show more after the number.
        TestBackend.await(() -> right(info, R.id.tv_body_height).startsWith("175"));

        TestBackend.click(AiPages.view(info, R.id.tv_birthday));
        // The birthday picker is a child fragment of the info page tagged TimePickerDialog; its
        // view must exist before its pickers can be set.
        TestBackend.await(() -> page.getChildFragmentManager().findFragmentByTag("TimePickerDialog") != null
                && page.getChildFragmentManager().findFragmentByTag("TimePickerDialog").getView() != null);
        View picker = page.getChildFragmentManager().findFragmentByTag("TimePickerDialog").getView();
        ((NumberPicker) picker.findViewById(R.id.number_picker_year)).setValue(1990);
        ((NumberPicker) picker.findViewById(R.id.number_picker_month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.number_picker_date)).setValue(20);
        // Pickers set to 1990, 5 and 20 give 1990-05-20 after confirm, month and day zero-padded.
        TestBackend.click(picker.findViewById(R.id.button_confirm));
        AiPages.awaitToast("修改生日成功~");
        assertEquals("1990-05-20", right(info, R.id.tv_birthday));

        UserInfo server = serverUser();
        assertEquals("小明", server.getUserName());
        assertEquals(175.0, server.getHeight(), 0.01);
        // Matched by prefix in case the server adds a time; the message shows the value on
        // failure.
        assertTrue(server.getBirthday(), server.getBirthday().startsWith("1990-05-20"));
    }

    /** Height: text that is no number is refused on the page; a number changes the height, both names stay. */
    @Test
    public void heightRefusesTextAndKeepsTheNames() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity info = MinePages.tapOpen(MinePages.mine(home), R.id.tv_self);
        UserInfo before = serverUser();
        BaseActivity edit = MinePages.tapOpen(info, R.id.tv_body_height);
        View save = AiPages.find(edit.getWindow().getDecorView(), v -> v instanceof TextView
                && "保存".contentEquals(((TextView) v).getText()));
        AiPages.type(edit, R.id.et_update_content, "一米八");
        TestBackend.click(save);
        // 一米八 is no number, so the page refuses it and stays, and the same edit page takes the
        // next value.
        AiPages.awaitToast("请输入身高");

        AiPages.type(edit, R.id.et_update_content, "180");
        TestBackend.click(save);
        AiPages.awaitToast("用户信息修改成功");
        UserInfo server = serverUser();
        assertEquals(180.0, server.getHeight(), 0.01);
        // Saving the height must leave the user name and real name as they were.
        assertEquals(before.getUserName(), server.getUserName());
        assertEquals(before.getRealName(), server.getRealName());
    }

    /** The edit page's confirm button keeps the local user as it sent it: the name, then the height. */
    @Test
    public void confirmStoresWhatItSentLocally() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity info = MinePages.tapOpen(MinePages.mine(home), R.id.tv_self);
        confirm(info, R.id.tv_nick_name, "小红");
        assertEquals("小红", serverUser().getUserName());
        // confirm keeps UserManager's local user equal to what it sent, checked after each of the
        // two confirms.
        assertEquals("小红", UserManager.getInstance().user.getUserName());

        confirm(info, R.id.tv_body_height, "176");
        assertEquals(176.0, serverUser().getHeight(), 0.01);
        assertEquals(176.0, UserManager.getInstance().user.getHeight(), 0.01);
    }

    /** Leaving the edit page right after 保存: the height is saved and the late answer finds no page. */
    @Test
    public void saveAnswerAfterLeavingThePage() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity info = MinePages.tapOpen(MinePages.mine(home), R.id.tv_self);
        BaseActivity edit = MinePages.tapOpen(info, R.id.tv_body_height);
        AiPages.type(edit, R.id.et_update_content, "181");
        // leaveBeforeAnswer taps 保存, removes the page at once and waits until the server shows
        // 181; null means the late answer threw nothing uncaught.
        View save = AiPages.find(edit.getWindow().getDecorView(), v -> v instanceof TextView
                && "保存".contentEquals(((TextView) v).getText()));
        // a second read after the first that shows it: the save's answer has come back by then
        assertNull(MinePages.leaveBeforeAnswer(edit, save,
                () -> serverUser().getHeight() == 181 && serverUser().getHeight() == 181));
    }

    /** Uses a charged feature once (one point), as the AI pages do. */
    private static void spendOnePoint() {
        Boolean[] ok = new Boolean[1];
        // addCoinCost charges one point for the named feature; a true answer is required so each
        // call counts.
        Api.getInstance().addCoinCost("ASR-kdxf").subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                ok[0] = data;
            }
        });
        TestBackend.await(() -> ok[0] != null);
        assertTrue(ok[0]);
    }

    private static int rows(Fragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        // No adapter yet counts as zero rows, so the wait keeps polling.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void pointsShowBalanceTabsPagesRulesAndTopUp() throws Exception {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        // 31 uses from the new user's 100 points leave 69, shown as 69.0.
        for (int i = 0; i < 31; i++) {
            spendOnePoint();
        }
        BaseActivity mine = MinePages.mine(home);
        TestBackend.await(() -> "69.0".equals(AiPages.text(mine, R.id.tv_my_coin_num)));
        TestBackend.click(AiPages.view(mine, R.id.tv_my_coin_charge));
        // The charge button only points to the official account by toast.
        AiPages.awaitToast("请到公众号进行充值");

        BaseActivity coins = MinePages.tapOpen(mine, R.id.tv_my_coin_check);
        CoinDetailFragment page = AiPages.page(coins);
        assertEquals("69.0", AiPages.text(coins, R.id.tv_my_coin_num));
        // the tabs 全部 / 消耗 / 获得: 31 uses and the new-user gift, 30 a page; load more brings the rest
        int[][] expected = {{30, 32}, {30, 31}, {1, 1}};
        com.google.android.material.tabs.TabLayout tabLayout = AiPages.view(coins, R.id.tab_layout);
        // Tab fragments are tagged f0, f1, f2; 全部 holds 31 uses plus the gift, 32 rows, 30 on the
        // first page; 消耗 holds 30 then 31; 获得 only the gift.
        for (int i = 0; i < 3; i++) {
            tabLayout.getTabAt(i).select();
            String tag = "f" + i;
            int[] want = expected[i];
            TestBackend.await(() -> {
                Fragment f = page.getChildFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null && rows(f) == want[0];
            });
            Fragment tab = page.getChildFragmentManager().findFragmentByTag(tag);
            if (want[1] > want[0]) {
                ((SmartRefreshLayout) tab.getView().findViewById(R.id.srl)).autoLoadMore();
                TestBackend.await(() -> rows(tab) == want[1]);
            }
            if (i > 0) { // a use is named by its rule
                RecyclerView rv = tab.getView().findViewById(R.id.rv);
                // Every 消耗 row is the same 语音听写 charge and 获得 holds only the gift, so row 0 is
                // checked whatever the list's order.
                TestBackend.await(() -> rv.getLayoutManager().findViewByPosition(0) != null);
                View row = rv.getLayoutManager().findViewByPosition(0);
                assertEquals(i == 1 ? "语音听写" : "新用户赠送", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
                assertEquals(i == 1 ? "-1.0" : "+100.0", ((TextView) row.findViewById(R.id.tv_coin_num)).getText().toString());
            }
        }

        TestBackend.click(AiPages.view(coins, R.id.tv_rule));
        // The rules open in a web page whose URL comes in the started intent's key_url extra.
        Intent web = shadowOf(coins.getApplication()).getNextStartedActivity();
        String rules = web.getStringExtra("key_url");
        assertTrue(rules, rules.endsWith("Agreement/UserPointList"));
        // The served rules must state the 100-point gift.
        assertTrue(TestBackend.get(rules).contains("新用户注册赠送 100 积分"));
    }

    @Test
    public void rightsOpenTheStakePageWithTheTokenAndTheGridPage() throws Exception {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity mine = MinePages.mine(home);
        TestBackend.click(AiPages.view(mine, R.id.tv_goods));
        String url = shadowOf(mine.getApplication()).getNextStartedActivity().getStringExtra("key_url");
        // The stake URL is built on Api.baseUrl and carries the saved token as a query parameter.
        assertEquals(Api.baseUrl + "Agreement/stake?UserToken=" + SPUtils.getInstance().getString("userToken"), url);
        // A new user still has the full 100 points.
        assertTrue(TestBackend.get(url).contains("积分余额：100"));

        BaseActivity rights = clickGrid(mine, "我的权益");
        assertTrue(AiPages.page(rights) instanceof MyRightsFragment);
        // The real-name field shows the server's user ID followed by 用户.
        assertEquals(serverUser().getUserID() + "用户", AiPages.text(rights, R.id.et_upd_real_name));
        // 检查版本: the app's and the glasses' versions both come back
        TestBackend.click(AiPages.view(rights, R.id.btn_upd_user_confirm));
        // The version check's answer is seen only in the log tagged 我的权益, so ShadowLog is polled
        // for its onSuccess line.
        TestBackend.await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("我的权益").stream()
                .anyMatch(l -> l.msg.startsWith("onSuccess version item: ")));
    }

    /** Taps the grid entry with this name and starts the page it opens. */
    private static BaseActivity clickGrid(BaseActivity mine, String name) {
        RecyclerView grid = AiPages.view(mine, R.id.recyclerView);
        // Only laid-out grid children are searched; an entry off screen ends in the
        // AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.item_name)).getText().toString())) {
                TestBackend.click(item);
                return AiPages.nextPage();
            }
        }
        throw new AssertionError("no grid entry " + name);
    }

    @Test
    public void gridEntriesOpenTheirPagesByName() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity mine = MinePages.mine(home);
        MineFragment tab = AiPages.page(mine);
        RecyclerView grid = AiPages.view(mine, R.id.recyclerView);
        List<PageInfo> entries = tab.getPageContents();
        // The grid must show one item per PageInfo the tab lists.
        assertEquals(entries.size(), grid.getAdapter().getItemCount());
        for (PageInfo entry : entries) {
            View item = null;
            // The last child with the name wins; a name not on screen leaves item null and fails
            // with that name as message.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (entry.getName().equals(((TextView) grid.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
                    item = grid.getChildAt(i);
                }
            }
            assertTrue(entry.getName(), item != null);
            TestBackend.click(item);
            Intent page = shadowOf(mine.getApplication()).getNextStartedActivity();
            assertTrue(entry.getName(), page != null);
            // The intent names the page class in its xpage_page_class extra; that class's @Page
            // name must equal the entry's name.
            String opened = page.getStringExtra("xpage_page_class");
            com.xuexiang.xpage.annotation.Page named;
            try {
                named = Class.forName(opened).getAnnotation(com.xuexiang.xpage.annotation.Page.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            assertEquals(entry.getName(), named.name());
        }
    }

    /** Takes the String events the device tab takes. */
    public static final class ToolsEvents {
        /**
         * Filled by EventBus while registered; the test reads its size only inside waits and after
         * them.
         */
        final List<String> got = new ArrayList<>();

        /**
         * Receives every String posted on the default bus while this object is registered.
         */
        @Subscribe
        public void on(String s) {
            got.add(s);
        }
    }

    @Test
    public void commonToolsSwitchIsSavedAndAnnounced() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity mine = MinePages.mine(home);
        SuperTextView tools = AiPages.view(mine, R.id.tv_commontools);
        ToolsEvents events = new ToolsEvents();
        // Registered before the switch flips so the event it posts is caught.
        EventBus.getDefault().register(events);
        try {
            boolean before = tools.getSwitchIsChecked();
            // The switch is flipped from whatever it was; the wait needs it enabled again and one
            // event received.
            tools.setSwitchIsChecked(!before);
            TestBackend.await(() -> tools.isEnabled() && events.got.size() == 1);
            // The read defaults to true, so a missing commonTools key counts as shown.
            assertEquals(!before, SPUtils.getInstance().getBoolean("commonTools", true));
            assertEquals(!before, serverUser().isShowFun());
            // Turning the tools on posts the server's common-function list; turning them off posts
            // an empty string.
            assertEquals(before ? "" : serverUser().getCommonFun(), events.got.get(0));
            assertEquals("常用工具" + (before ? "隐藏" : "显示"), tools.getContentDescription().toString());

            // Flipping back restores the server user's starting setting and posts a second event.
            tools.setSwitchIsChecked(before);
            TestBackend.await(() -> tools.isEnabled() && events.got.size() == 2);
            assertEquals(before, serverUser().isShowFun());
        } finally {
            // Unregisters even when a check fails, as the default bus outlives the test.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void broadcastVoiceIsChosenPreviewedSavedSentAndSpoken() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity mine = MinePages.mine(home);
        // With no saved voice the dialog must choose the phone's own voice.
        SPUtils.getInstance().remove("global_voice");
        TestBackend.click(AiPages.view(mine, R.id.tv_voice));
        View dialog = AiPages.awaitCustom("设置播报音色");
        RecyclerView rv = dialog.findViewById(R.id.rv_voice);
        com.zg.ailookapp.fragment.mine.voice.VoiceAdapter adapter = (com.zg.ailookapp.fragment.mine.voice.VoiceAdapter) rv.getAdapter();
        int n = adapter.getItemCount();
        assertTrue(n >= 2);
        // the server's voices, then this phone's own; the phone's is chosen while none is saved
        assertEquals("本机声音", adapter.getData().get(n - 1).name);
        assertEquals(n - 1, adapter.getData().indexOf(adapter.getSelected()));

        TestBackend.await(() -> rv.getChildCount() > 0);
        View first = rv.getChildAt(0);
        // sRightImgId is the preview button; the playing position is 0 at once, the 停止试听
        // description comes later.
        TestBackend.click(first.findViewById(R.id.sRightImgId));
        assertEquals(0, adapter.getPlayingPos());
        TestBackend.await(() -> "停止试听".contentEquals(rv.getChildAt(0).findViewById(R.id.sRightImgId).getContentDescription()));
        // Tapping the row's voice text selects it.
        TestBackend.click(rv.getChildAt(0).findViewById(R.id.stv_voice));
        assertEquals(adapter.getData().get(0), adapter.getSelected());
        String chosen = adapter.getSelected().voiceType;

        // Confirming stops the preview, playing position -1, and saves the choice as GlobalTTSBean
        // JSON under global_voice.
        TestBackend.click(dialog.findViewById(R.id.tv_confirm_select));
        assertEquals(-1, adapter.getPlayingPos());
        com.zg.ailookapp.model.bean.GlobalTTSBean saved = com.qualara.commoncore.GsonUtils.fromJson(
                SPUtils.getInstance().getString("global_voice"), com.zg.ailookapp.model.bean.GlobalTTSBean.class);
        // The saved speaker ID, as a string, equals the chosen voiceType; the server copy is
        // awaited next.
        assertEquals(chosen, String.valueOf(saved.getTtSpeakerID()));
        TestBackend.await(() -> chosen.equals(serverUser().getPersonalVoice()));

        // announcements now come in that voice from the server, not from the phone's engine
        androidx.media3.exoplayer.ExoPlayer player = ExoPlayerKit.get().getPlayer();
        mine.speech("您好");
        // The voice from the server plays as a TTSHelper item in the shared player; up to 20 s are
        // allowed to reach STATE_READY.
        TestBackend.await(() -> player.getCurrentMediaItem() != null && "TTSHelper".equals(player.getCurrentMediaItem().mediaId)
                && player.getPlaybackState() >= androidx.media3.common.Player.STATE_READY, 20_000);
        assertFalse(AiPages.spoken().contains("您好"));

        // back to the phone's own voice, which the dialog shows chosen again
        TestBackend.await(() -> !dialog.isAttachedToWindow());
        TestBackend.click(AiPages.view(mine, R.id.tv_voice));
        View again = AiPages.awaitCustom("设置播报音色");
        RecyclerView rows = again.findViewById(R.id.rv_voice);
        com.zg.ailookapp.fragment.mine.voice.VoiceAdapter voices = (com.zg.ailookapp.fragment.mine.voice.VoiceAdapter) rows.getAdapter();
        // Reopened, the dialog shows the saved voice, index 0, as chosen.
        assertEquals(0, voices.getData().indexOf(voices.getSelected()));
        // The phone's voice is the last row, so the list scrolls until its holder exists.
        rows.scrollToPosition(n - 1);
        TestBackend.await(() -> rows.findViewHolderForAdapterPosition(n - 1) != null);
        TestBackend.click(rows.findViewHolderForAdapterPosition(n - 1).itemView.findViewById(R.id.stv_voice));
        TestBackend.click(again.findViewById(R.id.tv_confirm_select));
        // Choosing the phone's voice saves an empty string under global_voice.
        assertEquals("", SPUtils.getInstance().getString("global_voice"));
        mine.speech("再见");
        // Now the phone's engine speaks the text.
        TestBackend.await(() -> AiPages.spoken().contains("再见"));
    }

    @Test
    public void guideListsTheServersVideosAndAnItemPlays() throws Exception {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity guide = MinePages.tapOpen(MinePages.mine(home), R.id.tv_guide);
        assertTrue(AiPages.page(guide) instanceof GuideFragment);
        RecyclerView rv = AiPages.view(guide, R.id.rv);
        // Both the adapter and the laid-out children must count 2.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        assertEquals("眼镜开机与配对", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("语音助手使用", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_username)).getText().toString());

        TestBackend.click(rv.getChildAt(1));
        BaseActivity video = AiPages.nextPage();
        GuideVideoFragment page = AiPages.page(video);
        // The page's own player sits in its private player field, read by reflection; it is not
        // ExoPlayerKit's.
        java.lang.reflect.Field f = GuideVideoFragment.class.getDeclaredField("player");
        f.setAccessible(true);
        androidx.media3.exoplayer.ExoPlayer player = (androidx.media3.exoplayer.ExoPlayer) f.get(page);
        assertTrue(player.getPlayWhenReady());
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("files/guide/voice.mp4"));
        // a real clip of a few seconds, which the player opens
        TestBackend.await(() -> player.getPlaybackState() >= androidx.media3.common.Player.STATE_READY && player.getDuration() > 1000, 20_000);
    }

    @Test
    public void debugAudioPagePlaysTtsPcmAndOpensMusicPitch() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity mine = MinePages.mine(home);
        // A long press on 建议反馈 opens the debug page; a short tap opens feedback.
        AiPages.view(mine, R.id.tv_suggestion).performLongClick();
        BaseActivity test = AiPages.nextPage();
        assertTrue(AiPages.page(test) instanceof TestFragment);
        assertTrue(AiPages.view(test, R.id.player) instanceof com.zg.ailookapp.widget.AudioPlayerView);
        assertTrue(AiPages.view(test, R.id.seek_bar) != null);

        TestBackend.click(AiPages.view(test, R.id.ts1));
        // ts1 ends with a 结束 toast; up to 30 s are allowed.
        TestBackend.await(() -> "结束".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 30_000);

        TestBackend.click(AiPages.view(test, R.id.ts4));
        BaseActivity pitch = AiPages.nextPage();
        assertTrue(AiPages.page(pitch) instanceof com.zg.ailookapp.fragment.ai.music.MusicPitchFragment);
    }

    @Test
    public void aTokenNoLongerValidChangesNothing() {
        String phone = MinePages.newPhone();
        HomeActivity home = AiPages.login(phone);
        String name = serverUser().getUserName();
        BaseActivity info = MinePages.tapOpen(MinePages.mine(home), R.id.tv_self);
        BaseActivity edit = MinePages.tapOpen(info, R.id.tv_nick_name);
        // the session ends on the server (signed out on another phone)
        Boolean[] out = new Boolean[1];
        // exit ends the session on the server while the app keeps its saved token.
        Api.getInstance().exit().subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                out[0] = data;
            }
        });
        TestBackend.await(() -> out[0] != null);

        // Toasts are cleared so a null latest toast means the save gave none.
        org.robolectric.shadows.ShadowToast.reset();
        AiPages.type(edit, R.id.et_update_content, "换名");
        TestBackend.click(AiPages.find(edit.getWindow().getDecorView(), v -> v instanceof TextView
                && "保存".contentEquals(((TextView) v).getText())));
        // A fixed 1.5 s wait on the clock, as no event marks the save's end.
        long end = System.currentTimeMillis() + 1500;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        assertFalse(edit.isFinishing());
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // signed in again (a new code), the name is the one from before
        MinePages.signInAgain(phone);
        // The name on the server is the one from before the refused save.
        assertEquals(name, serverUser().getUserName());
    }
}
