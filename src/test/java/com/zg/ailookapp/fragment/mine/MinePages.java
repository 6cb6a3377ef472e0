package com.zg.ailookapp.fragment.mine;

import android.view.View;

import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserBean;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;


/**
 * Test helper for the Mine tab: logs a new user in (phone numbers 150/151…) and opens the tab as its
 * @Page "我的" over the home screen, then the pages it opens; waits out @SingleClick between tests.
 */
final class MinePages {
    private MinePages() {
    }

    private static final AtomicInteger NEXT = new AtomicInteger();

    /**
     * Taps the button and leaves its page at once, then waits until the page's answer has come back;
     * returns what that answer threw uncaught, or null.
     */
    static Throwable leaveBeforeAnswer(BaseActivity activity, View button, BooleanSupplier answered) {
        Throwable[] thrown = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        try {
            TestBackend.click(button);
            activity.getSupportFragmentManager().beginTransaction().remove(AiPages.page(activity)).commitNow();
            TestBackend.await(answered);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        return thrown[0];
    }

    /** A phone number no other test uses: 150 for the run's first users, 151 after them. */
    static String newPhone() {
        int n = NEXT.incrementAndGet();
        return (n < 10_000 ? "150" : "151") + String.format("%08d", n % 10_000 + (int) (ProcessHandle.current().pid() % 1000) * 10_000);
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
        TestBackend.click(AiPages.view(activity, id));
        return AiPages.nextPage();
    }
}
