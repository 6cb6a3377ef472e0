/*
 * Builds the phone-number registration screen and wires every control on it. The view binding is
 * stored in onCreateContentView, and initViews reads it for each listener. The phone field's
 * watcher shows the get-code button only for an 11-character number that fits the mobile pattern.
 * Tapping confirm runs checks in order (agreement box, phone length, password, confirmation,
 * code), stops at the first failure with a toast, then sends the register request and reads the
 * reply as a BaseResponse. onAttach styles the status bar before any view exists.
 */
package com.zg.ailookapp.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.accessible.AccessibleClickableSpan;
import com.zg.ailookapp.accessible.CustomAccessibilityDelegate;
import com.zg.ailookapp.databinding.FragmentRegisterBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ToolsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Page(name = "注册用户",anim = CoreAnim.none)
public class RegisterFragment extends AppFragment {
    /**
     * Matches exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more digits.
     * For example, 13812345678 matches, but 12812345678 fails on its second digit.
     */
    private String regex = "^1[3-9]\\d{9}$";
    FragmentRegisterBinding binding;
    /**
     * This initializer runs after regex because fields initialize in declaration order. If this
     * line moved above regex, Pattern.compile would receive null and throw.
     */
    private Pattern pattern = Pattern.compile(regex);

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // The binding is kept in a field because every listener set up in initViews reaches its
        // views through it.
        binding = FragmentRegisterBinding.inflate(inflater, container, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        //白底圆角选择
        BackUtils.allRoundedCorner(binding.etRegisterName, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.etRegisterPhone, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.llMsg, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.ll1, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.ll2, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.btnRegisterConfirm, 12, getResources().getColor(R.color.textColor));
        //白底绿框圆角选择
        BackUtils.strokeRoundRectangle(binding.tvCodeLogin,1,12,getResources().getColor(R.color.white),getResources().getColor(R.color.green_btn_color_disable));

        //输入框输入手机号后，获取验证码按钮出现
        binding.etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged s: "+s);
                Log.i(TAG, "onTextChanged: "+count);
                // Any shorter input hides the button at once. At exactly 11 characters,
                // afterTextChanged decides, and longer input leaves the button as it was.
                if (s.length()<11){
                    binding.tvRegisterGetMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The pattern check runs only at exactly 11 characters. 13812345678 shows the
                // get-code button, while 12812345678 hides it.
                if (editable.length()==11){
                    if (isPhoneNumber(editable.toString())){
                        binding.tvRegisterGetMsg.setVisibility(View.VISIBLE);
                    }else{
                        binding.tvRegisterGetMsg.setVisibility(View.GONE);
                    }
                }
            }
        });
        binding.tvRegisterGetMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = binding.etRegisterPhone.getText().toString();
                // This handler checks only emptiness and length, not the pattern, so any 11
                // characters are sent on.
                if (TextUtils.isEmpty(phone)||phone.length()!=11){
                    ToastUtils.toast(requireActivity(),"手机号输入不对，请重新输入手机号");
                    return;
                }
                //发起验证码请求
                Api.getInstance().getMsg(phone).subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: "+s);
                    }
                });
            }
        });
        /**
         * 注册点击事件
         */
        binding.btnRegisterConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unchecked, a dialog asks for consent. Its OK button checks the box
                // and clicks confirm again, so the whole validation then reruns.
                if (!binding.rbAgree.isChecked()){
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
                            .setOkButtonClickListener((baseDialog, view) -> {
                                baseDialog.dismiss();
                                binding.rbAgree.setChecked(true);
                                // This re-enters the same onClick, but the box is now checked, so
                                // the first test passes and the click cannot loop.
                                binding.btnRegisterConfirm.performClick();
                                return true;
                            })
                            .show();
                    // Returning here keeps the remaining checks from running while the dialog is
                    // open.
                    return;
                }
                String phone = binding.etRegisterPhone.getText().toString();
                if (TextUtils.isEmpty(phone)||phone.length()!=11){
                    ToastUtils.toast(requireActivity(),"手机号输入不对，请重新输入手机号");
                    return;
                }
                String pwd = binding.etRegisterPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)){
                    ToastUtils.toast(requireActivity(),"请输入密码");
                    return;
                }
                String pwd2 = binding.etRegisterAgain.getText().toString();
                if (TextUtils.isEmpty(pwd2)){
                    ToastUtils.toast(requireActivity(),"请输入确认密码");
                    return;
                }
                // The match is exact and case-sensitive, so "abc" and "ABC" are rejected.
                if (!pwd2.equals(pwd)){
                    ToastUtils.toast(requireActivity(),"请重新输入确认密码");
                    return;
                }
                String msg = binding.etRegisterMsg.getText().toString();
                if (TextUtils.isEmpty(msg)){
                    ToastUtils.toast(requireActivity(),"请输入验证码");
                    return;
                }
                /**
                 * 手机验证码注册请求
                 */
                Api.getInstance().register(binding.etRegisterName.getText().toString(),
                        binding.etRegisterPhone.getText().toString(),
                        binding.etRegisterPwd.getText().toString(),
                        binding.etRegisterMsg.getText().toString()).subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: "+s.toString());
                        if (!isAdded()) return;//回答到达前本页已移除
                        // The raw reply string is parsed into a BaseResponse. Only a code equal to
                        // the text "200" counts as success, and any other code shows the server's
                        // own message as the toast.
                        BaseResponse response = GsonUtils.fromJson(s, BaseResponse.class);
                        if (response.getCode().equals("200")){
                            ToastUtils.toast(requireActivity(),"注册成功");
                        }else{
                            ToastUtils.toast(requireActivity(),response.getMessage());
                        }
                    }
                });
            }
        });
        /**
         * 密码显示隐藏选择
         */
        binding.ivLook1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content description works as the toggle state: it names what the next tap
                // does. "隐藏" masks the field and switches the label to "显示"; any other value
                // unmasks it and switches the label back. The starting label comes from the
                // layout.
                if (v.getContentDescription().toString().equals("隐藏")){
                    binding.etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setContentDescription("显示");
                    ((ImageView)v).setImageResource(R.drawable.ic_hide_pwd);
                }else{
                    binding.etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    v.setContentDescription("隐藏");
                    ((ImageView)v).setImageResource(R.drawable.ic_display_pwd);
                }
            }
        });
        /**
         * 密码显示隐藏选择
         */
        binding.ivLook2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This works the same way as the first eye icon, but it controls the confirmation
                // field.
                if (v.getContentDescription().toString().equals("隐藏")){
                    binding.etRegisterAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setContentDescription("显示");
                    ((ImageView)v).setImageResource(R.drawable.ic_hide_pwd);
                }else{
                    binding.etRegisterAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    v.setContentDescription("隐藏");
                    ((ImageView)v).setImageResource(R.drawable.ic_display_pwd);
                }
            }
        });
        // The link back to code login pops this page off the stack rather than opening a new one.
        binding.tvCodeLogin.setOnClickListener(v->{
            popToBack();
        });

        // 用户协议的点击设置
        String str = binding.tvUserAgreement.getText().toString();
        // The span is built over the label's current text, so the layout text must contain 《用户协议》.
        // If it does not, indexOf returns -1 and setSpan throws.
        SpannableString spannableString = new SpannableString(binding.tvUserAgreement.getText().toString());
        AccessibleClickableSpan clickableSpan1 = new AccessibleClickableSpan("《用户协议》", () -> {
            Toast.makeText(getContext(), "《用户协议》", Toast.LENGTH_SHORT).show();
        });
        // For text 同意《用户协议》, start1 is 2 and the span covers 2 to 8, which is the six characters
        // of the quoted title.
        int start1 = str.indexOf("《用户协议》");
        spannableString.setSpan(clickableSpan1, start1, start1 + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvUserAgreement.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not deliver taps to the clickable span.
        binding.tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置自定义 TalkBack 监听器
        binding.tvUserAgreement.setAccessibilityDelegate(new CustomAccessibilityDelegate());

        // Tapping the label only ever checks the box; nothing here unchecks it.
        binding.tv1.setOnClickListener(v->{
            binding.rbAgree.setChecked(true);
        });
        // The second label forwards to the first, so both share one action.
        binding.tv2.setOnClickListener(v->{
            binding.tv1.performClick();
        });
        binding.tvGotoUser.setOnClickListener(v->{
            // Opens the user agreement page under the API base URL.
            ToolsUtils.goWeb(requireContext(), Api.baseUrl+"Agreement/UserAgreement");
        });
        binding.tvGotoPrivacy.setOnClickListener(v->{
            // The privacy link uses the same path with type=1 added to the query.
            ToolsUtils.goWeb(requireContext(),  Api.baseUrl+"Agreement/UserAgreement?type=1");
        });

    }

    @Override
    protected TitleBar initTitle() {
        // Returning null means no TitleBar is supplied for this page.
        return null;
    }
    @Override
    public void onAttach(Context context) {
        // Status-bar setup happens here, through getActivity, before the content view is created.
        super.onAttach(context);
        //透明状态栏，需要布局到状态栏内
        StatusBarUtils.translucent(getActivity());
        //状态栏浅色模式
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }
    /**
     * Uses matches(), so the whole string must fit the pattern; a valid number inside longer text
     * fails.
     */
    private boolean isPhoneNumber(String str) {
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()){
            return true;
        }else {
            return false;
        }
    }
}
