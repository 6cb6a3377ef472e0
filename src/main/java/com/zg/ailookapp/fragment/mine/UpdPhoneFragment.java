/*
 * Runs a two-step phone number change: the user first confirms the current number with an SMS
 * code, then enters a new number and its own code, and one request sends all four values. Both
 * steps live in one layout, and initViews switches between them by hiding and showing groups of
 * views. The visibility of btnNext marks the step, and popToBack and onKeyDown read it to undo the
 * switch. oldPhone is read once from the logged-in user and feeds the masked display, both code
 * requests and the final update. Custom accessibility delegates change what a screen reader says
 * for the number, code buttons and inputs.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.IDCardUtil;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.base.BaseApplication;
import com.zg.ailookapp.databinding.FragmentUpdPhoneBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.UserManager;

import java.util.List;

@Page(name = "修改手机号",anim = CoreAnim.none)
public class UpdPhoneFragment extends AppFragment {
    /**
     * Set in onCreateContentView, which runs before initViews, so every listener and delegate
     * below reaches its views through this field.
     */
    FragmentUpdPhoneBinding binding;
    /**
     * Stays null when no user is logged in, so the masked display is skipped and the confirm
     * button stops at its first check. When set, it holds the full unmasked number, which the
     * update request and the spoken text both use.
     */
    private String oldPhone;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean savedInstanceState) {
        binding = FragmentUpdPhoneBinding.inflate(inflater, parent, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // 调用工具类的方法给LinearLayout添加底部圆角
        BackUtils.bottomRoundedCorner(binding.ll1, 12, Color.parseColor("#B3FDFDFD"));
        // ll1/ll3 get rounded bottoms and ll2/etOldPhone rounded tops, so each top and bottom pair
        // with the same fill looks like one card.
        BackUtils.topRoundedCorner(binding.ll2, 12, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.ll3, 12, Color.parseColor("#B3FDFDFD"));
        BackUtils.topRoundedCorner(binding.etOldPhone, 12, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.btnNext, 12, getContext().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.btnUpdatePwdConfirm, 12, getContext().getColor(R.color.textColor));

        // The user is read only here, so a number that changes while the page is open is not
        // picked up.
        UserInfo userInfo = UserManager.getInstance().user;
        if (userInfo != null) {
            oldPhone = userInfo.getUserTel();
        }

        // Keeps the first three characters and everything from index 7 on. For 13812345678 the
        // field shows 138****5678. When set, oldPhone must be at least seven characters long
        // here.
        if (oldPhone != null) {
            binding.etOldPhone.setText(oldPhone.substring(0, 3) + "****" + oldPhone.substring(7));
        }

        binding.tvUpdOldSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to text a code to the stored full number, not the masked text
                // shown in etOldPhone. Only success is handled here, with a log line and a toast.
                Api.getInstance().getMsg(oldPhone).subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: " + s);
                        XToastUtils.info("验证码已发送~");
                    }
                });
            }
        });
        // Runs each time the screen reader builds this button's node. Every lowercase "s" in the
        // label becomes 秒, so a label of 60s is read as 60秒.
        ViewCompat.setAccessibilityDelegate(binding.tvUpdOldSmsCode, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                CharSequence contentDescription = info.getContentDescription();
                CharSequence text = info.getText();
                Log.d("Accessibility", "text: " + text);
                String originalText = text.toString();
                String newText = originalText.replace("s", "秒");
                info.setText(newText);
            }
        });
        // Only checks that a code was typed. The old code is not checked here; it goes to the
        // server with the final update request.
        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(binding.etUpdOldSmsCode.getText().toString())) {
                    XToastUtils.info("请输入验证码");
                    return;
                }
                // Hides the step-one views and shows the step-two views. popToBack and onKeyDown
                // reverse exactly this set, so a view added here must be added there too.
                binding.etOldPhone.setVisibility(View.GONE);
                binding.ll1.setVisibility(View.GONE);
                binding.btnNext.setVisibility(View.GONE);
                binding.gap1.setVisibility(View.GONE);
                binding.ll2.setVisibility(View.VISIBLE);
                binding.ll3.setVisibility(View.VISIBLE);
                binding.btnUpdatePwdConfirm.setVisibility(View.VISIBLE);
                binding.gap2.setVisibility(View.VISIBLE);
                binding.tvSubTitle.setText("输入要绑定的新手机号");
                titleBar.setTitle("绑定新手机号");
                binding.etUpdNewPhone.requestFocus();
            }
        });
        // A loose check of exactly 11 characters before asking for a code. The stricter
        // validateMobilePhone check runs only at confirm.
        binding.tvUpdNewSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPhone = binding.etUpdNewPhone.getText().toString();
                if (TextUtils.isEmpty(newPhone) || newPhone.length() != 11) {
                    ToastUtils.toast(requireActivity(), "手机号输入不对，请重新输入手机号");
                } else {
                    Api.getInstance().getMsg(newPhone).subscribe(new ApiObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            Log.i(TAG, "onSuccess: " + s);
                            XToastUtils.info("验证码已发送~");
                        }
                    });
                }
            }
        });
        // Same rewrite as the old-number code button: each "s" in the spoken label becomes 秒.
        ViewCompat.setAccessibilityDelegate(binding.tvUpdNewSmsCode, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                CharSequence contentDescription = info.getContentDescription();
                CharSequence text = info.getText();
                Log.d("Accessibility", "text: " + text);
                String originalText = text.toString();
                String newText = originalText.replace("s", "秒");
                info.setText(newText);
            }
        });
        // Only onTextChanged does work: the clear icon shows while the new-number field has text
        // and hides when it is empty.
        binding.etUpdNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    binding.ivDel.setVisibility(View.VISIBLE);
                } else {
                    binding.ivDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clearing the field fires onTextChanged with length 0, which hides the icon again.
        binding.ivDel.setOnClickListener(view -> binding.etUpdNewPhone.setText(""));

        binding.btnUpdatePwdConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure with a toast, so only one
                // problem is reported per tap.
                if (TextUtils.isEmpty(oldPhone)) {
                    ToastUtils.toast(requireActivity(), "旧手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(binding.etUpdOldSmsCode.getText().toString())) {
                    ToastUtils.toast(requireActivity(), "请输入旧验证码");
                    return;
                }
                if (TextUtils.isEmpty(binding.etUpdNewPhone.getText().toString())) {
                    ToastUtils.toast(requireActivity(), "请输入新手机号");
                    return;
                }
                if (TextUtils.isEmpty(binding.etUpdNewSmsCode.getText().toString())) {
                    ToastUtils.toast(requireActivity(), "请输入新验证码");
                    return;
                }
                // Full format check on the new number. The earlier 11-character test ran only when
                // a code was requested.
                boolean boo = IDCardUtil.validateMobilePhone(binding.etUpdNewPhone.getText().toString());
                if (boo == false) {
                    ToastUtils.toast(requireActivity(), "手机号不正确");
                    return;
                }
                // The update is sent only if the callback reports a valid token. When it is false,
                // this listener does nothing and shows no message.
                Api.getInstance().isUserToken(isValid -> {
                    if (isValid) {
                        // The field values are read when the token callback runs, not when the
                        // button was tapped, and oldPhone is sent in full.
                        Api.getInstance().setUserPhoneUpdateSafe(oldPhone, binding.etUpdOldSmsCode.getText().toString(),
                                binding.etUpdNewPhone.getText().toString(), binding.etUpdNewSmsCode.getText().toString()).subscribe(new ApiObserver<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                Log.i(TAG, "onSuccess: " + s.toString());
                                // The reply comes in as a raw string and is parsed here. Success
                                // is only the string code "200"; any other code shows the server's
                                // message and leaves the user logged in.
                                BaseResponse obj = GsonUtils.fromJson(s, BaseResponse.class);
                                if (obj.getCode().equals("200")) {
                                    XToastUtils.info("已退出~");
                                    // Clears the stored token, its time, the expiry and the saved
                                    // device, so the next start has no session to restore.
                                    SPUtils.getInstance().put("userToken", "");
                                    SPUtils.getInstance().put("userTokenTime", "");
                                    SPUtils.getInstance().put("expiresDate", 0L);
                                    SPUtils.getInstance().clear("connected_device");

                                    UserManager.getInstance().setUser(null);
                                    // Stops the BLE service before closing screens, so it does not
                                    // keep running for the user who was logged out.
                                    BleClientUtil.stopBleService(getActivity());

                                    // Finishes every activity the application tracks, then opens
                                    // LoginActivity, so Back cannot return to a screen of the old
                                    // session.
                                    List<Activity> activities = BaseApplication.getActiveActivities();
                                    for (int i = 0; i < activities.size(); i++) {
                                        activities.get(i).finish();
                                    }
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    finishActivity();
                                } else {
                                    XToastUtils.error(obj.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        });

        // Replaces the spoken text of the masked field. For 13812345678, front3 "138" becomes 一三八
        // and after4 "5678" becomes 五六七八, so the field reads as the prefix, the digits 一三八, four
        // 星号, then 五六七八. The content description is cleared so only this text is read. This needs
        // the same seven-character minimum as the masking above.
        binding.etOldPhone.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String front3 = oldPhone.substring(0, 3);
                String after4 = oldPhone.substring(7);
                front3 = convertDigitsToChinese(front3);
                after4 = convertDigitsToChinese(after4);
                info.setText("原手机号码" + front3 + "星号" + "星号" + "星号" + "星号" + after4);
                info.setContentDescription(null);
            }
        });

        // Posted so that focus and the description are set after the view is attached and laid
        // out, not while initViews is still running.
        binding.etUpdOldSmsCode.post(() -> {
            binding.etUpdOldSmsCode.requestFocus();
            binding.etUpdOldSmsCode.setContentDescription("请输入验证码");
        });
        //页面内跳转后的无障碍读屏
        accessibilityHandle();
    }

    /**
     * Sets fixed spoken prompts for the two step-two inputs, which have no accessibility setup in
     * initViews. The delegate on etUpdNewSmsCode replaces the node text every time, so the reader
     * says the prompt instead of what was typed.
     */
    private void accessibilityHandle() {
        binding.etUpdNewSmsCode.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence contentDescription = info.getContentDescription();
                CharSequence text = info.getText();
                info.setText("请输入新手机号的验证码");
            }
        });
        binding.etUpdNewPhone.setContentDescription("请输入新手机号");
    }

    /**
     * A GONE btnNext means step two is showing. In that case the step-one views, subtitle and
     * title come back and the page stays open; otherwise the normal back handling closes it. The
     * typed text in all fields is kept.
     */
    @Override
    public void popToBack() {
        if (binding.btnNext.getVisibility() == View.GONE) {
            binding.etOldPhone.setVisibility(View.VISIBLE);
            binding.ll1.setVisibility(View.VISIBLE);
            binding.btnNext.setVisibility(View.VISIBLE);
            binding.gap1.setVisibility(View.VISIBLE);
            binding.gap2.setVisibility(View.GONE);

            binding.ll2.setVisibility(View.GONE);
            binding.ll3.setVisibility(View.GONE);
            binding.btnUpdatePwdConfirm.setVisibility(View.GONE);
            binding.tvSubTitle.setText("验证原手机号");
            titleBar.setTitle("修改手机号");
        } else {
            super.popToBack();
        }
    }

    /**
     * Does the same step switch as popToBack for the hardware Back key. It returns true only when
     * it went back to step one; on step one, and for any other key, it defers to the parent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击了返回键
            Log.d("BackKey", "返回键被按下");
            if (binding.btnNext.getVisibility() == View.GONE) {
                binding.etOldPhone.setVisibility(View.VISIBLE);
                binding.ll1.setVisibility(View.VISIBLE);
                binding.btnNext.setVisibility(View.VISIBLE);
                binding.gap1.setVisibility(View.VISIBLE);
                binding.gap2.setVisibility(View.GONE);

                binding.ll2.setVisibility(View.GONE);
                binding.ll3.setVisibility(View.GONE);
                binding.btnUpdatePwdConfirm.setVisibility(View.GONE);
                binding.tvSubTitle.setText("验证原手机号");
                titleBar.setTitle("修改手机号");
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true; // 表示事件已被消费，不需要进一步处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a one-button success dialog and then leaves the page. The same exit steps run from a
     * tap on the button and from a one-second timer.
     */
    private void showSuccessDialog() {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_acquaintance) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvTitle = v.findViewById(R.id.tv_name);
                ImageView ivSuccess = v.findViewById(R.id.iv_status);
                ImageView ivGap = v.findViewById(R.id.iv_gap);
                TextView tveMessage = v.findViewById(R.id.tv_error_msg);
                TextView tvNegative = v.findViewById(R.id.tv_negative);
                // Hides the second button and its divider so only the positive button is left, and
                // that button carries the message text.
                tvNegative.setVisibility(View.GONE);
                ivGap.setVisibility(View.GONE);
                TextView tvPositive = v.findViewById(R.id.tv_positive);
                tvTitle.setText("提示");
                ivSuccess.setImageResource(R.drawable.ic_face_success); // 设置成功图标
                tveMessage.setVisibility(View.GONE);
                tvPositive.setText("新手机号绑定成功");

                // Dismisses the dialog, opens LoginActivity, runs popToBack (which may return to
                // step one first) and then finishes the activity.
                tvPositive.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    popToBack();
                    finishActivity();
                });
                // The timer runs on the main looper and starts when the dialog view is bound, so
                // the page closes after 1000 ms even if the button is never tapped.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    dialog.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    popToBack();
                    finishActivity();

                }, 1000);
            }
        });
    }


    /** 把数字逐个读作中文（0→零 … 9→九），供读屏朗读号码 */
    private String convertDigitsToChinese(String digits) {
        // The ten characters are in digit order, so c - '0' gives the index: for '7', 7 picks 七.
        // Characters that are not ASCII digits, such as '*', are copied unchanged.
        String chinese = "零一二三四五六七八九";
        StringBuilder sb = new StringBuilder();
        for (char c : digits.toCharArray()) {
            sb.append(c >= '0' && c <= '9' ? chinese.charAt(c - '0') : c);
        }
        return sb.toString();
    }
}
