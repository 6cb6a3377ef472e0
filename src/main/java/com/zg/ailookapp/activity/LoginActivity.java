/*
 * Shows the login screen, where a user logs in with a phone number plus either an SMS code or a
 * password. The isSms flag picks the path, and the two toggle icons flip it along with the visible
 * rows. Opening the screen stops the BLE service and clears the stored connected device. Both
 * login paths are gated on the agreement checkbox. On success they write the token, its issue time
 * and a computed expiry to SPUtils, then start HomeActivity and finish. Clickable spans and the
 * shared onClick handler open the agreement pages, registration and password recovery. Clicks go
 * through an AndroidAOP join point before reaching the real click body.
 */
package com.zg.ailookapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.databinding.ActivityLoginBinding;
import com.zg.ailookapp.fragment.mine.ForgetFragment;
import com.zg.ailookapp.fragment.mine.RegisterFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.ToolsUtils;
import com.zg.ailookapp.utils.UserManager;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Accepts exactly 11 digits that start with 1 and have 3–9 as the second digit. For example
     * "13912345678" matches, while "12912345678" (second digit 2) and "1391234567" (10 digits) do
     * not.
     */
    private String regex = "^1[3-9]\\d{9}$";
    private Pattern pattern = Pattern.compile(regex);
    /**
     * Starts in SMS mode. Only the ivPhone and ivSms listeners change it, and the login button
     * reads it to choose between loginBySms and loginByPwd.
     */
    private boolean isSms = true;

    @Override
    protected View getCustomRootView() {
        // This is the only place binding is assigned. onCreate reads binding right after
        // super.onCreate, so this method must already have run by then.
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entering login drops the BLE service and forgets the remembered device.
        BleClientUtil.stopBleService(LoginActivity.this);
        SPUtils.getInstance().clear("connected_device");
        StatusBarUtils.translucent(this);
        //设置状态栏浅色模式
        StatusBarUtils.setStatusBarLightMode(this);
        // Gives the input rows and the login button rounded backgrounds with a radius of 12.
        BackUtils.allRoundedCorner(binding.etRegisterPhone, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.llMsg, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.llRegisterPwd, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.btnRegisterMsgLogin, 12, getColor(R.color.textColor));
        binding.btnRegisterMsgLogin.setOnClickListener(v -> {
            // Without agreement, the dialog's OK button ticks the box and calls performClick. That
            // re-enters this same listener, which now passes the check and goes on to log in.
            // Cancel only closes the dialog.
            if (!binding.rbAgree.isChecked()) {
                MessageDialog.build()
                        .setStyle(IOSStyle.style())
                        .setTheme(DialogX.THEME.LIGHT)
                        .setTitle("温馨提示")
                        .setMessage("请您阅读并同意所有的协议")
                        .setOkButton("确定")
                        .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                        .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                        .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                        .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                        .setCancelButton("取消")
                        .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                baseDialog.dismiss();
                                binding.rbAgree.setChecked(true);
                                binding.btnRegisterMsgLogin.performClick();
                                return true;
                            }
                        })
                        .setBackgroundColor(Color.WHITE)
                        .show();
                return;
            }
            if (isSms) {

                // The phone is only checked for being non-empty and exactly 11 characters here.
                // The regex is applied only when requesting a code.
                if (TextUtils.isEmpty(binding.etRegisterPhone.getText().toString()) || binding.etRegisterPhone.getText().toString().length() != 11) {
                    ToastUtils.toast(getBaseContext(), "手机号输入不对，请重新输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(binding.etRegisterMsg.getText().toString())) {
                    ToastUtils.toast(getBaseContext(), "请输入验证码");
                    return;
                }
                // Only onSuccess is overridden, so a failed login is handled entirely by
                // ApiObserver's own onFailure.
                Api.getInstance().loginBySms(binding.etRegisterPhone.getText().toString(), binding.etRegisterMsg.getText().toString())
                        .subscribe(new ApiObserver<UserBean>() {
                            @Override
                            protected void onSuccess(UserBean data) {
                                Log.i(LoginActivity.this.TAG, "onSuccess: " + data.toString());
                                // The token is stored before UserManager.getUser() is called, so
                                // any read of "userToken" from SPUtils from then on sees the new
                                // value.
                                SPUtils.getInstance().put("userToken", data.getUserToken());
                                UserManager.getInstance().getUser();
                                SPUtils.getInstance().put("userTokenTime", data.getUserTokenTime());
                                // Parses the issue time with the pattern yyyy-MM-dd HH:mm:ss in
                                // the device's default time zone.
                                long long1 = DateUtils.string2Millis(data.getUserTokenTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                // The 1000L literal forces long arithmetic. For example, a token
                                // issued at T with expires_in 7200 gets expiresDate = T +
                                // 7,200,000 ms, which is two hours.
                                SPUtils.getInstance().put("expiresDate", long1 + data.getExpires_in() * 1000L);
                                ActivityUtils.startActivity(HomeActivity.class);
                                // Finishing removes login from the back stack, so Back on the home
                                // screen does not return here.
                                finish();
                            }
                        });
            } else {
                // The password path mirrors the SMS path except for the second field. Any change
                // to the stored keys must be made in both success handlers.
                if (TextUtils.isEmpty(binding.etRegisterPhone.getText().toString()) || binding.etRegisterPhone.getText().toString().length() != 11) {
                    ToastUtils.toast(getBaseContext(), "手机号输入不对，请重新输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(binding.etRegisterPwd.getText().toString())) {
                    ToastUtils.toast(getBaseContext(), "请输入密码");
                    return;
                }
                Api.getInstance().loginByPwd(binding.etRegisterPhone.getText().toString(), binding.etRegisterPwd.getText().toString())
                        .subscribe(new ApiObserver<UserBean>() {
                            @Override
                            protected void onSuccess(UserBean data) {
                                Log.i(LoginActivity.this.TAG, "onSuccess: " + data.toString());
                                SPUtils.getInstance().put("userToken", data.getUserToken());
                                UserManager.getInstance().getUser();
                                SPUtils.getInstance().put("userTokenTime", data.getUserTokenTime());
                                long long1 = DateUtils.string2Millis(data.getUserTokenTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                SPUtils.getInstance().put("expiresDate", long1 + data.getExpires_in() * 1000L);
                                ActivityUtils.startActivity(HomeActivity.class);
                                finish();
                            }
                        });
            }
        });
        // Requests an SMS code. The length and regex checks are repeated here because the button
        // can still be visible after the text changes.
        binding.tvRegisterGetMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = binding.etRegisterPhone.getText().toString();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils.toast(getBaseContext(), "手机号输入不对，请重新输入手机号");
                    return;
                }
                if (isPhoneNumber(phone)) {
                    Api.getInstance().getMsg(phone)
                            .subscribe(new ApiObserver<String>() {
                                @Override
                                protected void onSuccess(String data) {
                                    Log.i(LoginActivity.this.TAG, "onSuccess: " + data);
                                }

                                @Override
                                protected void onFailure(SmoothHttpThrowable error) {
                                    // Keeps ApiObserver's default failure handling, then adds a
                                    // retry hint.
                                    super.onFailure(error);
                                    XToastUtils.info("稍后重试");
                                }
                            });
                } else {
                    ToastUtils.toast(getBaseContext(), "手机号输入不对，请重新输入手机号");
                }
            }
        });

        // Affects only what accessibility services read aloud. For example, a label "59s" is
        // announced as "59秒". Every lowercase "s" in the text is replaced, not only a trailing
        // one.
        ViewCompat.setAccessibilityDelegate(binding.tvRegisterGetMsg, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // 修改朗读文本：将"s"替换为"秒"
                info.getContentDescription();
                CharSequence text = info.getText();
                Log.d("Accessibility", "text: " + text);
                info.setText(text.toString().replace("s", "秒"));
            }
        });
        // Keeps the get-code button in step with the phone field.
        binding.etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged s: " + s);
                Log.i(TAG, "onTextChanged: " + count);
                // Below 11 characters the button is hidden.
                if (s.length() < 11) {
                    binding.tvRegisterGetMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At exactly 11 characters the button shows only when the regex matches. Any other
                // length leaves visibility as it was. For example, finishing "13912345678" shows
                // the button, and deleting one digit hides it again.
                if (s.length() == 11) {
                    if (isPhoneNumber(s.toString())) {
                        binding.tvRegisterGetMsg.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvRegisterGetMsg.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Switches to password mode. It swaps the code row for the password row, shows the
        // register link and clears isSms.
        binding.ivPhone.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            binding.ivSms.setVisibility(View.VISIBLE);
            binding.llPwd.setVisibility(View.VISIBLE);
            binding.llMsg.setVisibility(View.GONE);
            binding.tvSubTitle.setVisibility(View.GONE);
            binding.tvTitle.setText("账号密码登录");
            binding.tvRegister.setVisibility(View.VISIBLE);
            isSms = false;
        });
        // Switches back to SMS mode, reversing every change the ivPhone listener makes.
        binding.ivSms.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            binding.ivPhone.setVisibility(View.VISIBLE);
            binding.llPwd.setVisibility(View.GONE);
            binding.llMsg.setVisibility(View.VISIBLE);
            binding.tvSubTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText("手机验证码登录");
            binding.tvRegister.setVisibility(View.GONE);
            isSms = true;
        });
        binding.tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPage(ForgetFragment.class);
            }
        });
        // Builds clickable ranges inside the agreement sentence. Each keyword must appear in the
        // layout's text.
        String str2 = binding.tvUserAgreement.getText().toString();
        android.text.SpannableString ss2 = new android.text.SpannableString(str2);
        // This span keeps the current text color, so it looks like plain text but ticks the
        // checkbox when tapped.
        setClickSpan(ss2, str2, "我已阅读并同意", binding.tvUserAgreement.getCurrentTextColor(), () -> {
            binding.rbAgree.setChecked(true);
            ToastUtils.toast(getApplicationContext(), "《选中》");
        });
        setClickSpan(ss2, str2, "《用户协议》", Color.BLUE, () -> {
            ToastUtils.toast(getApplicationContext(), "《用户协议》");
            // 跳转网页
            Intent intent = new Intent(getApplicationContext(), AgentWebActivity.class);
            // This link is built from Api.lanHost, while the shared onClick handler builds its
            // agreement links from Api.baseUrl.
            intent.putExtra("key_url", Api.lanHost + "/Agreement/UserAgreement");
            startActivity(intent);
        });
        binding.tvUserAgreement.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });
        binding.tvUserAgreement.setText(ss2);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod. The
        // transparent highlight stops the tapped range from flashing a background.
        binding.tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvUserAgreement.setHighlightColor(Color.TRANSPARENT);

        String str3 = binding.tvRegister.getText().toString();
        android.text.SpannableString ss3 = new android.text.SpannableString(str3);
        // Only the word "注册" inside the register text is clickable and styled.
        setClickSpan(ss3, str3, "注册", Color.parseColor("#617FF6"), () -> {
            openNewPage(RegisterFragment.class);
        });
        binding.tvRegister.setText(ss3);
        binding.tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvRegister.setHighlightColor(Color.TRANSPARENT);
        // All of these views route through onClick below, so they share the @SingleClick handling.
        binding.tvGotoPrivacy.setOnClickListener(this);
        binding.tvGotoUser.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.tv1.setOnClickListener(this);
        binding.tv2.setOnClickListener(this);
        binding.ivLook.setOnClickListener(this);
    }

    private boolean isPhoneNumber(String phone) {
        // matches() must consume the whole string. A valid number followed by extra characters is
        // rejected.
        Matcher matcher = pattern.matcher(phone);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }


    /**
     * @param spannableString 要操作的 SpannableString
     * @param text            目标文本（如 "阅读并同意《用户协议》"）
     * @param keyword         需要点击的关键词（如 "《用户协议》"）
     * @param color           文字颜色（如 Color.BLUE）
     * @param clickAction     点击时执行的操作（如跳转）
     */
    private void setClickSpan(SpannableString spannableString,
                              String text,
                              final String keyword,
                              final int color,
                              final Runnable clickAction) {
        // Only the first occurrence of the keyword is styled. If the keyword is missing, start is
        // -1 and setSpan rejects the range. For example, "阅读并同意《用户协议》" with "《用户协议》" gives start 5
        // and end 11.
        int start = text.indexOf(keyword);
        int end = start + keyword.length();

        // 设置文字颜色
        spannableString.setSpan(
                new ForegroundColorSpan(color),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE  // 确保只对关键词生效
        );

        // 设置点击事件
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        clickAction.run();  // 执行点击操作
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);  // 保持点击时的颜色
                        ds.setUnderlineText(false);  // 取消下划线（可选）
                    }
                },
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    @AopKeep
    public final void onClick$$29b9d834de027d8b66e37bd21962af95$$AndroidAOP(View v) {
        // Dispatches by view id. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.tv_goto_privacy:
                // The privacy page is the agreement URL with type=1, and the user agreement is the
                // same path without the parameter.
                ToolsUtils.goWeb(LoginActivity.this, Api.baseUrl + "Agreement/UserAgreement?type=1");
                break;
            case R.id.tv_goto_user:
                ToolsUtils.goWeb(LoginActivity.this, Api.baseUrl + "Agreement/UserAgreement");
                break;
            case R.id.tv_register:
                openNewPage(RegisterFragment.class);
                break;
            // Tapping either label ticks the agreement checkbox, the same as tapping the box.
            case R.id.tv1:
            case R.id.tv2:
                binding.rbAgree.setChecked(true);
                break;
            case R.id.iv_look:
                // The content description is the only record of the password state. "隐藏" means the
                // password is currently shown, so this branch masks it and flips the description
                // and icon.
                if (v.getContentDescription().toString().equals("隐藏")) {
                    binding.etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setContentDescription("显示");
                    ((ImageView) v).setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    binding.etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    v.setContentDescription("隐藏");
                    ((ImageView) v).setImageResource(R.drawable.ic_display_pwd);
                }
                // Puts focus back on the eye icon after the input type change.
                v.requestFocus();
                break;
        }
    }

    // 点击交由 AndroidAOP 的切点执行，以应用 @SingleClick 切面
    @SingleClick
    @AopKeep
    @Override
    public void onClick(View v) {
        try {
            // Looks up the join point by the invoker's class name, so every click reuses the same
            // object.
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_activity_LoginActivity$Invokeb5172514453442daee7aece405005d16",
                    LoginActivity.class, this, "onClick", "onClick$$29b9d834de027d8b66e37bd21962af95$$AndroidAOP",
                    false);
            // After the first click, only the target and the argument change. The metadata below
            // is filled in only once.
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                // The invoker casts back to LoginActivity and calls the real click body.
                joinPoint.setInvokeMethod(new LoginActivity$Invokeb5172514453442daee7aece405005d16());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // Runs the aspects on onClick, which eventually call the invoker unless an aspect
            // stops the call.
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // rethrow never returns. Its RuntimeException return type only lets this line be
            // written as a throw, so checked throwables pass through unwrapped.
            throw rethrow(throwable);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never throws ClassCastException and the
        // original throwable is thrown as it is.
        throw (T) thrown;
    }
}
