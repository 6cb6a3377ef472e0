package com.zg.ailookapp.fragment.mine;

import android.os.Looper;

import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserBean;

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

    /** A phone number no other test uses: 150 for the run's first users, 151 after them. */
    static String newPhone() {
        int n = NEXT.incrementAndGet();
        return (n < 10_000 ? "150" : "151") + String.format("%08d", n % 10_000 + (int) (ProcessHandle.current().pid() % 1000) * 10_000);
    }

    /**
     * Forgets the taps @SingleClick remembers (aop.SingleClickCut keeps them in a static map across
     * tests and test classes, while each test's clock starts again near zero, so a tap of an earlier
     * test would block the same view here, and ours the tests after).
     */
    static void forgetTaps() {
        try {
            java.lang.reflect.Field last = com.zg.ailookapp.aop.SingleClickCut.class.getDeclaredField("LAST");
            last.setAccessible(true);
            ((java.util.Map<?, ?>) last.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Before a test: no remembered taps. */
    static void waitOutSingleClick() {
        forgetTaps();
    }

    /** After a test: leaves no remembered taps to the tests after. */
    static void rememberTaps() {
        forgetTaps();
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

    /** Signs in again by a new SMS code (the last logged one may be an older, used one); saves the token. */
    static void signInAgain(String phone) {
        String before = TestBackend.lastCode(phone);
        Api.getInstance().getMsg(phone).subscribe();
        String[] code = new String[1];
        TestBackend.await(() -> (code[0] = TestBackend.lastCode(phone)) != null && !code[0].equals(before));
        UserBean[] user = new UserBean[1];
        Api.getInstance().loginBySms(phone, code[0]).subscribe(new ApiObserver<UserBean>() {
            @Override
            protected void onSuccess(UserBean data) {
                user[0] = data;
            }
        });
        TestBackend.await(() -> user[0] != null);
        SPUtils.getInstance().put("userToken", user[0].getUserToken());
    }

    /** Taps a view of the shown page and starts the page it opens. */
    static BaseActivity tapOpen(BaseActivity activity, int id) {
        AiPages.view(activity, id).performClick();
        return AiPages.nextPage();
    }
}
