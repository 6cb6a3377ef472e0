/*
 * Checks three parts of the HTTP layer. First, the login page's agreement links open
 * AgentWebActivity on the right URLs, whose pages are fetched to confirm their titles. Second, an
 * expired token passed to the user-info request reaches the observer's failure callback without a
 * waiting-dialog tip. Third, ApiConverter unwraps "obj" for code "200", turns other codes into a
 * SmoothHttpThrowable with the server message, and turns non-JSON into code 1001.
 */
package com.zg.ailookapp.http;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.AgentWebActivity;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.model.bean.UserBean;
import com.zg.ailookapp.model.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The agreement pages, the session guard and the envelope rules of ApiConverter. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /** Opens the started AgentWebActivity and returns the page it loads, after checking the server serves it. */
    private static String openedPage(String title) throws Exception {
        // Takes the activity the last click started; it must be AgentWebActivity or the assertion
        // fails.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        AgentWebActivity activity = Robolectric.buildActivity(AgentWebActivity.class, web).setup().get();
        // The WebView is expected as the first child of the container frame layout.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.container_frame_layout)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Fetches the URL over the network, so the server must be reachable. The "\\A" delimiter
        // makes next() return the whole body.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<title>" + title + "</title>"));
        }
        return url;
    }

    @Test
    public void opensTheUserAgreementAndPrivacyPolicy() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.click(login.findViewById(R.id.tv_goto_user));
        assertEquals(Api.baseUrl + "Agreement/UserAgreement", openedPage("用户协议"));
        TestBackend.click(login.findViewById(R.id.tv_goto_privacy));
        // The privacy link opens the same agreement page with type=1.
        assertEquals(Api.baseUrl + "Agreement/UserAgreement?type=1", openedPage("隐私政策"));

        TextView agreement = login.findViewById(R.id.tv_user_agreement);
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The second clickable span in the agreement sentence opens the user agreement on lanHost
        // instead of baseUrl.
        spans[1].onClick(agreement);
        assertEquals(Api.lanHost + "/Agreement/UserAgreement", openedPage("用户协议"));
    }

    @Test
    public void tokenErrorsReachTheObserverWithoutATip() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The login activity is started before the request so the observer has a running app to
        // report to.
        TestBackend.awaitStarted();
        // A stored token the server rejects makes getUserTokenUserInfo fail.
        SPUtils.getInstance().put("userToken", "expired-token");
        String[] message = new String[1];
        Api.getInstance().getUserTokenUserInfo().subscribe(new ApiObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                message[0] = "ok";
            }

            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                message[0] = error.getMessage();
                // Calls the base handling so its own failure behaviour runs, which must not show
                // the error as the waiting-dialog message.
                super.onFailure(error);
            }
        });
        TestBackend.await(() -> message[0] != null);
        assertEquals("UserToken获取用户信息错误!", message[0]);
        assertNotEquals(message[0], String.valueOf(WaitDialog.getMessage()));
    }

    @Test
    public void converterUnwrapsObjAndRefusesFailedOrBadEnvelopes() throws Exception {
        ApiConverter<UserBean> converter = new ApiConverter<>();
        // The target type must be set before apply, since it decides what "obj" is parsed into.
        converter.type(UserBean.class);
        UserBean user = converter.apply("{\"code\":\"200\",\"message\":\"\",\"obj\":{\"userToken\":\"t1\",\"expires_in\":7200}}");
        assertEquals("t1", user.getUserToken());
        assertEquals(7200, user.getExpires_in());
        try {
            converter.apply("{\"code\":\"300\",\"message\":\"验证码错误\",\"obj\":null}");
            fail();
        } catch (SmoothHttpThrowable e) {
            assertEquals(300, e.getCode());
            assertEquals("验证码错误", e.getMessage());
        }
        try {
            converter.apply("<html>not json</html>");
            fail();
        } catch (SmoothHttpThrowable e) {
            // A body that is not JSON becomes code 1001 with a parse-error message.
            assertEquals(1001, e.getCode());
            assertEquals("JSON解析异常", e.getMessage());
        }
    }
}
