/*
 * Checks the home screen's Find tab (position 1) for a logged-in user under HostApp. findTab logs
 * in through AiPages and waits for UserManager to hold that user. It then builds HomeActivity with
 * the login intent, dismisses the first dialog and selects the tab. Idling the main looper lets
 * the tab's list be laid out before it is returned. The tests cover the new-user gift dialog, the
 * city stored from a location fix, and whether tapping the first row opens an AI page depending on
 * the points balance.
 */
package com.zg.ailookapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.dialog.NewUserDialog;
import com.zg.ailookapp.fragment.ai.AiIatFragment;
import com.zg.ailookapp.fragment.mine.MineTabTest;
import com.zg.ailookapp.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import com.google.android.material.tabs.TabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Find tab: the new-user gift, the city for the chat prompt, rows behind the points check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FindTabTest {
    /**
     * Kept for tearDown to destroy; it stays null if findTab never built the activity.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        if (home != null) home.pause().stop().destroy();
    }

    /** Logs in, opens the home and selects the Find tab; returns its list. */
    private RecyclerView findTab(String phone) {
        Intent intent = AiPages.loginIntent(phone);
        TestBackend.await(() -> UserManager.getInstance().user != null
                && phone.equals(UserManager.getInstance().user.getUserTel()));
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // The first dialog to appear is dismissed without checking its type, so the gift dialog
        // checked later must show after it.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();//设备页的添加设备弹窗
        ((TabLayout) home.get().findViewById(R.id.tabs)).getTabAt(1).select();
        // Runs the work posted by the tab change, so the selected page's rv can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return home.get().findViewById(R.id.rv);
    }


    /** The gift once, the city saved from one location fix, and a row opens its AI page after the points check. */
    @Test
    public void giftCityAndARowBehindThePointsCheck() {
        // Sets the phone's location before login; the test then expects 上海市 to be stored under the
        // "city" key.
        new MapRig().phoneAt(31.2304, 121.4737);
        RecyclerView rv = findTab("15300000001");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof NewUserDialog
                && ShadowDialog.getLatestDialog().isShowing());
        NewUserDialog gift = (NewUserDialog) ShadowDialog.getLatestDialog();
        assertEquals("+100", ((TextView) gift.findViewById(R.id.tv_give_coin)).getText().toString());
        TestBackend.click(gift.findViewById(R.id.iv_i_know));
        // Closing the gift is expected to set isRegister to 1 on the server, which is read back
        // through MineTabTest.serverUser.
        TestBackend.await(() -> MineTabTest.serverUser().getIsRegister() == 1);
        TestBackend.await(() -> "上海市".equals(SPUtils.getInstance().getString("city")));

        TestBackend.click(MapRig.row(rv, 0));
        Intent[] page = new Intent[1];
        // The intent is stored inside the polling lambda because getNextStartedActivity removes
        // each intent it returns.
        TestBackend.await(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The opened page is identified by the AiIatFragment class name appearing in the intent's
        // URI string.
        assertTrue(page[0].toUri(0).contains(AiIatFragment.class.getName()));
    }

    /** Without points the row is refused and no page opens. */
    @Test
    public void noPointsNoPage() {
        RecyclerView rv = findTab("15300000002");
        // Points are spent after the tab is open, so the refusal comes from the check made when
        // the row is tapped.
        AiPages.spendAllPoints();
        TestBackend.click(MapRig.row(rv, 0));
        AiPages.awaitToast("您的积分已不足~");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
