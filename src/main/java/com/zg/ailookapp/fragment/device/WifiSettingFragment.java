/*
 * Manages a connected device's Wi-Fi over Bluetooth messages: it asks the device for its scan
 * list, shows that list, shows the current network in a separate card, and sends join or close
 * requests. Requests go out through sendBluetoothMessage with a MsgTag. Each reply arrives in
 * msgEvent on the main thread, which rebuilds the list or updates the card. Between a request and
 * its reply, curWifi holds the network last tried and connectWifi holds the one shown as
 * connected. Loading and wait dialogs appear when a request is sent and are dismissed when the
 * matching reply is handled.
 */
package com.zg.ailookapp.fragment.device;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBackPressedListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.DrawableUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ThemeUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.NamedInvokeMethod;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentWifisettingBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.dialog.WifiDialog;
import com.zg.ailookapp.fragment.base.EventFragment;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.NetModel;
import com.zg.ailookapp.model.WifiModel;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "WIFI设置")
public class WifiSettingFragment extends EventFragment {
    FragmentWifisettingBinding binding;
    public final static String KEY_WIFI_DATA = "wifiModel";
    private WifiDialog dialog;
    private ConverLoadingDialog loadingDialog;
    /**
     * Backing list handed to the adapter below; code mutates it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    List<WifiModel.WifiInfoModel> list = new ArrayList<>();
    private BaseQuickAdapter<WifiModel.WifiInfoModel, BaseViewHolder> adapter = new BaseQuickAdapter<WifiModel.WifiInfoModel, BaseViewHolder>(R.layout.adapter_list, list) {
        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, WifiModel.WifiInfoModel wifiInfoModel) {
            TextView tvSSID = baseViewHolder.getView(R.id.tv_ssid);
            tvSSID.setText(wifiInfoModel.getSsid());
            // Hides the divider only on the last row; getItemPosition looks the item up in the
            // adapter data to find its index.
            if (getData().size() - 1 == getItemPosition(wifiInfoModel)) {
                baseViewHolder.setVisible(R.id.gap, false);
            } else {
                baseViewHolder.setVisible(R.id.gap, true);
            }
        }
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentWifisettingBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
        // Asks the device for its scan; the wait dialog stays up until the wifi reply in msgEvent
        // dismisses it.
        sendBluetoothMessage(MsgTag.operation, "getWifi");
        WaitDialog.show("加载中~")
                .setOnBackPressedListener(new OnBackPressedListener() {
                    // Returning true consumes the back press, so leaving the wait state always
                    // pops the whole page rather than just closing the dialog.
                    @Override
                    public boolean onBackPressed(BaseDialog dialog) {
                        popToBack();
                        return true;
                    }
                });
    }

    @Override
    protected void initViews() {
        // Shown while a join or close request is in flight and dismissed by the tipMsg or network
        // reply.
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "外设管理");
        binding.includeConnect.getRoot().setVisibility(View.GONE);
        binding.tvConnect.setVisibility(View.GONE);
        binding.includeConnect.tvWifiState.setVisibility(View.GONE);
        binding.includeConnect.tvSsid.setText("");

        // Only unchecking acts, so setChecked(true) from the network reply does not send
        // closeWifi.
        binding.includeConnect.scClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    Log.e(TAG, "onCheckedChanged: 取消选中，向设备发送数据");
                    loadingDialog.showDialog();
                    sendBluetoothMessage(MsgTag.operation, "closeWifi");
                }
            }
        });

        binding.includeConnect.scClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    Log.e(TAG, "onCheckedChanged: 取消选中，向设备发送数据");
                    loadingDialog.showDialog();
                    sendBluetoothMessage(MsgTag.operation, "closeWifi");
                }
            }
        });


        // The adapter was built around list, so the index from clicks below matches positions in
        // list.
        binding.wifilist.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.wifilist.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                WifiModel.WifiInfoModel wifiModel = list.get(i);
                String name = list.get(i).getSsid();
                // Saved networks and networks whose security is "None" are joined at once with an
                // empty password; any other network asks for a password first.
                if (wifiModel.isSaved() || "None".equals(wifiModel.getSecurity())) {
                    loadingDialog.showDialog();
                    // For an SSID of a"b the payload becomes {"name":"a\"b","password":""}.
                    String msg = "{" +
                            "\"name\":" + "\"" + escapeJson(wifiModel.getSsid()) + "\"" + "," +
                            "\"password\":" + "\"" + "" + "\"" +
                            "}";
                    sendBluetoothMessage(MsgTag.wifi, msg);
                    // Remembered so that a 1006 tip reply can reopen the password dialog, and a
                    // network reply can move this entry into the connected card.
                    curWifi = wifiModel;
                    return;
                }
                showDialog(name, list.get(i));
            }
        });
        // Rounds the list's corners to 6dp on a white background.
        BackUtils.allRoundedCorner(binding.wifilist, SizeUtils.dp2px(6), Color.WHITE);
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.setBackgroundColor(Color.parseColor("#EBEBEB"));
        titleBar.setTitleColor(Color.parseColor("#3A3A3A"));
        Drawable drawable = DrawableUtils.getSupportRTLDrawable(getContext(), ThemeUtils.resolveDrawable(this.getContext(), R.attr.xui_actionbar_ic_navigation_back));
        drawable.setTint(Color.parseColor("#3A3A3A"));
        // Light status-bar mode gives dark status icons against the light grey title bar.
        StatusBarUtils.setStatusBarLightMode(requireActivity());
        titleBar.setLeftImageDrawable(drawable);
        titleBar.setBackgroundColor(Color.parseColor("#EBEBEB"));
        TitleBar.ImageAction imgeAction = new TitleBar.ImageAction(R.drawable.ic_refresh_wifi) {
            // Real body of the refresh action; it re-requests the scan without showing the wait
            // dialog.
            @AopKeep
            public final void performAction$$7606f8d3c6631d41265587c0e7aef3ab$$AndroidAOP(View view) {
                sendBluetoothMessage(MsgTag.operation, "getWifi");
            }

            // 点击经 AndroidAOP 切点转发到上面的方法
            @SingleClick
            @Override
            @AopKeep
            public void performAction(View view) {
                try {
                    // The @SingleClick click goes through this AndroidAOP join point, which ends
                    // by calling the method above by name.
                    AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_device_WifiSettingFragment$6$Invoke78a0971c8e617408dc967c5298db5eda",
                            getClass(), this, "performAction",
                            "performAction$$7606f8d3c6631d41265587c0e7aef3ab$$AndroidAOP", false);
                    // On first use the join point is given the argument types, parameter names,
                    // return type and target method; later clicks only refresh the target and
                    // arguments.
                    if (joinPoint.isInit()) {
                        joinPoint.setTarget(this);
                        joinPoint.setArgs(new Object[]{view});
                    } else {
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{View.class});
                        joinPoint.setParamNames(new String[]{"view"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new NamedInvokeMethod("performAction$$7606f8d3c6631d41265587c0e7aef3ab$$AndroidAOP"));
                        joinPoint.setTarget(this);
                        joinPoint.setArgs(new Object[]{view});
                    }
                    joinPoint.joinPointExecute(null);
                } catch (Throwable throwable) {
                    // Passes any Throwable, checked or not, up unchanged and unwrapped.
                    throw rethrow(throwable);
                }
            }

            // The cast to the inferred type T lets a checked Throwable escape without a throws
            // clause; the RuntimeException return type only lets callers write throw rethrow(...).
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        titleBar.addAction(imgeAction);
        // Gives the icon-only action an accessibility label.
        titleBar.getViewByAction(imgeAction).setContentDescription("刷新");
        return titleBar;
    }

    /**
     * Last scan reply that had at least one network; an empty reply leaves the earlier value in
     * place.
     */
    private WifiModel wifiModel;
    /**
     * Network last tried, or the one the scan reported as current; a join's network reply moves it
     * into the card.
     */
    private WifiModel.WifiInfoModel curWifi;
    /**
     * Network shown in the connected card; it is kept out of list and put back when another
     * network takes its place.
     */
    private WifiModel.WifiInfoModel connectWifi;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent msg) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + msg.toString());
        // Only device messages are handled; other event codes are ignored.
        if (msg.getCode() == BleClientService.MSG_DEV_MESSAGE) {
            ControlModel controlModel = msg.getControlModel();
            XLogUtils.ld(TAG, "msgEvent 接收：" + controlModel.toString());
            switch (controlModel.getMsgTag()) {
                case MsgTag.wifi:
                    WaitDialog.dismiss();
                    WifiModel model = GsonUtils.fromJson(controlModel.getMsg(), WifiModel.class);
                    // Clears before parsing, so an empty scan leaves the list empty and shows a
                    // toast.
                    list.clear();
                    if (model.getWifilist() != null && model.getWifilist().size() > 0) {
                        wifiModel = model;
                        // Updates the card from the model's isConnect flag before the list is
                        // rebuilt.
                        switchConnect();
                        for (int i = 0; i < model.getWifilist().size(); i++) {
                            // Entries with empty SSIDs are skipped. The entry whose SSID equals
                            // the model's name becomes both curWifi and connectWifi and stays out
                            // of the list.
                            if (!TextUtils.isEmpty(model.getWifilist().get(i).getSsid())) {
                                if (!model.getName().equals(model.getWifilist().get(i).getSsid())) {
                                    list.add(model.getWifilist().get(i));
                                } else {
                                    curWifi = model.getWifilist().get(i);
                                    connectWifi = model.getWifilist().get(i);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort(getContext(), "未发现附近可用WiFi");
                    }
                    Log.i(TAG, "list.s: " + list.size());
                    // Redraws all rows, since list was cleared and refilled in place.
                    adapter.notifyDataSetChanged();
                    break;
                case MsgTag.tipMsg:
                    loadingDialog.dismiss();
                    BleEvent bleEvent = GsonUtils.fromJson(controlModel.getMsg(), BleEvent.class);
                    // Codes 1005 and 1004 toast an error, and 1006 reopens the password dialog for
                    // curWifi. Any other code only dismisses the loading dialog.
                    if (bleEvent.getCode() == 1005) {
                        XToastUtils.error("断开失败");
                    } else if (bleEvent.getCode() == 1004) {
                        XToastUtils.error(bleEvent.getMessage());
                    } else if (bleEvent.getCode() == 1006) {
                        showDialog(curWifi.getSsid(), curWifi);
                    }

                    break;
                case MsgTag.network:
                    loadingDialog.dismiss();
                    NetModel netModel = GsonUtils.fromJson(controlModel.getMsg(), NetModel.class);
                    // A reply without an IP changes nothing beyond dismissing the loading dialog.
                    if (TextUtils.isEmpty(netModel.getIp())) {
                        return;
                    } else {
                        Log.i(TAG, "msgEvent: 000-" + netModel.getIp());
                    }
                    // An empty name, the wired-network name 有线网络 or any netType other than 6 is
                    // treated as no Wi-Fi. The previous connected network then goes back into the
                    // list and the card is hidden.
                    if (TextUtils.isEmpty(netModel.getName()) || netModel.getName().equals("有线网络") || netModel.getNetType() != 6) {
                        if (connectWifi != null) {
                            list.add(connectWifi);
                            adapter.notifyDataSetChanged();
                        }
                        binding.tvConnect.setVisibility(View.GONE);
                        binding.includeConnect.getRoot().setVisibility(View.GONE);
                        break;
                    }
                    // Example: card shows A and the user joined B, so curWifi is B. B is removed
                    // from the list, A is added back, and connectWifi becomes B.
                    if (curWifi != null) {
                        list.remove(curWifi);
                        if (connectWifi != null && curWifi != connectWifi && !list.contains(connectWifi)) {
                            list.add(connectWifi);
                        }
                        connectWifi = curWifi;
                        adapter.notifyDataSetChanged();
                    }
                    binding.tvConnect.setVisibility(View.VISIBLE);
                    binding.includeConnect.getRoot().setVisibility(View.VISIBLE);
                    binding.includeConnect.gap.setVisibility(View.GONE);
                    BackUtils.allRoundedCorner(binding.includeConnect.getRoot(), SizeUtils.dp2px(6), Color.WHITE);
                    binding.includeConnect.tvSsid.setText(netModel.getName());
                    binding.includeConnect.tvWifiState.setVisibility(View.VISIBLE);
                    binding.includeConnect.tvWifiState.setText("已连接 | IP地址:" + netModel.getIp());
                    binding.includeConnect.scClose.setVisibility(View.VISIBLE);
                    // Checking the switch here does not send closeWifi, because the listener only
                    // acts when it is unchecked.
                    binding.includeConnect.scClose.setChecked(true);
                    break;
            }


        }

    }

    /**
     * Opens a password prompt for the given network. Confirming with a non-empty password sends
     * the join request and remembers the network in curWifi.
     */
    private void showDialog(String name, WifiModel.WifiInfoModel wifiInfoModel) {
        // The mask colour #80000000 dims the page behind the dialog with half-transparent black.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView ivCancel = v.findViewById(R.id.iv_cancle);
                ivCancel.setVisibility(View.VISIBLE);
                TextView tvErrorMsg = v.findViewById(R.id.tv_error_msg);
                TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                TextView tvName = v.findViewById(R.id.tv_name);
                tvName.setText("输入Wifi密码");
                EditText editText = v.findViewById(R.id.et_code);
                editText.setHint("请输入Wifi密码");
                ivCancel.setOnClickListener(view -> {
                    dialog.dismiss();
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String code = editText.getText().toString();
                        // An empty password is refused with a toast, and the dialog stays open.
                        if (TextUtils.isEmpty(code)) {
                            XToastUtils.error("请输入密码");
                            return;
                        }
                        // Both values are escaped so quotes or backslashes in the SSID or password
                        // keep the JSON well formed.
                        String msg = "{" +
                                "\"name\":" + "\"" + escapeJson(name) + "\"" + "," +
                                "\"password\":" + "\"" + escapeJson(code) + "\"" +
                                "}";
                        sendBluetoothMessage(MsgTag.wifi, msg);
                        curWifi = wifiInfoModel;
                        // The prompt closes before the loading dialog opens, so the loading dialog
                        // waits for the device's tipMsg or network reply.
                        dialog.dismiss();
                        loadingDialog.showDialog();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000"));

    }

    /**
     * 转义 JSON 字符串值中的反斜杠和双引号
     */
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped, so the slashes added for quotes are
        // not doubled again; a"b\ becomes a\"b\\. A null value becomes the text null through
        // String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Shows the card with name and IP when the last non-empty scan reports a connection, otherwise
     * hides it; the switch state is left as is.
     */
    private void switchConnect() {
        if (wifiModel != null && wifiModel.isConnect()) {
            binding.tvConnect.setVisibility(View.VISIBLE);
            binding.includeConnect.tvWifiState.setText("已连接 | IP地址:" + wifiModel.getIp());
            binding.includeConnect.getRoot().setVisibility(View.VISIBLE);
            binding.includeConnect.gap.setVisibility(View.GONE);
            BackUtils.allRoundedCorner(binding.includeConnect.getRoot(), SizeUtils.dp2px(6), Color.WHITE);
            binding.includeConnect.tvWifiState.setVisibility(View.VISIBLE);
            binding.includeConnect.tvSsid.setText(wifiModel.getName());
            binding.includeConnect.scClose.setVisibility(View.VISIBLE);
        } else {
            binding.includeConnect.getRoot().setVisibility(View.GONE);
            binding.tvConnect.setVisibility(View.GONE);
            binding.includeConnect.tvWifiState.setVisibility(View.GONE);
            binding.includeConnect.tvSsid.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the wait dialog if the page is left before the scan reply arrives, so it does not
        // outlive the view.
        WaitDialog.dismiss();
    }
}
