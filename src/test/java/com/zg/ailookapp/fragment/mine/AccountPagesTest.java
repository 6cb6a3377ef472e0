package com.zg.ailookapp.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserBean;
import com.qualara.smoothhttp.SmoothHttpThrowable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Register and forgot password, opened from the login screen as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /** Opens a page from the login screen's password mode and returns its container activity. */
    private static BaseActivity openFromLogin(int linkId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.awaitStarted();
        TestBackend.click(login.findViewById(R.id.iv_phone));
        TestBackend.click(login.findViewById(linkId));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), page.getComponent().getClassName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, page).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.ll_msg) != null);
        return activity;
    }

    private static void type(BaseActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the app's Api and returns the server's answer, or its error message. */
    static String loginByPwd(String phone, String pwd) {
        String[] result = new String[1];
        Api.getInstance().loginByPwd(phone, pwd).subscribe(new ApiObserver<UserBean>() {
            @Override
            protected void onSuccess(UserBean data) {
                result[0] = "ok";
            }

            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                result[0] = error.getMessage();
                super.onFailure(error);
            }
        });
        TestBackend.await(() -> result[0] != null);
        return result[0];
    }

    private static String requestCode(BaseActivity activity, int buttonId, String phone) {
        String before = TestBackend.lastCode(phone);
        View getCode = activity.findViewById(buttonId);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        TestBackend.click(getCode);
        String[] code = new String[1];
        TestBackend.await(() -> (code[0] = TestBackend.lastCode(phone)) != null && !code[0].equals(before));
        return code[0];
    }

    /** Opens the register page and fills it in for the phone, its code included; returns the page. */
    private static BaseActivity fillRegister(String phone, String pwd) {
        BaseActivity activity = openFromLogin(R.id.tv_register);
        type(activity, R.id.et_register_name, "张三");
        type(activity, R.id.et_register_phone, phone);
        type(activity, R.id.et_register_pwd, pwd);
        type(activity, R.id.et_register_again, pwd);
        type(activity, R.id.et_register_msg, requestCode(activity, R.id.tv_register_get_msg, phone));
        ((CheckBox) activity.findViewById(R.id.rb_agree)).setChecked(true);
        return activity;
    }

    private static void register(String phone, String pwd) {
        TestBackend.click(fillRegister(phone, pwd).findViewById(R.id.btn_register_confirm));
        awaitToast("注册成功");
    }

    /** Opens the reset page and fills it in for the phone, its code included; returns the page. */
    private static BaseActivity fillReset(String phone, String pwd, String again) {
        BaseActivity activity = openFromLogin(R.id.tv_forget);
        type(activity, R.id.et_forget_phone, phone);
        type(activity, R.id.et_forget_msg, requestCode(activity, R.id.tv_forget_get_msg, phone));
        type(activity, R.id.et_forget_pwd, pwd);
        type(activity, R.id.et_forget_again, again);
        return activity;
    }

    @Test
    public void registersAnAccountThatThenLogsIn() {
        register("13900000001", "pass01");
        assertEquals("ok", loginByPwd("13900000001", "pass01"));
    }

    /** The user leaves the register page before the server answers: the account is made, the app goes on. */
    @Test
    public void registerAnswerArrivesAfterLeaving() {
        BaseActivity activity = fillRegister("13900000005", "pass01");
        // a second login after the first that succeeds: the register answer has come back by then
        assertNull(MinePages.leaveBeforeAnswer(activity, activity.findViewById(R.id.btn_register_confirm),
                () -> "ok".equals(loginByPwd("13900000005", "pass01")) && "ok".equals(loginByPwd("13900000005", "pass01"))));
    }

    @Test
    public void registerRefusesMismatchedPasswords() {
        BaseActivity activity = openFromLogin(R.id.tv_register);
        type(activity, R.id.et_register_phone, "13900000002");
        type(activity, R.id.et_register_pwd, "pass01");
        type(activity, R.id.et_register_again, "pass02");
        ((CheckBox) activity.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(activity.findViewById(R.id.btn_register_confirm));
        awaitToast("请重新输入确认密码");
    }

    @Test
    public void resetsAForgottenPassword() {
        register("13900000003", "old001");
        BaseActivity activity = fillReset("13900000003", "new001", "new002");
        TestBackend.click(activity.findViewById(R.id.btn_forget_confirm));
        awaitToast("请重新输入确认密码");

        type(activity, R.id.et_forget_again, "new001");
        TestBackend.click(activity.findViewById(R.id.btn_forget_confirm));
        awaitToast("修改密码成功");
        assertEquals("用户名或密码错误", loginByPwd("13900000003", "old001"));
        assertEquals("ok", loginByPwd("13900000003", "new001"));
    }

    /** The user leaves the reset page before the server answers: the password is changed, the app goes on. */
    @Test
    public void resetAnswerArrivesAfterLeaving() {
        register("13900000004", "old001");
        BaseActivity activity = fillReset("13900000004", "new001", "new001");
        // a second login after the first that succeeds: the reset's answer has come back by then
        assertNull(MinePages.leaveBeforeAnswer(activity, activity.findViewById(R.id.btn_forget_confirm),
                () -> "ok".equals(loginByPwd("13900000004", "new001")) && "ok".equals(loginByPwd("13900000004", "new001"))));
    }
}
