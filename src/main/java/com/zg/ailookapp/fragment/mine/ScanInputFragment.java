/*
 * Activates the device passed in the fragment arguments. The user types or scans an activation
 * code and confirms a risk notice in a dialog, and the code is then sent to the server with the
 * device's SN code. On server success the returned device replaces the held one and the code goes
 * to sendBluetoothMessage. The final outcome arrives later as a BleEvent on the main thread, which
 * shows a result dialog and, on success, saves the device as activated and posts true on the event
 * bus. Event bus registration follows the view, paired with unregister and dialog cleanup in
 * onDestroyView.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentScanInputBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.EditTextFormatter;
import com.zg.ailookapp.utils.ToolsUtils;
import com.zg.ailookapp.service.BleClientService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "激活设备", anim = CoreAnim.none)
public class ScanInputFragment extends AppFragment implements View.OnClickListener {
    /**
     * Replaced on each onCreateContentView; the dialog callbacks, scan result and BLE handler all
     * reach the views through it.
     */
    FragmentScanInputBinding binding;
    /**
     * Taken from the "device" argument in onCreate, replaced by the server's copy in active, then
     * marked activated and saved when the BLE success event arrives.
     */
    private DeviceBean device;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean savedInstanceState) {
        binding = FragmentScanInputBinding.inflate(inflater, parent, savedInstanceState);
        // Subscribed with each view, so BLE results arrive even while activation is still pending
        // on the server.
        EventBusUtils.register(this);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateContentView and initViews, so the device is present by the time its
        // name fills the label.
        device = getArguments().getParcelable("device");
    }

    @Override
    protected void initViews() {
        BackUtils.allRoundedCorner(binding.tvScanInputActive, 6, Color.parseColor("#3A3A3A"));
        BackUtils.allRoundedCorner(binding.tvScanInputScan, 6, Color.parseColor("#FDFDFD"));
        BackUtils.allRoundedCorner(binding.xllActive, 6, Color.parseColor("#B3FDFDFD"));
        binding.tvScanInputActive.setOnClickListener(this);
        binding.tvScanInputScan.setOnClickListener(this);
        binding.tvGotoUser.setOnClickListener(this);
        binding.scanInputDeviceName.setText(device.getDeviceInfoName());
        // Whatever text the field holds after the formatter is read back by active and sent as is.
        EditTextFormatter.attach(binding.etScanInputActiveCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_scan_input_active:
                // Both branches reach active() only through the OK button; cancel leaves the
                // checkbox and field untouched.
                if (!binding.rbAgree.isChecked()){
                    MessageDialog.build()
                            .setStyle(IOSStyle.style())
                            .setTheme(DialogX.THEME.LIGHT)
                            .setTitle("温馨提示")
                            .setMessage("请您阅读并同意《风险告知书》")
                            .setOkButton("确定")
                            .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                            .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                            .setCancelButton("取消").setOkButtonClickListener((dialog, v) -> {
                                dialog.dismiss();
                                // Ticks the box for the user, so a later tap takes the else branch
                                // and shows the consent text instead of this prompt.
                                binding.rbAgree.setChecked(true);
                                active();
                                // In DialogX, returning true stops the dialog from closing itself,
                                // which is why dismiss is called explicitly first.
                                return true;
                            }).show().setMaskColor(Color.parseColor("#80000000")).setBackgroundColor(Color.WHITE);

                }else {
                    MessageDialog.build()
                            .setStyle(IOSStyle.style())
                            .setTheme(DialogX.THEME.LIGHT)
                            .setTitle("温馨提示")
                            .setMessage("我已仔细阅读、充分理解本风险告知书中全部内容，知晓所有使用风险及本公司的免责提示、相关告知事项，自愿接受全部内容，同意激活并使用相关产品及服务，自愿承担使用过程中产生的全风险。")
                            .setOkButton("同意")
                            .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                            .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                            .setCancelButton("不同意").setOkButtonClickListener((dialog, v) -> {
                                dialog.dismiss();
                                active();
                                return true;
                            }).show().setMaskColor(Color.parseColor("#80000000")).setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.tv_scan_input_scan:
                // Request code 1001 is matched in onActivityResult, which only copies the scanned
                // text into the code field and does not start activation.
                XQRCode.startScan(this,1001);
                break;
            case R.id.tv_goto_user:
                // The agreement page is built from the API base URL, so it follows whichever
                // server Api points at.
                ToolsUtils.goWeb(requireContext(), Api.baseUrl + "Agreement/UserAgreement?type=3");
                break;
        }
    }
    /**
     * Only an empty field is rejected locally; any other text goes to the server unchanged. A
     * server error shows the failure dialog at once. Server success shows no dialog here, because
     * the result dialog for that path is shown only from msgEvent.
     */
    private void active(){
        String s = binding.etScanInputActiveCode.getText().toString();
        if(TextUtils.isEmpty(s)){
            XToastUtils.error("请输入激活码");
            return;
        }
        Api.getInstance().activeDevice(device.getDeviceSNCode(), s).subscribe(new ApiObserver<DeviceBean>() {
            @Override
            protected void onSuccess(DeviceBean data) {
                // Holding the server's copy means the BLE success handler later marks and saves
                // this copy rather than the one from the arguments.
                device = data;
                // Passes the tag "10" with the same code that was just accepted by the server.
                sendBluetoothMessage("10",s);
                Log.i(TAG, "onSuccess: "+s);
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                showDialog("设备激活失败",throwable.getMessage());
            }
        });
    }
    /**
     * The look is first chosen by whether errorStr is empty: empty gives the success icon and
     * "确定", anything else the failure icon, the message and "重新添加". The two exact titles then
     * override this. For example, "设备激活失败" with message "x" ends with the failure icon, text "x",
     * no negative button, the close icon visible and "重新激活". "设备激活" with "设备未激活" keeps both
     * buttons.
     */
    private void showDialog(String title,String errorStr){
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_acquaintance) {
            @Override
            public void onBind(CustomDialog dialog, View view) {
                TextView tvName = view.findViewById(R.id.tv_name);
                ImageView ivStatus = view.findViewById(R.id.iv_status);
                ImageView ivCancel = view.findViewById(R.id.iv_cancle);
                ivCancel.setOnClickListener(v -> dialog.dismiss());
                TextView tvErrorMsg = view.findViewById(R.id.tv_error_msg);

                TextView tvNegative = view.findViewById(R.id.tv_negative);
                TextView tvPositive = view.findViewById(R.id.tv_positive);

                tvName.setText(title);
                if (TextUtils.isEmpty(errorStr)){
                    tvErrorMsg.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.drawable.ic_face_success);
                    tvPositive.setText("确定");
                } else {
                    ivStatus.setImageResource(R.drawable.ic_face_failure);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    tvErrorMsg.setText(errorStr);
                    tvPositive.setText("重新添加");
                }

                // The close icon is shown only while an accessibility service is enabled, unless
                // one of the title checks below forces it visible.
                AccessibilityManager accessibilityManager = (AccessibilityManager) requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                boolean isAccessibilityEnabled = accessibilityManager.isEnabled();

                if (isAccessibilityEnabled){
                    ivCancel.setVisibility(View.VISIBLE);
                    ivCancel.setOnClickListener(v -> dialog.dismiss());
                } else {
                    ivCancel.setVisibility(View.GONE);
                }

                ImageView ivGap = view.findViewById(R.id.iv_gap);
                ImageView splitHorizontal = view.findViewById(R.id.split_horizontal);

                // Matching is on exact strings, so callers must pass these literal titles; any
                // other title keeps the negative button and the layout chosen above.
                if (title.equals("设备激活成功")) {
                    tvNegative.setVisibility(View.GONE);
                    ivGap.setVisibility(View.GONE);
                    ivCancel.setVisibility(View.VISIBLE);
                } else if (title.equals("设备激活失败")) {
                    ivStatus.setImageResource(R.drawable.ic_face_failure);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    tvErrorMsg.setText(errorStr);
                    tvNegative.setVisibility(View.GONE);
                    ivGap.setVisibility(View.GONE);
                    ivCancel.setVisibility(View.VISIBLE);
                    tvPositive.setText("重新激活");
                }

                // Dismisses and leaves this page; the button stays visible only for titles other
                // than the two matched above, such as the "设备激活" prompt.
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        popToBack();
                    }
                });
                // Only the success title leaves the page; every other title just closes the dialog
                // so the user can retry on this screen.
                tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title.equals("设备激活成功")) {
                            dialog.dismiss();
                            popToBack();
                        } else if (title.equals("设备激活失败")) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000")) ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scanner started with 1001 that returned OK; a cancelled scan or any
        // other request is ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            Log.e(TAG, "onActivityResult: "+data );
            String result;
            if (data != null){
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    // result_type: 1 = decoded, 2 = decoding failed
                    if (bundle.getInt("result_type") == 1){
                        result = bundle.getString("result_data");
                        // Fills the field only; the user still has to press activate, which goes
                        // through the consent dialogs.
                        binding.etScanInputActiveCode.setText(result);
                    } else if (bundle.getInt("result_type") == 2){
                        ToastUtils.toast(requireContext(),"解析二维码失败");
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent event){
        XLogUtils.ld(TAG, "msgEvent 接收："+event.toString());
        // Events with any other code are ignored by this screen.
        if (event.getCode() == BleClientService.MSG_DEV_MESSAGE){
            // 获得发来的对象
            ControlModel controlModel = event.getControlModel();
            XLogUtils.ld(TAG, "msgEvent 接收："+controlModel.toString());
            // Only tipMsg is handled; other tags fall through without effect.
            switch (controlModel.getMsgTag()) {
                case MsgTag.tipMsg:
                    // The message text is itself the JSON of a BleEvent, and its code picks the
                    // outcome: 1001 shows the not-activated prompt, 1002 the failure dialog with
                    // the device's message, and 1003 success. Any other code shows nothing.
                    BleEvent bleEvent = GsonUtils.fromJson(controlModel.getMsg(), BleEvent.class);
                    if (bleEvent.getCode() == 1001) {
                        showDialog("设备激活", "设备未激活");
                    } else if (bleEvent.getCode() == 1002) {
                        showDialog("设备激活失败",bleEvent.getMessage());
                    } else if (bleEvent.getCode() == 1003) {
                        showDialog("设备激活成功", "");
                        // The state is set before serialising, so the saved "connected_device"
                        // entry has activation state 1.
                        device.setActivationState(1);
                        SPUtils.getInstance().put("connected_device", GsonUtils.toJson(device));
                        // Posts a plain Boolean, so it reaches every subscriber that takes Boolean
                        // events.
                        EventBusUtils.post(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cleanup and unregister run before super. Unregistering here pairs with the register in
        // onCreateContentView, so a recreated view does not register twice, which EventBus
        // rejects, and no later BLE event calls showDialog on a destroyed view.
        BaseDialog.cleanAll();
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

}
