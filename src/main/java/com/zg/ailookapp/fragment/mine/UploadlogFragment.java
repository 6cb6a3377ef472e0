/*
 * Lets the user ask the connected device to upload its logs, then reports the outcome. A tap on
 * the convert button goes through the AOP join point in onClick and ends in
 * onClick$$...$$AndroidAOP, which shows the loading dialog and sends an operation message over
 * Bluetooth. The device's reply arrives as a BleEvent on the main thread in msgEvent. msgEvent
 * closes the loading dialog and shows either a success toast or the result dialog built by
 * showDialog. The EventBus subscription lasts from onCreateContentView to onDestroyView.
 */
package com.zg.ailookapp.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentUploadLogBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.service.BleClientService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(anim = CoreAnim.none, name = "上传设备日志")
public class UploadlogFragment extends AppFragment implements View.OnClickListener {
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentUploadLogBinding.inflate(inflater,container,savedInstanceState);
        // Registration spans each view, from here to onDestroyView, so no events arrive while the
        // view is gone.
        EventBusUtils.register(this);
        return binding.getRoot();
    }

    /**
     * Set for each view in onCreateContentView; initViews reads btnConvert from it.
     */
    FragmentUploadLogBinding binding;
    /**
     * Created in initViews and shown on click. The shown code dismisses it only when a device
     * message arrives in msgEvent, so if no reply comes it stays open.
     */
    private ConverLoadingDialog loadingDialog;

    @Override
    protected void initViews() {
        binding.btnConvert.setOnClickListener(this);
        loadingDialog = new ConverLoadingDialog(requireContext(),true,"正在上传日志...");
    }

    @AopKeep
    public final void onClick$$5bddf7294c779ddb5f8ffad0f2bcd028$$AndroidAOP(View v) {
        if (v.getId() == R.id.btn_convert){
            loadingDialog.showDialog();
            // The dialog is shown before sending so the wait is visible at once; the reply is
            // handled in msgEvent, not here.
            sendBluetoothMessage(MsgTag.operation,"uploadLog");
        }
    }



    /**
     * 控件Dialog
     */
    private void showDialog(String titleStr, String error) {
        // Builds a result dialog from R.layout.dialog_acquaintance. A null or empty error means
        // success; any other value shows the error text. Titles that match the two activation
        // strings then override the buttons. msgEvent is the shown caller, and it passes the
        // upload-failure title with the device's message.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_acquaintance) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvName = v.findViewById(R.id.tv_name);
                ImageView imageView = v.findViewById(R.id.iv_status);
                ImageView ivCancle = v.findViewById(R.id.iv_cancle);
                // The close icon dismisses the dialog in every case, but it stays visible only
                // when accessibility is on or an activation title matches.
                ivCancle.setOnClickListener(v1 -> dialog.dismiss());
                TextView tvErrorMsg = v.findViewById(R.id.tv_error_msg);
                TextView tvNegative = v.findViewById(R.id.tv_negative);
                tvNegative.setText("取消上传");
                TextView tvPositive = v.findViewById(R.id.tv_positive);
                tvName.setText(titleStr);

                if (TextUtils.isEmpty(error)){
                    tvErrorMsg.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_face_success);
                    tvPositive.setText("确定");
                }else {
                    imageView.setImageResource(R.drawable.ic_face_failure);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    tvErrorMsg.setText(error);
                    tvPositive.setText("重新上传");
                }

                // AccessibilityManager.isEnabled is true when any accessibility service is on, not
                // only TalkBack, so the close icon shows for those services too.
                AccessibilityManager am = (AccessibilityManager) requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                boolean isTalkBackOpen = am.isEnabled();
                if (isTalkBackOpen){
                    ivCancle.setVisibility(View.VISIBLE);
                    ivCancle.setOnClickListener(v1 -> dialog.dismiss());
                }else {
                    ivCancle.setVisibility(View.GONE);
                }
                ImageView ivGap = v.findViewById(R.id.iv_gap);
                ImageView split_horizontal = v.findViewById(R.id.split_horizontal);
                // Activation titles replace the buttons set above: both hide the negative button
                // and the gap and show the close icon. The failure title also resets the failure
                // icon and error text, even when error is empty.
                if (titleStr.equals("设备激活成功")) {
                    //成功只显示确定
                    tvNegative.setVisibility(View.GONE);
                    ivGap.setVisibility(View.GONE);
                    ivCancle.setVisibility(View.VISIBLE);
                } else if (titleStr.equals("设备激活失败")) {
                    imageView.setImageResource(R.drawable.ic_face_failure);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    tvErrorMsg.setText(error);
                    //失败只显示重新激活
                    tvNegative.setVisibility(View.GONE);
                    ivGap.setVisibility(View.GONE);
                    ivCancle.setVisibility(View.VISIBLE);
                    tvPositive.setText("重新激活");
                }
                // The negative button closes the dialog and also leaves this page.
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        popToBack();
                    }
                });
                // Only the activation-success title leaves the page. Every other title, including
                // the upload-failure one from msgEvent, just closes the dialog and sends nothing.
                tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (titleStr.equals("设备激活成功")) {
                            dialog.dismiss();
                            popToBack();
                        } else if (titleStr.equals("设备激活失败")) {
                            dialog.dismiss();
                        } else { //上传日志失败

                            dialog.dismiss();
                        }
                    }


                });
            }
        }).setMaskColor(Color.parseColor("#80000000"));
    }

    /**
     * Runs on the main thread, so it can touch dialogs and toasts directly. Only MSG_DEV_MESSAGE
     * events are handled, and any such event closes the loading dialog before its tag is checked,
     * even when the tag is not tipMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent bleEvent) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + bleEvent.toString());
        switch (bleEvent.getCode()) {
            case BleClientService.MSG_DEV_MESSAGE:
                ControlModel controlModel = bleEvent.getControlModel();
                XLogUtils.ld(TAG, "msgEvent 接收：" + controlModel.toString());
                loadingDialog.dismiss();
                switch (controlModel.getMsgTag()){
                    case MsgTag.tipMsg:
                        // A tipMsg carries a nested JSON BleEvent in its msg. Code 1050 gives the
                        // success toast, and 1051 opens showDialog with that event's message as
                        // the error. Any other code does nothing more.
                        BleEvent b = GsonUtils.fromJson(controlModel.getMsg(), BleEvent.class);
                        if (b.getCode() == 1050) {
                            XToastUtils.success("上传日志成功");
                        } else if (b.getCode() == 1051) {
                            showDialog("日志上传失败",b.getMessage());
                        }
                        break;
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateContentView; a recreated view registers again.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    // 点击经 AOP 切点转发到 onClick$$...$$AndroidAOP 执行
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        // Looks up the join point by the Invoke class's key. The class, method names and View
        // argument must stay in step with
        // UploadlogFragment$Invoke80be4399fd01d675fec0d160b369396f, which casts the target to this
        // class and args[0] to View.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_mine_UploadlogFragment$Invoke80be4399fd01d675fec0d160b369396f",
                    UploadlogFragment.class, this, "onClick", "onClick$$5bddf7294c779ddb5f8ffad0f2bcd028$$AndroidAOP",
                    false);
            // When isInit is true, only this call's target and view are updated. Otherwise the
            // argument types, parameter name, return type and Invoke instance are supplied first.
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"view"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new UploadlogFragment$Invoke80be4399fd01d675fec0d160b369396f());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // Ends in the Invoke class calling onClick$$...$$AndroidAOP with the view set just
            // above, so the args must be set before this call.
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // Writing throw on the call tells the compiler the method ends here; rethrow itself
            // never returns.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
        // Throwable pass up the stack unwrapped.
        throw (T) thrown;
    }
}
