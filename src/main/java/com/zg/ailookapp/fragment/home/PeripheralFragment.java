/*
 * Lists nearby Bluetooth peripherals and the connected one, and drives refresh, connect and
 * disconnect through messages. Requests go out by sendBluetoothMessage: on create, on refresh,
 * when a list item is confirmed, and when the connected switch is unchecked. Replies come back
 * later to msgEvent on the main thread. msgEvent fills list, which backs the adapter, and tracks
 * curPer and pendingPer. updateStatus then either shows the connected card or puts curPer back
 * into the list. Every change to list is followed by notifyDataSetChanged.
 */
package com.zg.ailookapp.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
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
import com.zg.ailookapp.fragment.base.EventFragment;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.BluetoothModel;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "外设管理", anim = CoreAnim.none)
public class PeripheralFragment extends EventFragment implements View.OnClickListener {

    /**
     * Set in onCreateContentView; initViews and updateStatus reach the views through it.
     */
    public FragmentWifisettingBinding binding;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentWifisettingBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sends the request; the device list arrives later in msgEvent under tag bluetooth.
        sendBluetoothMessage(MsgTag.operation,"getBleList");
    }

    /**
     * Shown before each connect or disconnect request; only the tipMsg branch of msgEvent
     * dismisses it.
     */
    private ConverLoadingDialog loadingDialog;

    @Override
    protected void initViews() {
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "外设管理");
        binding.tvConnect.setText("已连接的设备");
        binding.tvToUse.setText("可用设备");
        //连接默认隐藏
        binding.includeConnect.getRoot().setVisibility(View.GONE);
        binding.tvConnect.setVisibility(View.GONE);
        binding.includeConnect.tvWifiState.setVisibility(View.GONE);
        binding.includeConnect.tvSsid.setText("");

        binding.wifilist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // adapter already exists here, because it is built as a field initializer when the
        // fragment is constructed.
        binding.wifilist.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes list, the same list the adapter displays.
                String bluetoothName = list.get(position).getName();
                MessageDialog.build().setStyle(IOSStyle.style()).setTheme(DialogX.THEME.LIGHT).setTitle("提示")
                        .setMessage("是否连接“" + bluetoothName + "”？").setOkButton("确定")
                        .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                        .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                        .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                        .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                        .setCancelButton("取消")
                        .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                loadingDialog.showDialog();
                                // pendingPer is the pending target. Code 1020 in tag "3" makes it
                                // curPer, saves it under "connect_bp" and shows it as connected.
                                pendingPer = list.get(position);
                                // A 1022 reply clears pendingPer and toasts the reply's message
                                // instead.
                                sendBluetoothMessage(MsgTag.bluetoothConn, pendingPer.getJson());
                                return false;
                            }
                        }).show();
            }
        });
        BackUtils.allRoundedCorner(binding.wifilist, SizeUtils.dp2px(6), Color.WHITE);
    }

    /**
     * The adapter is built from this list, so it must stay declared and initialized before
     * adapter. The code changes it in place and never reassigns it.
     */
    private List<BluetoothModel> list = new ArrayList<>();
    /**
     * The connected device. It is set by a connected bluetoothPer message or by a 1020 reply, and
     * read by updateStatus and the disconnect switch.
     */
    private BluetoothModel curPer;
    /**
     * The device chosen in the confirm dialog while its connect reply is awaited; a 1020 or 1022
     * reply clears it.
     */
    private BluetoothModel pendingPer;
    /**
     * One row per BluetoothModel: it shows the name and the Bluetooth icon, and hides the relation
     * label and the delete icon.
     */
    BaseQuickAdapter<BluetoothModel, BaseViewHolder> adapter =
            new BaseQuickAdapter<BluetoothModel, BaseViewHolder>(R.layout.adapter_face, list) {

                @Override
                protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder baseViewHolder, BluetoothModel wi) {
                    baseViewHolder.setText(R.id.tv_username, wi.getName());
                    baseViewHolder.setGone(R.id.tv_relation, true);
                    baseViewHolder.setGone(R.id.iv_del, true);
                    baseViewHolder.setImageResource(R.id.iv0, R.drawable.ic_bluetooth);
                    // The divider is hidden only on the last row: with 3 items, the item at
                    // position 2 gets gap hidden, and positions 0 and 1 keep it.
                    if ((getData().size() - 1) == getItemPosition(wi)) {
                        baseViewHolder.setGone(R.id.gap, true);
                    } else {
                        baseViewHolder.setGone(R.id.gap, false);
                    }
                }
            };

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected TitleBar initTitle() {
        final TitleBar titleBar = super.initTitle();
        titleBar.setBackgroundColor(Color.parseColor("#EBEBEB"));
        titleBar.setTitleColor(Color.parseColor("#3A3A3A"));
        Drawable drawable = DrawableUtils.getSupportRTLDrawable(getContext(), ThemeUtils.resolveDrawable(getContext(), R.attr.xui_actionbar_ic_navigation_back));
        drawable.setTint(Color.parseColor("#3A3A3A"));
        StatusBarUtils.setStatusBarLightMode(requireActivity());
        titleBar.setLeftImageDrawable(drawable);
        titleBar.setBackgroundColor(Color.parseColor("#EBEBEB"));
        // The refresh action empties the list at once, then asks for a fresh scan.
        TitleBar.ImageAction imageAction = new TitleBar.ImageAction(R.drawable.ic_refresh_wifi) {
            // Original click body, run through the AndroidAOP join point in performAction
            @AopKeep
            public final void performAction$$5d6b54992ec85476184d691cabc7b407$$AndroidAOP(View view) {
                // The list is cleared before the request so stale devices vanish while the new
                // bluetooth reply is pending.
                list.clear();
                adapter.notifyDataSetChanged();
                sendBluetoothMessage(MsgTag.operation,"getBleList");
            }

            @SingleClick
            @Override
            @AopKeep
            public void performAction(View view) {
                try {
                    // The key matches the invoke class's package-qualified name with underscores
                    // for dots. The last two names are the annotated method and the body method.
                    AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_home_PeripheralFragment$3$Invokea7983b46cc7e52e3b447dd52088ea4eb",
                            getClass(), this, "performAction",
                            "performAction$$5d6b54992ec85476184d691cabc7b407$$AndroidAOP", false);
                    // Only the first call sets up the join point's arg classes, parameter names,
                    // return type and invoke method. Later calls just rebind the target and the
                    // argument for this click.
                    if (joinPoint.isInit()) {
                        joinPoint.setTarget(this);
                        joinPoint.setArgs(new Object[]{view});
                    } else {
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{View.class});
                        joinPoint.setParamNames(new String[]{"view"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new NamedInvokeMethod("performAction$$5d6b54992ec85476184d691cabc7b407$$AndroidAOP"));
                        joinPoint.setTarget(this);
                        joinPoint.setArgs(new Object[]{view});
                    }
                    // This runs the @SingleClick handling, which decides whether the body method
                    // is invoked.
                    joinPoint.joinPointExecute(null);
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            // T is erased, so the cast does nothing and the caught Throwable, checked or not,
            // propagates unwrapped.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        titleBar.addAction(imageAction);
        // This gives the refresh icon a spoken label for accessibility services.
        titleBar.getViewByAction(imageAction).setContentDescription("刷新");
        return titleBar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void msgEvent(BleEvent event) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + event.toString());
        // Events with any other code are logged and ignored.
        if (event.getCode() == BleClientService.MSG_DEV_MESSAGE) {
            ControlModel model = event.getControlModel();
            XLogUtils.ld(TAG, "msgEvent 接收：" + model.toString());
            switch (model.getMsgTag()) {
                case MsgTag.bluetooth:
                    // A bluetooth message carries the whole device list as a JSON array and
                    // replaces the current list.
                    List<BluetoothModel> list1 = GsonUtils.fromJsonToList(model.getMsg(), BluetoothModel.class);
                    Log.i(TAG, "msgEvent000: " + (list1 == null ? 0 : list1.size()));
                    // An empty or unparsable list still clears the old entries, then tells the
                    // user that nothing was found.
                    if (list1 != null && list1.size() > 0) {
                        list.clear();
                        list.addAll(list1);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort(getContext(), "未发现附近可用蓝牙外设");
                    }
                    break;
                case MsgTag.bluetoothPer:
                    BluetoothModel bluetoothModel = GsonUtils.fromJson(model.getMsg(), BluetoothModel.class);
                    if (bluetoothModel != null) {
                        // A connected device goes to the card via curPer. Any other device is
                        // appended, so repeated messages for one device add duplicate rows.
                        if (bluetoothModel.isConnect()) {//已连接
                            curPer = bluetoothModel;
                            updateStatus(true);
                        } else {//未连接
                            list.add(bluetoothModel);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case MsgTag.tipMsg:
                    // The dialog is dismissed for every tipMsg reply, before the code is checked,
                    // so it also closes on codes other than 1020 to 1022.
                    loadingDialog.dismiss();
                    BleEvent bleEvent = GsonUtils.fromJson(model.getMsg(), BleEvent.class);
                    // The reply nests a second BleEvent in the message text, and its code picks
                    // the outcome.
                    if (bleEvent.getCode() == 1020) {
                        if (pendingPer != null) {
                            curPer = pendingPer;
                            pendingPer = null;
                            // Saved as JSON under "connect_bp". Code 1021 clears it to "".
                            SPUtils.getInstance().put("connect_bp",GsonUtils.toJson(curPer));
                        }
                        String msg = bleEvent.getMessage();
                        // With an empty message, curPer may already have been replaced and saved,
                        // but the card is not updated.
                        if (!TextUtils.isEmpty(msg)) {
                            // The loop runs backwards so a removal never shifts an unvisited
                            // index. For [A, B, A] and message "A", i=2 removes to [A, B], i=1
                            // keeps B, and i=0 removes to leave [B].
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (msg.equals(list.get(i).getName())) {
                                    list.remove(i);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            updateStatus(true);
                        }
                    } else if (bleEvent.getCode() == 1021) {
                        // Code 1021 is the disconnect result: the stored device is cleared and
                        // curPer moves back to the available list.
                        SPUtils.getInstance().put("connect_bp","");
                        updateStatus(false);
                    }else if (bleEvent.getCode() == 1022){
                        pendingPer = null;
                        XToastUtils.info(bleEvent.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Both branches read curPer, so it must be set before this is called. true shows the connected
     * card; false hides it and returns curPer to the list.
     */
    private void updateStatus(boolean isTrue) {
        if (!isTrue) {
            //连接默认隐藏
            binding.includeConnect.getRoot().setVisibility(View.GONE);
            binding.tvConnect.setVisibility(View.GONE);
            binding.includeConnect.tvWifiState.setVisibility(View.GONE);
            binding.includeConnect.tvSsid.setText("");
            boolean isCon = false;
            // Entries are matched by MAC, and entries that are null or have no MAC are skipped.
            for (BluetoothModel p : list) {
                if (p == null || p.getMac() == null) {
                    continue;
                }
                if (p.getMac().equals(curPer.getMac())) {
                    isCon = true;
                    break;
                }
            }
            // curPer is appended only when no listed device has its MAC, so one disconnect leaves
            // a single row for it.
            if (!isCon) {
                list.add(curPer);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // The connected card shows the 40dp Bluetooth icon, the device name and a checked switch.
        binding.tvConnect.setVisibility(View.VISIBLE);
        binding.includeConnect.getRoot().setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = binding.includeConnect.iv0.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(40);
        layoutParams.height = SizeUtils.dp2px(40);
        binding.includeConnect.iv0.setLayoutParams(layoutParams);
        binding.includeConnect.iv0.setImageResource(R.drawable.ic_bluetooth);
        // The switch is checked before the new listener is set. A listener left from an earlier
        // call reacts only to unchecking, so this check sends nothing.
        binding.includeConnect.scClose.setChecked(true);
        binding.includeConnect.scClose.setVisibility(View.VISIBLE);
        binding.includeConnect.scClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    Log.e(TAG, "onCheckedChanged: 取消选中，向设备发送数据");
                    loadingDialog.showDialog();
                    // Unchecking sends curPer as JSON for disconnection. The result comes back as
                    // a tipMsg reply, where 1021 clears the card.
                    sendBluetoothMessage(MsgTag.bluetoothDisConn, GsonUtils.toJson(curPer));
                }
            }
        });
        BackUtils.allRoundedCorner(binding.includeConnect.getRoot(), SizeUtils.dp2px(6), Color.WHITE);
        binding.includeConnect.tvWifiState.setVisibility(View.VISIBLE);
        binding.includeConnect.gap.setVisibility(View.GONE);
        // The card's title shows curPer's name.
        binding.includeConnect.tvSsid.setText(curPer.getName());
    }
}
