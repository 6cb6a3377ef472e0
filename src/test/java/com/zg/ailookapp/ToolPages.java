package com.zg.ailookapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the tool pages: logs a new user in by SMS on the login screen, takes the home
 * activity that opens, and opens a tool page by its @Page name as the Find tab does
 * (FindFragment.onCreate first sets up the player kit, then a tap calls openNewPage(name)).
 */
public final class ToolPages {
    private static final AtomicInteger PHONE = new AtomicInteger(1);

    private ToolPages() {
    }

    /** Logs a fresh user in and returns the home activity. */
    public static HomeActivity loginHome() {
        HostApp.forgetFileProviderRoots();
        String phone = String.format("1350000%04d", PHONE.getAndIncrement());
        Intent home = AiPages.loginIntent(phone);
        TestBackend.await(() -> UserManager.getInstance().user != null
                && phone.equals(UserManager.getInstance().user.getUserTel()));
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** Opens a tool by name from the home activity, as the Find tab does; returns its container. */
    public static BaseActivity openTool(HomeActivity home, String name) {
        ExoPlayerKit.get().init(RuntimeEnvironment.getApplication());
        home.openPage(new CoreSwitchBean(PageConfig.getInstance().findPage(name)).setNewActivity(true));
        return openStarted();
    }

    /** Builds the page container that the last page opened in a new activity. */
    public static BaseActivity openStarted() {
        Intent page = nextStarted();
        assertNotNull("no page was opened", page);
        assertEquals(BaseActivity.class.getName(), page.getComponent().getClassName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, page).setup().get();
        TestBackend.await(() -> true);
        return activity;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row with this text in the bottom sheet (DialogX) that the page shows. */
    public static void tapSheetItem(Activity activity, int listId, String text) {
        TestBackend.await(() -> find(activity, listId, text) != null);
        TestBackend.click(find(activity, listId, text));
        TestBackend.await(() -> true);
    }

    private static View find(Activity activity, int listId, String text) {
        View list = activity.getWindow().getDecorView().findViewById(listId);
        if (!(list instanceof RecyclerView rv)) {
            return null;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        return null;
    }

    /** Runs a host tool (espeak-ng, ffmpeg) for a test's own media. */
    public static void run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            assertEquals(String.join(" ", cmd), 0, p.waitFor());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A file in the app's own cache folder. */
    public static File cacheFile(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }
}
