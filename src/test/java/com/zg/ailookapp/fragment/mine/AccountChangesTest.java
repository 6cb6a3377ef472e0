/*
 * Covers the account safety pages of a logged-in user: changing the phone number, resetting the
 * password, quitting, and the refusals for a wrong code or mismatched passwords. accountSafe logs
 * a new phone in and opens the page. code taps a get-code button and waits for an SMS code that
 * differs from the one stored before. assertLoggedOut waits until the stored token is empty and
 * then drains started activities until the login screen appears. Results are checked against the
 * server as well: the user id survives a phone change, a new password logs in, and the old token
 * stops working after quitting.
 */
package com.zg.ailookapp.fragment.mine;

import android.content.Intent;
import android.view.View;

import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account safety (账号安全): change phone, reset password, quit; and the branches they check. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangesTest {

    @Before
    public void setUp() {
        // Runs before each test so a click guard left by an earlier test does not carry over.
        TestBackend.clearClickGuard();
    }


    /** Logs in and opens 账号安全 from the Mine tab's tv_account. */
    private static BaseActivity accountSafe(String phone) {
        HomeActivity home = AiPages.login(phone);
        BaseActivity safe = MinePages.tapOpen(MinePages.mine(home), R.id.tv_account);
        assertTrue(AiPages.page(safe) instanceof AccountSafeFragment);
        return safe;
    }

    /** Taps a get-code button and returns the new SMS code the backend sent. */
    private static String code(BaseActivity page, int button, String phone) {
        // Remembering the previous code means a code left over from an earlier request is never
        // mistaken for the new one.
        String before = TestBackend.lastCode(phone);
        TestBackend.click(AiPages.view(page, button));
        String[] code = new String[1];
        // The lambda stores the code it reads so the method can return exactly the value that
        // ended the wait.
        TestBackend.await(() -> (code[0] = TestBackend.lastCode(phone)) != null && !code[0].equals(before));
        return code[0];
    }

    /** The app logged out: token cleared and the login screen started. */
    private static void assertLoggedOut() {
        // Waits until the stored userToken is the empty string.
        TestBackend.await(() -> SPUtils.getInstance().getString("userToken").isEmpty());
        Intent next;
        // Several activities may have been started; the loop skips each one until it reaches
        // LoginActivity, and the test fails with the message if the queue runs out first.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the login screen was not started", next);
        } while (!LoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** Fills 修改手机号's two steps up to its confirm button; returns the page. */
    private static BaseActivity fillPhoneChange(String oldPhone, String newPhone, boolean rightNewCode) {
        BaseActivity page = MinePages.tapOpen(accountSafe(oldPhone), R.id.tv_upd_phone);
        assertTrue(AiPages.page(page) instanceof UpdPhoneFragment);
        // Step one verifies the old phone with a code sent to it.
        AiPages.type(page, R.id.et_upd_old_sms_code, code(page, R.id.tv_upd_old_sms_code, oldPhone));
        TestBackend.click(AiPages.view(page, R.id.btn_next));
        // After btn_next, the second step's confirm button must be visible.
        assertEquals(View.VISIBLE, AiPages.view(page, R.id.btn_update_pwd_confirm).getVisibility());
        AiPages.type(page, R.id.et_upd_new_phone, newPhone);
        String newCode = code(page, R.id.tv_upd_new_sms_code, newPhone);
        // A wrong code is built so that it can never match by chance: if the real code is 000000
        // the test types 111111, otherwise it types 000000.
        AiPages.type(page, R.id.et_upd_new_sms_code, rightNewCode ? newCode : newCode.equals("000000") ? "111111" : "000000");
        return page;
    }

    @Test
    public void changesPhoneThenTheNewPhoneLogsIn() {
        String oldPhone = MinePages.newPhone(), newPhone = MinePages.newPhone();
        BaseActivity page = fillPhoneChange(oldPhone, newPhone, true);
        // The user id is read before confirming, so the check after signing in with the new phone
        // shows that the same account moved rather than a new one being made.
        int id = MineTabTest.serverUser().getUserID();
        TestBackend.click(AiPages.view(page, R.id.btn_update_pwd_confirm));
        assertLoggedOut();
        MinePages.signInAgain(newPhone);
        assertEquals(id, MineTabTest.serverUser().getUserID());
    }

    /** Fills 重置密码 and confirms. */
    private static void resetPassword(BaseActivity page, String phone, String code, String pwd, String again) {
        AiPages.type(page, R.id.et_register_msg, code);
        AiPages.type(page, R.id.et_update_pwd_pwd, pwd);
        AiPages.type(page, R.id.et_update_pwd_again, again);
        TestBackend.click(AiPages.view(page, R.id.btn_update_pwd_confirm));
    }

    @Test
    public void resetsPasswordThenTheNewPasswordLogsIn() {
        String phone = MinePages.newPhone();
        BaseActivity page = MinePages.tapOpen(accountSafe(phone), R.id.tv_upd_pwd);
        assertTrue(AiPages.page(page) instanceof UpdatePwdFragment);
        // The new password is typed identically twice, so only the code can make the reset fail.
        resetPassword(page, phone, code(page, R.id.tv_register_get_msg, phone), "pw1501", "pw1501");
        assertLoggedOut();
        assertEquals("ok", AccountPagesTest.loginByPwd(phone, "pw1501"));
    }

    @Test
    public void quitLogsOut() {
        BaseActivity safe = accountSafe(MinePages.newPhone());
        // The URL is built while the token still exists, because quitting clears it.
        String stake = Api.baseUrl + "Agreement/stake?UserToken=" + SPUtils.getInstance().getString("userToken");
        TestBackend.click(AiPages.view(safe, R.id.btn_quit));
        AiPages.awaitToast("已退出~");
        assertLoggedOut();
        assertEquals(null, com.zg.ailookapp.utils.UserManager.getInstance().user);
        // the server ended the session: the old token no longer opens the user's pages
        TestBackend.await(() -> {
            try {
                return TestBackend.get(stake).contains("登录已失效");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void refusesAWrongCodeAndMismatchedPasswords() {
        String oldPhone = MinePages.newPhone(), newPhone = MinePages.newPhone();
        TestBackend.click(AiPages.view(fillPhoneChange(oldPhone, newPhone, false), R.id.btn_update_pwd_confirm));
        AiPages.awaitToast("验证码错误");
        // A refused phone change leaves the user logged in.
        assertTrue(!SPUtils.getInstance().getString("userToken").isEmpty());

        // The reset page is opened in a new HomeActivity that is not set up, rather than through
        // the Mine tab.
        BaseActivity pwd = AiPages.open(Robolectric.buildActivity(HomeActivity.class).get(), UpdatePwdFragment.class);
        resetPassword(pwd, oldPhone, "123456", "pw1502", "pw1503");
        AiPages.awaitToast("请重新输入确认密码");
        // Clears the toasts, because 验证码错误 was already shown above and would otherwise satisfy the
        // wait that follows at once.
        org.robolectric.shadows.ShadowToast.reset();
        // The matching passwords pass the first check, but the five-digit code is refused.
        resetPassword(pwd, oldPhone, "12345", "pw1502", "pw1502");
        AiPages.awaitToast("验证码错误");
        // Neither attempt changed the password, so the new one does not log in.
        assertEquals("用户名或密码错误", AccountPagesTest.loginByPwd(oldPhone, "pw1502"));
    }
}
