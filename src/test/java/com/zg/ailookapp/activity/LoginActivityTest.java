package com.zg.ailookapp.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void appStartsOnTheLoginScreenAndSwitchesToPassword() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_register_phone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_msg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_register_msg_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pwd).getVisibility());
        assertEquals("手机验证码登录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.iv_phone).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pwd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_msg).getVisibility());
        assertEquals("账号密码登录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
