/*
 * Drives the login screen under Robolectric against TestBackend. Each test builds the activity,
 * waits for the backend, fills fields by view id and clicks through TestBackend. Success is judged
 * from outside the screen: the activity finishing, the next started intent naming HomeActivity,
 * the token and its time stored in SPUtils, and the matching user loaded into UserManager.
 * Refusals are judged from dialogs, toasts and the WaitDialog message. The password test first
 * registers its account through Api, using a code it requested for that phone.
 */
package com.zg.ailookapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseApplication;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runs the full create/start/resume setup, then waits for TestBackend to be started so that
     * the test's clicks reach a running backend.
     */
    private LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.awaitStarted();
        return activity;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Robolectric removes each recorded intent as it returns it, so a null here means no activity
     * was started since the last call.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Phone, get code, code, agreement, log in: token saved, user fetched, home opened. */
    private static void assertLoggedIn(LoginActivity activity, String phone) {
        // The login reply arrives asynchronously, so finishing is awaited first; only after that
        // is the HomeActivity intent expected to be recorded.
        TestBackend.await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An empty string for either key means the login response was not stored.
        assertFalse(SPUtils.getInstance().getString("userToken").isEmpty());
        assertFalse(SPUtils.getInstance().getString("userTokenTime").isEmpty());
        // The user is awaited on its own and matched by phone, so a user for a different number
        // does not pass.
        TestBackend.await(() -> UserManager.getInstance().user != null
                && phone.equals(UserManager.getInstance().user.getUserTel()));
    }

    @Test
    public void appStartsOnTheLoginScreenAndSwitchesToPassword() {
        // Confirms Robolectric built the app's own BaseApplication rather than a default
        // application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        LoginActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_register_phone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_msg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_register_msg_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pwd).getVisibility());
        assertEquals("手机验证码登录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Tapping iv_phone switches to password mode, which shows ll_pwd, hides ll_msg and changes
        // the title.
        TestBackend.click(activity.findViewById(R.id.iv_phone));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pwd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_msg).getVisibility());
        assertEquals("账号密码登录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void logsInBySmsCode() {
        LoginActivity activity = start();
        type(activity, R.id.et_register_phone, "13800000001");
        View getCode = activity.findViewById(R.id.tv_register_get_msg);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        TestBackend.click(getCode);
        // The code is read from TestBackend for this phone, so the get-code click must already
        // have reached the backend.
        type(activity, R.id.et_register_msg, TestBackend.smsCode("13800000001"));
        ((CheckBox) activity.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(activity.findViewById(R.id.btn_register_msg_login));

        assertLoggedIn(activity, "13800000001");
    }

    @Test
    public void logsInByPassword() {
        LoginActivity activity = start();
        // Requesting a code first gives TestBackend.smsCode a value to hand to register; the reply
        // is ignored.
        Api.getInstance().getMsg("13800000002").subscribe();
        // A one-element array lets the anonymous observer pass the result back to the test's
        // lambda.
        String[] registered = new String[1];
        Api.getInstance().register("王五", "13800000002", "secret1", TestBackend.smsCode("13800000002"))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        registered[0] = data;
                    }
                });
        // Login is tried only after register has answered, so the account exists before the first
        // attempt.
        TestBackend.await(() -> registered[0] != null);

        TestBackend.click(activity.findViewById(R.id.iv_phone));
        type(activity, R.id.et_register_phone, "13800000002");
        type(activity, R.id.et_register_pwd, "wrong");
        ((CheckBox) activity.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(activity.findViewById(R.id.btn_register_msg_login));
        // String.valueOf turns a null message into "null", so the comparison never throws while no
        // WaitDialog message is set.
        TestBackend.await(() -> "用户名或密码错误".equals(String.valueOf(WaitDialog.getMessage())));
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_register_pwd, "secret1");
        TestBackend.click(activity.findViewById(R.id.btn_register_msg_login));
        assertLoggedIn(activity, "13800000002");
    }

    @Test
    public void refusesBadPhoneMissingAgreementAndWrongCode() {
        LoginActivity activity = start();
        type(activity, R.id.et_register_phone, "12912345678");
        // For a number starting with 129 the get-code link stays hidden, so no code can be
        // requested for it.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_register_get_msg).getVisibility());

        type(activity, R.id.et_register_phone, "1380000");
        TestBackend.click(activity.findViewById(R.id.btn_register_msg_login));
        TestBackend.await(() -> MessageDialog.getRunningDialogList().stream().anyMatch(d -> d instanceof MessageDialog));
        // The dialog is dismissed so that it does not cover the next click.
        MessageDialog.getRunningDialogList().stream().filter(d -> d instanceof MessageDialog).forEach(d -> ((MessageDialog) d).dismiss());
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(activity.findViewById(R.id.btn_register_msg_login));
        TestBackend.await(() -> "手机号输入不对，请重新输入手机号".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.et_register_phone, "13800000003");
        // The number is valid but no code was ever requested for it, so the backend answers 验证码错误
        // and the screen stays open.
        type(activity, R.id.et_register_msg, "000000");
        TestBackend.click(activity.findViewById(R.id.btn_register_msg_login));
        TestBackend.await(() -> "验证码错误".equals(String.valueOf(WaitDialog.getMessage())));
        assertFalse(activity.isFinishing());
        // Null confirms that none of the three refusals started another activity.
        assertNull(nextStarted());
    }
}
