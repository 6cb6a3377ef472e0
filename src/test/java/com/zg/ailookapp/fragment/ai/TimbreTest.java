/*
 * Tests for the voice page reached from the text-to-speech page's speaker row. shownList finds the
 * RecyclerView of the ViewPager2 page now showing, and names and relations read its attached rows,
 * so the checks see only rows that are laid out. The tests cover the three tabs and their lists
 * and the sample preview played through the shared ExoPlayerKit player. They also check that a
 * chosen voice is stored in SPUtils and written back to the speaker row, that a listener passed
 * with one sample hears nothing of the next, and that a refused refresh still brings the header
 * back to rest.
 */
package com.zg.ailookapp.fragment.ai;

import android.view.View;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualara.commoncore.store.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.HostMediaRetriever;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.adapter.TimbreAdapter;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing a voice (选择声音) from the text-to-speech page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaRetriever.class)
public class TimbreTest {

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView, its first child, so the current page's
     * view is found by adapter position; it is null until that page is laid out, and callers wait
     * for non-null.
     */
    private static RecyclerView shownList(BaseActivity page) {
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        View pageView = inner.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        return pageView == null ? null : pageView.findViewById(R.id.rv);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // getChildCount counts only attached row views, not every adapter item, so off-screen
        // voices are not in the list.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_username)).getText().toString());
        }
        return names;
    }

    private static List<String> relations(RecyclerView rv) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            list.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_relation)).getText().toString());
        }
        return list;
    }

    /** Opens the voice page from the text-to-speech page's speaker row. */
    private static BaseActivity openVoices() {
        BaseActivity t2a = Text2AudioTest.openText2Audio();
        // Child 2 of the SuperTextView is its right-hand text, which opens the voice page.
        TestBackend.click(((SuperTextView) t2a.findViewById(R.id.select_speaker)).getChildAt(2));
        return ToolPages.openStarted();
    }

    @Test
    public void voicesByTabWithPreviewAndTheChoiceGoesBack() {
        BaseActivity t2a = Text2AudioTest.openText2Audio();
        SuperTextView speaker = t2a.findViewById(R.id.select_speaker);
        // the right text of the speaker row opens the voice page
        TestBackend.click(speaker.getChildAt(2));
        BaseActivity page = ToolPages.openStarted();

        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Three tabs, the first titled 全部 through its custom view's tab_text.
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        TestBackend.await(() -> shownList(page) != null && shownList(page).getChildCount() > 0);
        RecyclerView all = shownList(page);
        assertTrue(names(all).contains("普通话女声一"));
        assertTrue(relations(all).contains("通用男生"));

        // preview: the sample plays from the backend
        TestBackend.click(all.getChildAt(1).findViewById(R.id.iv_play));
        TestBackend.await(() -> ExoPlayerKit.get().getPlayer().getPlaybackState() == Player.STATE_READY
                || ExoPlayerKit.get().getPlayer().getPlaybackState() == Player.STATE_ENDED, 20_000);
        // The sample Uri percent-encodes the + in the voice code, so cmn+f5 appears as cmn%2Bf5.
        assertTrue(ExoPlayerKit.get().getPlayer().getCurrentMediaItem().localConfiguration.uri.toString()
                .contains("TTSExample?Voice=cmn%2Bf5"));

        // use the second voice: saved, and shown on the text-to-speech page
        TestBackend.click(all.getChildAt(1).findViewById(R.id.tv_use));
        TestBackend.await(() -> true);
        // Using a voice stores its code under speakerType and its name under speaker.
        assertEquals("cmn+f5", SPUtils.getInstance().getString("speakerType"));
        assertEquals("普通话女声二", SPUtils.getInstance().getString("speaker"));
        // speaker is the row object held since before the voice page opened, so this checks that
        // the text-to-speech page was updated in place.
        assertEquals("普通话女声二", speaker.getRightString());

        // the male tab lists only male voices
        tabs.getTabAt(2).select();
        TestBackend.await(() -> shownList(page) != null && shownList(page).getChildCount() > 0);
        List<String> male = relations(shownList(page));
        // Every visible row of the male tab must read 通用男生; an empty list would pass allMatch,
        // which the wait above rules out.
        assertTrue(male.stream().allMatch("通用男生"::equals));
    }

    @Test
    public void aListenerGivenWithOneSampleHearsNothingOfTheNext() {
        BaseActivity page = openVoices();
        TestBackend.await(() -> shownList(page) != null && shownList(page).getChildCount() > 1);
        RecyclerView all = shownList(page);

        List<Integer> heard = new ArrayList<>();
        // Plays the first voice's sample directly, with a listener that records every playback
        // state it is told of.
        ExoPlayerKit.get().play(((TimbreAdapter) all.getAdapter()).getItem(0).getListenAddress(), new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                heard.add(state);
            }
        });
        TestBackend.await(() -> heard.contains(Player.STATE_READY), 20_000);
        // Clearing after READY leaves only the events that arrive from here on.
        heard.clear();

        // the list plays another sample, to its end, with a listener of its own
        TestBackend.click(all.getChildAt(1).findViewById(R.id.iv_play));
        TestBackend.await(() -> ExoPlayerKit.get().getPlayer().getPlaybackState() == Player.STATE_ENDED, 20_000);
        // No READY after the list played another sample means the first listener got no events
        // once the new sample started.
        assertFalse(heard.contains(Player.STATE_READY));
    }

    @Test
    public void aRefusedRefreshStillClosesTheHeader() {
        BaseActivity page = openVoices();
        TestBackend.await(() -> shownList(page) != null && shownList(page).getChildCount() > 0);
        // The refresh layout is the list's grandparent in the page layout.
        SmartRefreshLayout srl = (SmartRefreshLayout) shownList(page).getParent().getParent();

        // the sign-in has expired, so the server refuses the refresh
        SPUtils.getInstance().put("userToken", "expired");
        // autoRefresh returns true when it starts a refresh and opens the header.
        assertTrue(srl.autoRefresh());
        TestBackend.await(() -> srl.getState() != RefreshState.None);
        // The two waits check that the state first leaves None and then returns to it, so the
        // header closes even though the server refused.
        TestBackend.await(() -> srl.getState() == RefreshState.None);
    }
}
