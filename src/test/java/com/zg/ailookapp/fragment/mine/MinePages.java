package com.zg.ailookapp.fragment.mine;

import android.os.Looper;
import android.os.SystemClock;

import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the Mine tab: logs a new user in (phone numbers 150/151…) and opens the tab as its
 * @Page "我的" over the home screen, then the pages it opens; waits out @SingleClick between tests.
 */
final class MinePages {
    private MinePages() {
    }

    private static final AtomicInteger NEXT = new AtomicInteger();
    /** The last tap of the tests before (@SingleClick keeps it; each test's clock starts again). */
    private static long lastTap;

    /** A phone number no other test uses: 150 for the run's first users, 151 after them. */
    static String newPhone() {
        int n = NEXT.incrementAndGet();
        return (n < 10_000 ? "150" : "151") + String.format("%08d", n % 10_000 + (int) (ProcessHandle.current().pid() % 1000) * 10_000);
    }

    /** Lets @SingleClick's one-second throttle pass since the last tap of the tests before. */
    static void waitOutSingleClick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, lastTap + 1600 - SystemClock.elapsedRealtime())));
    }

    static void rememberTaps() {
        lastTap = Math.max(lastTap, SystemClock.elapsedRealtime());
    }

    /** The user's pause between two taps on one view. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** Logs in and opens the Mine tab; returns its page activity. */
    static BaseActivity mine(HomeActivity home) {
        BaseActivity page = AiPages.open(home, MineFragment.class);
        TestBackend.await(() -> AiPages.page(page) instanceof MineFragment);
        return page;
    }

    /** Taps a view of the shown page and starts the page it opens. */
    static BaseActivity tapOpen(BaseActivity activity, int id) {
        AiPages.view(activity, id).performClick();
        return AiPages.nextPage();
    }
}
