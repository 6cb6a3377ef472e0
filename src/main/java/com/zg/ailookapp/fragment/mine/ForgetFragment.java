/*
 * Lets a user reset a password by phone. The phone field is watched so the send-code button
 * appears only for an 11-character number that passes the regex, and a tap on that button requests
 * an SMS code. The confirm button runs a chain of field checks before sending phone, new password,
 * repeated password and code in one request; the reply string is parsed as a BaseResponse and
 * shown in a toast. Two eye icons flip their password fields between hidden and plain text, each
 * keeping its state in the icon's content description. The status bar is made translucent with
 * light mode once the fragment attaches.
 */
package com.zg.ailookapp.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentForgetBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.utils.BackUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Page(name = "忘记密码", anim = CoreAnim.none)
public class ForgetFragment extends AppFragment {
    /**
     * A leading 1, then a digit from 3 to 9, then nine more digits, 11 in total; for example
     * 13812345678 matches and 12812345678 does not.
     */
    private  String regex = "^1[3-9]\\d{9}$";
    /**
     * Compiled once per fragment instance and reused by isPhoneNumber on every check.
     */
    private Pattern pattern = Pattern.compile(regex);
    /**
     * Set in onCreateContentView; every listener built in initViews reaches its views through it.
     */
    FragmentForgetBinding binding;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentForgetBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // The inputs and their containers share one light fill with radius 12; the confirm button
        // and the code-login outline take color resources instead.
        BackUtils.allRoundedCorner(binding.etForgetPhone, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.llMsg, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.ll1, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.ll2, 12, Color.parseColor("#F7F8F9"));
        BackUtils.allRoundedCorner(binding.btnForgetConfirm,12, getResources().getColor(R.color.textColor));
        BackUtils.strokeRoundRectangle(binding.tvCodeLogin,1, 12, getResources().getColor(R.color.white), getResources().getColor(R.color.green_btn_color_disable));
        // The code-login link only returns to the previous page.
        binding.tvCodeLogin.setOnClickListener(v -> {
            popToBack();
        });
        // 监听输入框11位时显示发送按钮

        binding.etForgetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Log.i(TAG, "onTextChanged s: "+s);
                Log.i(TAG, "onTextChanged: "+i2);
                // Hides the send-code button as soon as the text drops below 11 characters, for
                // example when one digit of a valid number is deleted; texts longer than 11 are
                // handled by neither callback, so the button keeps its last state then.
                if(s.length() <11){
                    binding.tvForgetGetMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly 11 characters are judged here: "13812345678" shows the button while
                // "10000000000" hides it.
                if (s.length()==11){
                    boolean matcher = isPhoneNumber(s.toString());
                    if (matcher){
                        binding.tvForgetGetMsg.setVisibility(View.VISIBLE);
                    }else{
                        binding.tvForgetGetMsg.setVisibility(View.GONE);
                    }
                }
            }
        });
// 获取短信验证码
        binding.tvForgetGetMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = binding.etForgetPhone.getText().toString();
                // This check looks only at emptiness and length, not the regex; the button itself
                // only became visible after the regex passed.
                if(!TextUtils.isEmpty(phone) && phone.length()==11){
                    // The reply is only logged; nothing on screen changes on success.
                    Api.getInstance().getMsg(phone)
                            .subscribe(new ApiObserver<String>() {
                                @Override
                                protected void onSuccess(String s) {

                                    Log.i(TAG, "onSuccess: "+s);
                                }
                            });
                }else {
                    ToastUtils.toast(requireActivity(), "手机号输入不对，请重新输入手机号");
                }
            }
        });
        // 设置读屏软件朗读内容
        // 设置AccessibilityDelegate
        ViewCompat.setAccessibilityDelegate(binding.tvForgetGetMsg, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // 获取原始的 contentDescription
                CharSequence originalDescription = info.getContentDescription();
                CharSequence contentDescription = info.getText();
                // 修改朗读文本
                Log.d("Accessibility", "text: "+ contentDescription);

                // Every letter s in the node text becomes 秒, so a label such as "60s" is read as
                // "60秒".
                CharSequence newContentDescription = contentDescription.toString().replace("s","秒");
                info.setText(newContentDescription);
            }
        });
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // phone length 11, password filled, confirmation filled, both equal, code filled, code at
        // most 6 characters.
        binding.btnForgetConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(binding.etForgetPhone.getText().toString()) &&
                        binding.etForgetPhone.getText().toString().length()==11){

                    if(!TextUtils.isEmpty(binding.etForgetPwd.getText().toString())){

                        if(!TextUtils.isEmpty(binding.etForgetAgain.getText().toString())){

                            if(binding.etForgetAgain.getText().toString().equals(binding.etForgetPwd.getText().toString())){

                                if(!TextUtils.isEmpty(binding.etForgetMsg.getText().toString())){

                                    // Codes of one to six characters pass; a 7-character code gets
                                    // the wrong-length toast.
                                    if(binding.etForgetMsg.getText().toString().length()<=6){
                                        // Both password fields are sent, even though they were
                                        // just checked to be equal.
                                        Api.getInstance().setUserForgotPasswordSafe(
                                                binding.etForgetPhone.getText().toString(),
                                                binding.etForgetPwd.getText().toString(),
                                                binding.etForgetAgain.getText().toString(),
                                                binding.etForgetMsg.getText().toString()
                                        ).subscribe(new ApiObserver<String>() {
                                            @Override
                                            protected void onSuccess(String s) {

                                                Log.i(TAG, "onSuccess: "+s.toString());
                                                if (!isAdded()) return;//回答到达前本页已移除
                                                // Success is decided by the code field equalling the
                                                // string "200"; any other code shows the server's
                                                // message instead.
                                                BaseResponse baseResponse = GsonUtils.fromJson(s, BaseResponse.class);
                                                if(baseResponse.getCode().equals("200")){
                                                    // The page stays open after a successful reset.
                                                    ToastUtils.toast(requireActivity(), "修改密码成功");

                                                }else{
                                                    ToastUtils.toast(requireActivity(), baseResponse.getMessage());
                                                }
                                            }
                                        });
                                    }else{
                                        ToastUtils.toast(requireActivity(),"验证码位数不正确");
                                    }

                                }else{
                                    ToastUtils.toast(requireActivity(),"请输入验证码");
                                }

                            }else{
                                ToastUtils.toast(requireActivity(),"请重新输入确认密码");
                            }
                        }else{
                            ToastUtils.toast(requireActivity(),"请输入确认密码");
                        }

                    }else{
                        ToastUtils.toast(requireActivity(),"请输入密码");
                    }

                }else{
                    ToastUtils.toast(requireActivity(),"手机号输入不对，请重新输入手机号");
                }
            }
        });

        binding.ivLook1.setOnClickListener(v -> {
            // The content description doubles as the toggle state: 隐藏 means the text is plain and
            // will now be masked, and anything else makes it plain; the icon and description are
            // swapped to match.
            if(v.getContentDescription().toString().equals("隐藏")){
                // 显示成密码
                binding.etForgetPwd.setInputType(129);
                v.setContentDescription("显示");
                ((ImageView) v).setImageResource(R.drawable.ic_hide_pwd);
            }else{
                // 明文显示
                binding.etForgetPwd.setInputType(1);
                v.setContentDescription("隐藏");
                ((ImageView) v).setImageResource(R.drawable.ic_display_pwd);
            }
        });
        // The same toggle for the confirmation field, with its own independent state.
        binding.ivLook2.setOnClickListener(v -> {
            if(v.getContentDescription().toString().equals("隐藏")){
                // 显示成密码
                binding.etForgetAgain.setInputType(129);
                v.setContentDescription("显示");
                ((ImageView) v).setImageResource(R.drawable.ic_hide_pwd);
            }else{
                // 明文显示
                binding.etForgetAgain.setInputType(1);
                v.setContentDescription("隐藏");
                ((ImageView) v).setImageResource(R.drawable.ic_display_pwd);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on attach, before any views exist, and touches only the host activity's status bar.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }
    /**
     * Requires the whole string to match, so leading or trailing spaces give false.
     */
    private boolean isPhoneNumber(String input) {
        Matcher matcher = pattern.matcher(input);
        if (matcher.matches()) {
            // 输入字符串是一个合法的手机号码
            return true;
        } else {
            // 输入字符串不是一个合法的手机号码
            return false;
        }
    }
    @Override
    protected TitleBar initTitle() {
        return null;
    }
}
