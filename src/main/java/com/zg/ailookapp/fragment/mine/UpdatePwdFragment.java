/*
 * Password reset screen where the user requests an SMS code for the logged-in user's phone, then
 * enters that code and a new password twice. When the server accepts the change, the app clears
 * the stored session and connected device, stops the BLE service, finishes every tracked activity
 * and opens the login screen. initViews reads binding, which onCreateContentView sets, so
 * inflation has to come first. Clicks on the eye icons reach onClick, which routes them through an
 * AndroidAOP join point to the handler that switches each password field between masked and plain
 * text.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.base.BaseApplication;
import com.zg.ailookapp.databinding.FragmentUpdatePwdBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.UserManager;

import java.util.List;

/**
 * 修改密码
 */
@Page(name = "重置密码", anim = CoreAnim.none)
public class UpdatePwdFragment extends AppFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateContentView and null until then; every view access in this class goes
     * through it.
     */
    FragmentUpdatePwdBinding binding;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // The third argument of the view-binding inflate call is its attach-to-parent flag, so the
        // boolean received here is forwarded in that role.
        binding = FragmentUpdatePwdBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Radius 12 on each shape: ll1 and llMsg get rounded top corners, ll3 rounded bottom
        // corners, and the confirm button all four corners in the text colour.
        BackUtils.topRoundedCorner(binding.ll1, 12, getContext().getColor(R.color.cornerColor));
        BackUtils.topRoundedCorner(binding.llMsg, 12, getContext().getColor(R.color.cornerColor));
        BackUtils.bottomRoundedCorner(binding.ll3, 12, getContext().getColor(R.color.cornerColor));
        BackUtils.allRoundedCorner(binding.btnUpdatePwdConfirm, 12, getContext().getColor(R.color.textColor));
        // All three eye icons use this fragment as their listener, so their taps go through the
        // AOP-routed onClick below rather than an inline handler.
        binding.ivLook1.setOnClickListener(this);
        binding.ivLook2.setOnClickListener(this);
        binding.ivLook3.setOnClickListener(this);

        binding.btnUpdatePwdConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure shows a toast. For example, an
                // empty code reports the missing code even when both password fields are also
                // empty.
                if (TextUtils.isEmpty(binding.etRegisterMsg.getText().toString())) {
                    ToastUtils.toast(requireActivity(), "请输入验证码");
                } else if (binding.etRegisterMsg.getText().toString().length() > 6) {
                    ToastUtils.toast(requireActivity(), "请输入短信验证码");
                } else if (TextUtils.isEmpty(binding.etUpdatePwdPwd.getText().toString())) {
                    ToastUtils.toast(requireActivity(), "请输入密码");
                } else if (TextUtils.isEmpty(binding.etUpdatePwdAgain.getText().toString())) {
                    ToastUtils.toast(requireActivity(), "请输入确认密码");
                } else if (!binding.etUpdatePwdAgain.getText().toString().equals(binding.etUpdatePwdPwd.getText().toString())) {
                    ToastUtils.toast(requireActivity(), "请重新输入确认密码");
                } else {

                    // The reset request is sent only when the token check reports true; on false
                    // nothing happens and no message is shown.
                    Api.getInstance().isUserToken(isTrue -> {
                        if (isTrue) {
                            // Sends the stored user's phone number, not a typed one, together with
                            // the new password, the confirmation and the SMS code.
                            Api.getInstance().setUserForgotPasswordSafe(UserManager.getInstance().user.getUserTel(), binding.etUpdatePwdPwd.getText().toString(), binding.etUpdatePwdAgain.getText().toString(), binding.etRegisterMsg.getText().toString()).subscribe(new ApiObserver<String>() {
                                @Override
                                protected void onSuccess(String s) {
                                    Log.i(TAG, "onSuccess: " + s.toString());
                                    // The raw JSON reply is parsed here, and only a code equal to
                                    // the string "200" counts as success; any other code shows the
                                    // server's message and leaves the session intact.
                                    BaseResponse baseResponse = GsonUtils.fromJson(s, BaseResponse.class);
                                    if (baseResponse.getCode().equals("200")) {
                                        XToastUtils.info("已退出~");

                                        // Blanking the token fields, zeroing the expiry and
                                        // dropping the saved device and user leaves no session
                                        // behind, so the user must log in again.
                                        SPUtils.getInstance().put("userToken", "");
                                        SPUtils.getInstance().put("userTokenTime", "");
                                        SPUtils.getInstance().put("expiresDate", 0L);
                                        SPUtils.getInstance().clear(new String[]{"connected_device"});
                                        UserManager.getInstance().setUser(null);

                                        //Activity出栈处理
                                        BleClientUtil.stopBleService(getActivity());
                                        // Finishes each activity the application is tracking
                                        // before the login screen is started, so back navigation
                                        // cannot return to a logged-in screen.
                                        List<Activity> activeActivities = BaseApplication.getActiveActivities();
                                        for (int i = 0; i < activeActivities.size(); i++) {
                                            activeActivities.get(i).finish();
                                        }
                                        // The new login activity is started before this host is
                                        // finished.
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        finishActivity();
                                    } else {
                                        XToastUtils.error(baseResponse.getMessage());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        binding.tvRegisterGetMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is requested for the logged-in user's stored phone. A missing user or
                // an empty number shows a toast and sends nothing.
                UserInfo user = UserManager.getInstance().user;
                if (user == null || TextUtils.isEmpty(user.getUserTel())) {
                    ToastUtils.toast(requireContext(), "手机号输入不对，请重新输入手机号");
                    return;
                }
                // The reply is only logged; this code gives the user no success feedback and
                // starts no countdown.
                Api.getInstance().getMsg(user.getUserTel()).subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: " + s);
                    }
                });
            }
        });

        // Adjusts what accessibility services read for the get-code view by replacing every "s" in
        // its text with "秒". For example, "59s" is announced as "59秒".
        ViewCompat.setAccessibilityDelegate(binding.tvRegisterGetMsg, new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.getContentDescription();
                CharSequence text =  info.getText();

                Log.d("Accessibility", "text: " + text);

                info.setText(text.toString().replace("s","秒"));

            }
        });
    }

    /**
     * Shows a notice that the login password was changed, with only the positive button visible.
     * Tapping that button, or waiting 1000 ms, dismisses the dialog, opens the login screen, pops
     * this page and finishes the host activity.
     */
    private void showSuccessDialog() {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_acquaintance) {
            @Override
            public void onBind(CustomDialog dialog, View view) {
                TextView tvName = view.findViewById(R.id.tv_name);
                ImageView ivStatus = view.findViewById(R.id.iv_status);
                ImageView ivGap = view.findViewById(R.id.iv_gap);
                TextView tvErrorMsg = view.findViewById(R.id.tv_error_msg);
                TextView tvNagation = view.findViewById(R.id.tv_negative);
                tvNagation.setVisibility(View.GONE);
                ivGap.setVisibility(View.GONE);
                TextView tvPositive = view.findViewById(R.id.tv_positive);
                tvName.setText("提示");
                ivStatus.setImageResource(R.drawable.ic_face_success);
                tvErrorMsg.setVisibility(View.GONE);
                tvPositive.setText("登陆密码已修改");
                tvPositive.setOnClickListener(v -> {
                    dialog.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    popToBack();

                    finishActivity();
                });
                // Posted to the main looper because it dismisses the dialog and starts an
                // activity.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    dialog.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    popToBack();

                    finishActivity();
                }, 1000L);
            }
        });
    }

    @AopKeep
    public final void onClick$$a09a2fabdeaa87c1131020696447dac4$$AndroidAOP(View v) {
        // iv_look1 controls the old-password field, iv_look2 the new-password field and iv_look3
        // the confirmation field. Each case uses the same toggle.
        switch (v.getId()) {
            case R.id.iv_look1:
                // A content description of "隐藏" means the field is currently in plain text, so
                // this tap masks it and stores "显示". Any other description makes the tap reveal
                // the text and store "隐藏".
                if (v.getContentDescription().toString().equals("隐藏")) {
                    binding.etUpdatePwdOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setContentDescription("显示");
                    ((ImageView) v).setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    binding.etUpdatePwdOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    v.setContentDescription("隐藏");
                    ((ImageView) v).setImageResource(R.drawable.ic_display_pwd);
                }
                break;
            case R.id.iv_look2:
                if (v.getContentDescription().toString().equals("隐藏")) {
                    binding.etUpdatePwdPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setContentDescription("显示");
                    ((ImageView) v).setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    binding.etUpdatePwdPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    v.setContentDescription("隐藏");
                    ((ImageView) v).setImageResource(R.drawable.ic_display_pwd);
                }
                break;
            case R.id.iv_look3:
                if (v.getContentDescription().toString().equals("隐藏")) {
                    binding.etUpdatePwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setContentDescription("显示");
                    ((ImageView) v).setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    binding.etUpdatePwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    v.setContentDescription("隐藏");
                    ((ImageView) v).setImageResource(R.drawable.ic_display_pwd);
                }
                break;
            default:
                break;
        }
    }

    // 经 AndroidAOP 切点分发到实际的点击处理
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        try {
            // The join point is looked up by the invoker key and this method pair. Once isInit
            // reports it configured, only the target and argument are refreshed on each click.
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_mine_UpdatePwdFragment$Invoke96749482def65d0edd66e91fc71fa7ee",
                    UpdatePwdFragment.class, this, "onClick", "onClick$$a09a2fabdeaa87c1131020696447dac4$$AndroidAOP",
                    false);
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            } else {
                // One-time setup: no cut-match classes, a single View parameter named v, a void
                // return, and the invoker that calls the handler above.
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new UpdatePwdFragment$Invoke96749482def65d0edd66e91fc71fa7ee());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            }
            // Runs the join point, which reaches onClick$$...$$AndroidAOP through the invoker
            // class.
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // Any Throwable from the chain propagates unchanged, because onClick cannot declare
            // checked exceptions.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable itself is thrown and no
        // RuntimeException is ever returned; callers write "throw rethrow(...)" only to satisfy
        // flow analysis.
        throw (T) thrown;
    }
}
