/*
 * Home screen for a Bluetooth-connected device. It shows connection, battery, network, volume,
 * lock and trajectory-recording state, sends device commands through sendBluetoothMessage, and
 * hosts up to four shortcut tiles that open feature pages. Device updates reach it in two ways:
 * through fHandler, which initArgs hands to the container, and through EventBus events registered
 * in onCreateContentView and unregistered in onDestroyView. The chosen device is shared through
 * the SPUtils key "connected_device", which the connect handling writes before switchConnectState
 * reads it back. View clicks pass through an AndroidAOP join point into the $$AndroidAOP method,
 * which holds the real checks and dispatch. onResume restores cached device readings and, on
 * Wi-Fi, schedules a version check that may download, install or offer an update.
 */
package com.zg.ailookapp.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.libasr.IatUtils;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.Logger;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.base.BaseHomeFragment;
import com.zg.ailookapp.databinding.FragmentHomeBinding;
import com.zg.ailookapp.dialog.AddDeviceDialog;
import com.zg.ailookapp.dialog.DeviceGuideDialog;
import com.zg.ailookapp.fragment.ai.AiIatFragment;
import com.zg.ailookapp.fragment.ai.E2EFragment;
import com.zg.ailookapp.fragment.ai.TlFragment;
import com.zg.ailookapp.fragment.ai.audio2video.V2AChooseFragment;
import com.zg.ailookapp.fragment.ai.draw.DrawFragment;
import com.zg.ailookapp.fragment.ai.music.MusicFragment;
import com.zg.ailookapp.fragment.ai.music.MusicSeparationFragment;
import com.zg.ailookapp.fragment.ai.video2audio.Audio2VideoFragment;
import com.zg.ailookapp.fragment.ai.word.WordFragment;
import com.zg.ailookapp.fragment.device.ParamFragment;
import com.zg.ailookapp.fragment.device.WifiSettingFragment;
import com.zg.ailookapp.fragment.find.QRCodeFragment;
import com.zg.ailookapp.fragment.home.AcquaintanceFragment;
import com.zg.ailookapp.fragment.home.PeripheralFragment;
import com.zg.ailookapp.fragment.mine.CommonToolFragment;
import com.zg.ailookapp.fragment.mine.DeviceBindFragment;
import com.zg.ailookapp.fragment.mine.DeviceGuideFragment;
import com.zg.ailookapp.fragment.mine.ScanInputFragment;
import com.zg.ailookapp.fragment.utilities.BaiduMapNavFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.ConnectedDevice;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.NetModel;
import com.zg.ailookapp.model.bean.CommonToolBean;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.model.bean.DeviceListBean;
import com.zg.ailookapp.model.bean.VersionBean;
import com.zg.ailookapp.model.bean.VersionForceBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BigApkDownloader;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.OnThrottleClickListener;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.UserManager;
import com.zg.ailookapp.utils.VersionManager;
import com.zg.ailookapp.utils.WifiHelper;
import com.zg.ailookapp.service.BleClientService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page registered with no transition animation. It implements View.OnClickListener so the volume,
 * register, map, device-management, parameter and network views share the single onClick entry.
 */
@Page(anim = CoreAnim.none, name = "设备")
public class HomeFragment extends BaseHomeFragment implements View.OnClickListener {
    /**
     * View binding inflated in onCreateContentView. Every UI update here goes through it, so
     * handler messages and events need the view to exist.
     */
    FragmentHomeBinding binding;
    /**
     * initViews picks the disconnected layout when this is 6, the default. onResume skips its
     * disconnect reset when this is 5.
     */
    private int connectState = 6;//默认设备未连接
    /**
     * Current device, set from the "connected_device" JSON, from the server device list, or by
     * events. It is passed to ScanInputFragment and to BLE startup, and onClick refuses to act
     * while it is null.
     */
    private DeviceBean device;
    private AddDeviceDialog addDeviceDialog;
    /**
     * Tile icons kept in step with contentDescription: entry j of both arrays describes the same
     * feature. Both arrays hold 13 entries and must be reordered together.
     */
    private int[] images = new int[]{R.mipmap.find_trafficlight, R.mipmap.find_aichat
            , R.mipmap.find_videochat, R.mipmap.find_voicechat, R.mipmap.find_aipainting
            , R.mipmap.find_musiccomposition, R.mipmap.find_extraction
            , R.mipmap.find_textrecognition, R.mipmap.find_convertvoice, R.mipmap.find_converttext
            , R.mipmap.find_convertvideo, R.mipmap.find_vconvertvoice, R.mipmap.find_qrcode};
    /**
     * Feature titles. initCommonTools matches saved tool names against these, and each tile's
     * content description later serves as jumpFunction's switch key, so a title changed here must
     * also change there.
     */
    private String[] contentDescription = new String[]{"红绿灯识别", "AI聊天", "视频聊天",
            "语音聊天", "AI绘图", "音乐创作", "人声/伴奏提取", "在线文字识别", "文本转语音", "语音转文本"
            , "音频转视频", "视频转音频", "二维码生成与识别"};
    /**
     * Kept so checkForceUpdate can skip building a second optional-update dialog while one is
     * showing.
     */
    private MessageDialog updateDialog;
    /**
     * Download URL of the pending update. It is stored before the install-permission settings
     * screen opens, so onActivityResult request 10086 can start the download afterwards.
     */
    private String url = "";
    /**
     * Set when the user cancels the optional-update dialog; onResume then stops scheduling update
     * checks for this fragment instance.
     */
    private boolean isCancel = false;
    /**
     * Main-looper handler registered with the container in initArgs. A message with what 12
     * carries a Bluetooth connection result in arg1. A message with what 11 carries a value pushed
     * by the device: the kind in arg1, the value as a string in obj and extra state in arg2.
     */
    private final Handler fHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any connection result ends the loading indicator, whatever arg1 holds.
            if (msg.what == 12) {//接收到蓝牙返回结果
                getMessageLoader().dismiss();
                switch (msg.arg1) {
                    case BleClientService.MSG_DEV_CONNECT://连接成功
                        // The device JSON is saved before switchConnectState(true) because that
                        // method reloads device from this key; reversing the order would show the
                        // previous device's name.
                        SPUtils.getInstance().put("connected_device", GsonUtils.toJson(device));
                        switchConnectState(true);
                        // Asks the device for its recording state, so the trajectory icon is then
                        // set through case 71.
                        sendBluetoothMessage(MsgTag.operation, "getTrajectoryRecordStatus");
                        break;
                    case BleClientService.MSG_DISCONNECT:
                    case BleClientService.MSG_DEV_DISCONNECT:
                        Log.i(TAG, "handleMessage msg.arg1: " + msg.arg1);
                        binding.oavVolume.setProgress(0);
                        switchConnectState(false);
                        break;
                }
            } else if (msg.what == 11) {//接收到蓝牙推送的数据
                switch (msg.arg1) {
                    case 99:
                        // Opens the code-entry page for the current device; the message value is
                        // not used.
                        Class page = ScanInputFragment.class;
                        openNewPage(page, "device", device);
                        break;
                    case 112:
                        // The device reports volume in steps that are tenths of the ring, so "7"
                        // becomes progress 70.
                        int volume = Integer.parseInt((String) msg.obj);
                        Logger.e("lfntest", "音量：" + msg.obj);
                        binding.oavVolume.setProgress(volume * 10);
                        break;
                    case 111:
                        // obj is the battery percentage and arg2 == 1 marks charging. For example,
                        // "45" with arg2 1 gives the 50 icon and the green 充电中 label.
                        int num = Integer.parseInt((String) msg.obj);
                        Logger.e("lfntest", "电量：" + msg.obj + " 充电状态：" + msg.arg2);
                        switchVoltageState(num, msg.arg2 == 1);
                        break;
                    case 110:
                        Logger.e("lfntest", "网络消息：" + msg.arg2 + " " + msg.obj);
                        // arg2 is the network type and obj a name; switchWiFiState maps the type
                        // to an icon.
                        switchWiFiState(msg.arg2, (String) msg.obj);
                        break;
                    case 12://设备锁定状态
                        int state = Integer.parseInt((String) msg.obj);
                        // State "1" shows only the unlock icon and any other value only the lock
                        // icon, so exactly one of the two is visible after this message.
                        if (state == 1) {
                            binding.ivLock.setVisibility(View.GONE);
                            binding.ivUnlock.setVisibility(View.VISIBLE);
                        } else {
                            binding.ivLock.setVisibility(View.VISIBLE);
                            binding.ivUnlock.setVisibility(View.GONE);
                        }
                        break;
                    case 71:
                        // The payload is JSON with a boolean recording field. The value is kept in
                        // recording so the record button opens the matching start or stop
                        // confirmation.
                        JsonObject jsonObject = new Gson().fromJson(msg.obj.toString(), JsonObject.class);
                        recording = jsonObject.get("recording").getAsBoolean();
                        if (recording) {
                            binding.ivRecordTrajectory.setImageResource(R.drawable.ic_recording);
                        } else {
                            binding.ivRecordTrajectory.setImageResource(R.drawable.ic_record);
                        }
                        break;
                }
            }
        }
    };
    /**
     * Maps the network type to an icon: types 1 to 5 show the 4G icon, 6 the Wi-Fi icon, and any
     * other value, such as 0, the unconnected Wi-Fi icon.
     */
    private void switchWiFiState(int netType, String name) {
        int drawableRes = R.drawable.ic_wifi_unconnected;
        switch (netType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                drawableRes = R.drawable.ic_4g;
                break;
            case 6:
                drawableRes = R.drawable.ic_wifi_connected;
                break;
        }

        binding.ivNetwork.setImageResource(drawableRes);
    }

    /**
     * Shows battery level and charging state. The icon steps at 20, 30, 60, 80 and 99: 45 shows
     * ic_electricity_50, 99 shows ic_electricity_90, and only values above 99 show
     * ic_electricity_100. The text and accessibility labels carry the raw number.
     */
    private void switchVoltageState(int num, boolean isCharge) {
        //根据电压展示不同的状态
        int drawableRes = num <= 20 ? R.drawable.ic_electricity_20
                : (num <= 30 ? R.drawable.ic_electricity_30
                : (num <= 60 ? R.drawable.ic_electricity_50
                : (num <= 80 ? R.drawable.ic_electricity_70
                : (num <= 99 ? R.drawable.ic_electricity_90 : R.drawable.ic_electricity_100))));
        binding.ivBattery.setImageResource(drawableRes);
        binding.ivBattery.setContentDescription("设备电量：" + num);
        binding.tvBatteryNum.setText(num + "%");
        binding.tvBatteryNum.setContentDescription(num + "%电量");
        binding.tvBatteryState.setText(isCharge ? "充电中" : "电量");
        // Charging text is green, the idle label grey.
        binding.tvBatteryState.setTextColor(Color.parseColor(isCharge ? "#88B95A" : "#666666"));
    }

    /**
     * Switches the whole header between the connected and disconnected layouts. The refresh and
     * network buttons are enabled here only for the connected layout.
     */
    private void switchConnectState(boolean connected) {
        binding.ivRefresh.setImageResource(connected ? R.drawable.ic_refresh_enable : R.drawable.ic_refresh_disabled);
        binding.ivRefresh.setEnabled(connected);
        binding.ivNetwork.setEnabled(connected);
        if (connected) {
            // Reloads device from storage rather than using the field, so a caller that changed
            // the stored device first sees its name. When the stored value yields null, the label
            // keeps its previous text.
            device = GsonUtils.fromJson(SPUtils.getInstance().getString("connected_device"),
                    DeviceBean.class);
            Log.i(TAG, "switchConnectState: " + (device == null));
            if (device != null) {
                binding.tvConnectState.setText(device.getDeviceInfoName());
            }
            // Connected: the label loses its rounded background and icon, and the close switch,
            // find, lock and record controls appear. Unlock stays hidden until the device reports
            // its lock state.
            binding.tvConnectState.setCompoundDrawables(null, null, null, null);
            binding.scClose.setVisibility(View.VISIBLE);
            binding.tvConnectState.setBackground(null);
            binding.ivRefresh.setImageResource(R.drawable.ic_refresh_enable);
            binding.ivLogo.setImageResource(R.mipmap.robot);
            binding.ivFindDevice.setVisibility(View.VISIBLE);
            binding.ivLock.setVisibility(View.VISIBLE);
            binding.ivRecordTrajectory.setVisibility(View.VISIBLE);
        } else {
            // Disconnected: restores the rounded 连接设备 button, hides every device-only control and
            // resets the battery, network and volume readings to zero.
            BackUtils.allRoundedCorner(binding.tvConnectState, 20, Color.parseColor("#B3FDFDFD"));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_home_connecteddevice);
            drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
            binding.tvConnectState.setCompoundDrawables(drawable, null, null, null);
            binding.scClose.setVisibility(View.GONE);
            binding.tvConnectState.setText("连接设备");
            // The close switch is kept checked while hidden, so the next connect shows it on; its
            // listener acts only on unchecking.
            binding.scClose.setChecked(true);
            binding.ivBattery.setImageResource(R.drawable.ic_electricity_0);
            binding.ivBattery.setContentDescription("设备电量：0");
            binding.tvBatteryNum.setText("0%");
            binding.tvBatteryState.setTextColor(Color.parseColor("#666666"));
            binding.tvBatteryNum.setContentDescription("0%电量");
            binding.ivRefresh.setImageResource(R.drawable.ic_refresh_disabled);
            binding.ivNetwork.setImageResource(R.drawable.ic_wifi_unconnected);
            binding.ivLogo.setImageResource(R.mipmap.robot_default);
            binding.ivFindDevice.setVisibility(View.GONE);
            binding.ivLock.setVisibility(View.GONE);
            binding.ivUnlock.setVisibility(View.GONE);
            binding.ivRecordTrajectory.setVisibility(View.GONE);
            binding.oavVolume.setProgress(0);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initArgs() {
        // Hands fHandler to the container, which is how Bluetooth messages reach this page.
        getContainer().setFHandler(fHandler);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentHomeBinding.inflate(inflater, container, attachToRoot);
        // Registered here and unregistered in onDestroyView, so the two msgEvent subscribers fire
        // only while the view and binding exist.
        EventBusUtils.register(this);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Rounded white cards for the function, volume and tool panels; the volume ring uses a
        // translucent track and a gold progress colour.
        binding.xllFunction.setRadius(20);
        binding.xllFunction.setBackgroundColor(Color.WHITE);
        binding.xllVolumnControl.setRadius(20);
        binding.xllVolumnControl.setBackgroundColor(Color.WHITE);
        binding.xllCommonTools.setRadius(20);
        binding.xllCommonTools.setBackgroundColor(Color.WHITE);
        binding.oavVolume.setProgressColors(new int[]{Color.parseColor("#60FFFFFF"), Color.parseColor("#EBC95B")});
        // These views route through onClick and its permission and device checks. The edit-tools
        // button below uses a 1000 ms throttle and none of those checks.
        binding.ibAdd.setOnClickListener(this);
        binding.ibPlus.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.tvMapNav.setOnClickListener(this);
        binding.tvDeviceManage.setOnClickListener(this);
        binding.tvDeviceParam.setOnClickListener(this);
        binding.ivNetwork.setOnClickListener(this);
        binding.tvEditTools.setOnClickListener(new OnThrottleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                openNewPage(CommonToolFragment.class);
            }
        });
        // Read before the branch, but only the connected branch parses it.
        String deviceString = SPUtils.getInstance().getString("connected_device");
        //判断当前设备连接状态
        if (connectState == 6) {//未连接设备
            // With connectState 6 the page starts in the disconnected layout. This matches
            // switchConnectState(false) except that the battery and volume readings are left as
            // inflated.
            BackUtils.allRoundedCorner(binding.tvConnectState, 20, Color.parseColor("#B3FDFDFD"));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_home_connecteddevice);
            drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
            binding.tvConnectState.setCompoundDrawables(drawable, null, null, null);
            binding.scClose.setVisibility(View.GONE);
            binding.tvConnectState.setText("连接设备");
            binding.scClose.setChecked(true);
            //刷新不可用
            binding.ivRefresh.setImageResource(R.drawable.ic_refresh_disabled);
            binding.ivRefresh.setEnabled(false);
            //网络不可用
            binding.ivNetwork.setEnabled(false);
            //logo
            binding.ivLogo.setImageResource(R.mipmap.robot_default);
            //寻找设备不可用
            binding.ivFindDevice.setVisibility(View.GONE);
            binding.ivLock.setVisibility(View.GONE);
            binding.ivUnlock.setVisibility(View.GONE);
            binding.ivRecordTrajectory.setVisibility(View.GONE);
        } else {
            // Connected start-up; the name falls back to AILOOK when no stored device parses.
            device = GsonUtils.fromJson(deviceString, DeviceBean.class);
            String name = device != null ? device.getDeviceInfoName() : "AILOOK";
            binding.tvConnectState.setText(name);
            binding.tvConnectState.setCompoundDrawables(null, null, null, null);
            binding.scClose.setVisibility(View.VISIBLE);
            binding.tvConnectState.setBackground(null);
            XLogUtils.d(device.getBluetoothMAC());
            //刷新可用
            binding.ivRefresh.setImageResource(R.drawable.ic_refresh_enable);
            binding.ivRefresh.setEnabled(true);
            //网络可用
            binding.ivNetwork.setEnabled(true);
            //logo
            binding.ivLogo.setImageResource(R.mipmap.robot);
            //寻找设备可用
            binding.ivFindDevice.setVisibility(View.VISIBLE);
            binding.ivLock.setVisibility(View.VISIBLE);
            binding.ivRecordTrajectory.setVisibility(View.VISIBLE);
        }
        //断开设备
        binding.scClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the switch disconnects. It resets the header, stops the BLE service,
                // clears the cached tmp_ readings so onResume will not restore them, and resets
                // volume, network, refresh, battery and the device-only controls.
                if (!isChecked) {
                    BackUtils.allRoundedCorner(binding.tvConnectState, 20, Color.parseColor("#B3FDFDFD"));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_home_connecteddevice);
                    drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
                    binding.tvConnectState.setCompoundDrawables(drawable, null, null, null);
                    binding.scClose.setVisibility(View.GONE);
                    binding.tvConnectState.setText("连接设备");
                    // Re-checking inside the listener fires it again with isChecked true, which
                    // does nothing, and leaves the hidden switch ready for the next connection.
                    binding.scClose.setChecked(true);
                    //断开蓝牙服务
                    try {
                        // A failure to stop the service is only logged, so the UI still shows
                        // disconnected.
                        BleClientUtil.stopBleService(getContext());
                    } catch (Exception ex) {
                        Log.i(TAG, "onCheckedChanged: " + ex.getMessage());
                    }
                    //清除本地缓存
                    SPUtils.getInstance().put("tmp_net", "");
                    SPUtils.getInstance().put("tmp_battery", "");
                    SPUtils.getInstance().put("tmp_volume", 0);
                    //音量恢复为默认值
                    binding.oavVolume.setProgress(0);
                    //网络恢复为默认值
                    binding.ivNetwork.setImageResource(R.drawable.ic_wifi_unconnected);
                    //刷新恢复为默认值
                    binding.ivRefresh.setImageResource(R.drawable.ic_refresh_disabled);
                    binding.ivNetwork.setEnabled(false);
                    binding.ivRefresh.setEnabled(false);
                    //电池恢复为默认值
                    binding.ivBattery.setImageResource(R.drawable.ic_electricity_0);
                    binding.ivBattery.setContentDescription("设备电量：0");
                    binding.tvBatteryNum.setText("0%");
                    binding.tvBatteryNum.setContentDescription(binding.tvBatteryNum.getText().toString() + "电量");
                    binding.tvBatteryState.setText("电量");
                    //寻找设备恢复为默认值
                    binding.ivFindDevice.setVisibility(View.GONE);
                    binding.ivLock.setVisibility(View.GONE);
                    binding.ivUnlock.setVisibility(View.GONE);
                    binding.ivRecordTrajectory.setVisibility(View.GONE);
                }
            }
        });
        //去我的设备
        binding.tvConnectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the device name or 连接设备 opens the device binding list.
                openNewPage(DeviceBindFragment.class);
                isJumpMyDevices = true;
            }
        });
        // This first-run flow runs only while isShowAgain is false. It prepares the add-device
        // dialog and asks the server for the user's devices, to pick one to connect.
        if (!SPUtils.getInstance().getBoolean("isShowAgain", false)) {
            addDeviceDialog = new AddDeviceDialog(requireContext());
            // 添加设备点击监听
            addDeviceDialog.setOnSureListener(new AddDeviceDialog.OnSureListener() {
                // onInput ignores its argument and opens the bind-code dialog. onScan starts a QR
                // scan whose result returns to onActivityResult with request code 1001.
                @Override
                public void onInput(String name) {
                    //进入输入设备码页面
                    showDialog();
                }

                @Override
                public void onScan() {
                    //进入扫描设备二维码
                    XQRCode.startScan(HomeFragment.this, 1001);
                }
            });
            Api.getInstance().getMyDevice().subscribe(new ApiObserver<DeviceListBean>() {
                @Override
                protected void onSuccess(DeviceListBean data) {
                    // No devices offers the add-device dialog, and one device is connected
                    // directly. With several devices, the code connects only if the stored
                    // device's name matches one of them, using the stored object; otherwise it
                    // connects to none.
                    if (data.getResult().size() == 0) {
                        addDeviceDialog.showDialog();
                    } else {
                        List<DeviceBean> deviceList = data.getResult();
                        if (deviceList.size() == 1) {
                            device = deviceList.get(0);
                            //连接首选设备
                            BleClientUtil.startBleService(getContext(), device);
                        } else {
                            String deviceString = SPUtils.getInstance().getString("connected_device");
                            //已经绑定过设备
                            if (!TextUtils.isEmpty(deviceString)) {
                                device = GsonUtils.fromJson(deviceString, DeviceBean.class);
                                // The loop stops at the first name match, so duplicate names start
                                // the service once.
                                for (int i = 0; i < deviceList.size(); i++) {
                                    if (device.getDeviceInfoName().equals(deviceList.get(i).getDeviceInfoName())) {
                                        BleClientUtil.startBleService(getContext(), device);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                protected void onFailure(SmoothHttpThrowable throwable) {
                    super.onFailure(throwable);
                    // Only this exact server message sends the user to login and closes the
                    // current activity; other failures get only the super.onFailure handling.
                    if (throwable.getMessage().equals("UserToken获取用户信息错误!")) {
                        ActivityUtils.startActivity(LoginActivity.class);
                        finishActivity();
                    }
                }
            });
        }
        //刷新
        binding.ivRefresh.setOnClickListener(v -> {
            // Asks the device to resend its data; this view is enabled only in the connected
            // layout.
            sendBluetoothMessage(MsgTag.operation, "refreshData");
        });
        // Initial accessibility text for the volume ring; the volume buttons refresh it after each
        // step.
        binding.oavVolume.setContentDescription("当前音量:" + (int) binding.oavVolume.getProgress());
        //寻找设备
        binding.ivFindDevice.setOnClickListener(v -> {
            sendBluetoothMessage(MsgTag.operation, "findDevice");
        });
        // Lock and unlock each send one command. The icons swap only when the device reports its
        // lock state through handler case 12.
        binding.ivLock.setOnClickListener(v -> {
            sendBluetoothMessage(MsgTag.operation, "lockDevice");
        });
        binding.ivUnlock.setOnClickListener(v -> {
            sendBluetoothMessage(MsgTag.operation, "unlockDevice");
        });
        binding.ivRecordTrajectory.setOnClickListener(v -> {
            // recording mirrors the last state the device reported; the chosen text also selects
            // the command in showRecordingDialog.
            if (recording) {
                showRecordingDialog("确定结束录制轨迹吗？");
            } else {
                showRecordingDialog("确定开始录制轨迹吗？");
            }

        });
        // Builds the tool tiles from the logged-in user's saved list.
        initCommonTools();
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * Real click handler, reached through the join point. The checks run in order: Bluetooth
     * permission, adapter enabled, device chosen, BLE link up, and activation for the map,
     * register and device-management views. Each failed check ends the click, so the user taps
     * again once the condition is met.
     */
    @AopKeep
    public final void onClick$$37bfc56154339db2bf0d1206712a4cb6$$AndroidAOP(View v) {
        if (!checkBluetoothPermission()) {
            XToastUtils.toast("请授予蓝牙权限~");
            requestPermissionBluetooth();
            return;
        }
        if (!checkBleDevice()) {
            XToastUtils.toast("请先打开蓝牙设置~");
            // mBluetoothAdapter was just set by checkBleDevice, which therefore has to run before
            // this enable call.
            mBluetoothAdapter.enable();
            return;
        }
        if (device == null) {
            XToastUtils.toast("请先连接设备");
            return;
        }
        if (!BleClientUtil.isConnected()) {
            XToastUtils.toast("请先连接设备");
            return;
        }
        // device is non-null here because of the earlier check. An activation state of 0 puts
        // these three features behind the activation dialog.
        if ((v.getId() == R.id.tv_map_nav || v.getId() == R.id.tv_register || v.getId() == R.id.tv_device_manage) && device.getActivationState() == 0) {
            showActiveDialog();
            return;
        }
        float volume = binding.oavVolume.getProgress();
        switch (v.getId()) {
            // ib_plus lowers the volume. At 0 it does nothing; otherwise it sends volumeDown and
            // moves the ring down 10, for example from 70 to 60.
            case R.id.ib_plus:
                if (device == null) {
                    XToastUtils.toast("请先连接设备");
                    return;
                }
                if (volume == 0) {
                    return;
                }
                sendBluetoothMessage(MsgTag.operation, "volumeDown");
                binding.oavVolume.setProgress(binding.oavVolume.getProgress() - 10);
                binding.oavVolume.setContentDescription("当前音量:" + (int) binding.oavVolume.getProgress());
                break;
            // ib_add raises the volume one step. 100 is the ceiling; otherwise volumeUp is sent
            // and 60 becomes 70. The ring updates locally without waiting for the device's reply.
            case R.id.ib_add:
                if (device == null) {
                    XToastUtils.toast("请先连接设备");
                    return;
                }
                if (volume == 100) {
                    return;
                }
                sendBluetoothMessage(MsgTag.operation, "volumeUp");
                binding.oavVolume.setProgress(volume + 10);
                binding.oavVolume.setContentDescription("当前音量:" + (int) binding.oavVolume.getProgress());
                break;
            case R.id.tv_register:
                // On HUAWEI devices only, watches Wi-Fi state while the acquaintance page is open;
                // the receiver unregisters itself after the first Wi-Fi-disabled event.
                if (Build.BRAND.equals("HUAWEI")) {
                    IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    requireContext().registerReceiver(wifiStateReceiver, intentFilter);
                }
                // Opens the page with a force_portrait flag set to true.
                openNewPage(AcquaintanceFragment.class, "force_portrait", true);
                break;
            case R.id.tv_map_nav:
                // Without location permission, requests fine and coarse location and stays here;
                // the user taps again after granting.
                if (!checkNavPermission()) {
                    requsetPermission(new IPermission[]{PermissionLists.getAccessFineLocationPermission()
                            , PermissionLists.getAccessCoarseLocationPermission()});
                    XToastUtils.toast("请授予定位权限~");
                } else {
                    openNewPage(BaiduMapNavFragment.class);
                }
                break;
            case R.id.tv_device_manage:
                openNewPage(PeripheralFragment.class);
                break;
            case R.id.tv_device_param:
                openNewPage(ParamFragment.class);
                break;
            case R.id.iv_network:
                openNewPage(WifiSettingFragment.class);
                break;
        }
    }

    // 点击经 AOP 切面（防重复点击）分发到实际处理方法
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        // The join point is cached under the key string. On first use it is configured with the
        // argument type, parameter name, void return and the Invoke class; on later uses only the
        // target and args are refreshed. joinPointExecute lets the @SingleClick aspect wrap the
        // call to the $$AndroidAOP method made through the Invoke class.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint(
                    "com_zg_ailookapp_fragment_HomeFragment$Invoke2156f68a8d28431dad6475430b4749eb",
                    HomeFragment.class, this, "onClick", "onClick$$37bfc56154339db2bf0d1206712a4cb6$$AndroidAOP", false);
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new HomeFragment$Invoke2156f68a8d28431dad6475430b4749eb());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // Rethrows whatever the chain threw, checked exceptions included, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without being declared. The
     * RuntimeException return type exists only so callers can write throw rethrow(...); the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void onResume() {
        super.onResume();
        //如有缓存的设备数据则恢复显示
        String commitDataStr = SPUtils.getInstance().getString("tmp_battery");
        // tmp_battery holds a ConnectedDevice JSON. When it is present, the page shows connected,
        // replays the cached network, battery and volume, then clears all three keys so they are
        // applied once.
        if (!TextUtils.isEmpty(commitDataStr)) {
            Log.i(TAG, "onResume: " + "------------");
            String netJson = SPUtils.getInstance().getString("tmp_net");
            ConnectedDevice connectedDevice = GsonUtils.fromJson(commitDataStr, ConnectedDevice.class);
            NetModel netModel = GsonUtils.fromJson(netJson, NetModel.class);
            //界面切换为蓝牙连接状态
            switchConnectState(true);
            //设置网络信息
            if (netModel != null) {
                switchWiFiState(netModel.getNetType(), netModel.getName());
            }
            //设置电池信息
            switchVoltageState(connectedDevice.getBattery(), connectedDevice.getState() == 1);
            //设置音量信息
            int volume = SPUtils.getInstance().getInt("tmp_volume");
            // The stored volume is in device steps, so 5 shows 50.
            binding.oavVolume.setProgress(volume * 10);
            //清除本地缓存
            SPUtils.getInstance().put("tmp_net", "");
            SPUtils.getInstance().put("tmp_battery", "");
            SPUtils.getInstance().put("tmp_volume", 0);
        }
        // With no stored device, the header is reset to disconnected unless connectState is 5.
        if (connectState != 5 &&
                TextUtils.isEmpty(SPUtils.getInstance().getString("connected_device"))) {
            switchConnectState(false);
        }
        //WifiHelper 未 init（只有熟人识别等页面才 init）时总是 false，启动时的更新检查就不会运行：用本页自己的判断
        boolean wifiConnected = isWifiConnected(requireContext());
        // The check is queued as an idle handler, so it runs after pending main-thread work;
        // returning false removes it after one run. isCancel stops new checks after the user
        // declines an optional update.
        if (!isCancel && wifiConnected) {
            Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // A new downloader is created before each check, so the download paths that
                    // follow have one.
                    downloader = new BigApkDownloader(requireContext());
                    checkForceUpdate();
                    return false;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the QR scan. result_type 1 carries the text in result_data, and the part
        // before the first ';' is sent as the bind code, so "A1B2;x" binds "A1B2". result_type 2
        // means the scan could not be decoded.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: " + data);
            if (data != null) {
                Bundle parsedResult = data.getExtras();
                if (parsedResult != null) {
                    if (parsedResult.getInt("result_type") == 1) {
                        String result = parsedResult.getString("result_data");
                        Log.i(TAG, "onActivityResult: 收到结果=" + result);
                        Api.getInstance().deviceBind1(result.split(";")[0]).subscribe(new ApiObserver<Boolean>() {
                            @Override
                            protected void onSuccess(Boolean data) {
                                // A successful bind opens the guide dialog; a false result shows
                                // nothing.
                                if (data) {
                                    XToastUtils.toast("绑定成功");
                                    showGuideDialog();
                                }
                            }

                            @Override
                            protected void onFailure(SmoothHttpThrowable throwable) {
                                XToastUtils.toast(throwable.getMessage());
                            }
                        });
                    } else if (parsedResult.getInt("result_type") == 2) {
                        ToastUtils.toast(requireContext(), "解析二维码失败");
                    }
                }
            }
        } else if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            downloader.download(url);
        }
    }

    /**
     * Bind-by-code dialog; the cancel icon closes it. Confirm rejects empty input with a toast;
     * otherwise it sends the code and closes the dialog at once, so the server's answer arrives
     * later as a toast and, on success, the guide dialog.
     */
    private void showDialog() {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView ivCancle = v.findViewById(R.id.iv_cancle);
                TextView tvMsg = v.findViewById(R.id.tv_error_msg);
                TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                EditText etCode = v.findViewById(R.id.et_code);
                ivCancle.setOnClickListener(v1 -> {
                    dialog.dismiss();
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = etCode.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.toast(getContext(), "输入的内容不能为空");
                        } else {
                            Api.getInstance().deviceBind1(code).subscribe(new ApiObserver<Boolean>() {
                                @Override
                                protected void onSuccess(Boolean data) {
                                    if (data) {
                                        XToastUtils.toast("绑定成功");
                                        showGuideDialog();
                                    }
                                }

                                @Override
                                protected void onFailure(SmoothHttpThrowable throwable) {
                                    XToastUtils.toast(throwable.getMessage());
                                }
                            });
                            dialog.dismiss();
                        }
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000"));
    }


    /**
     * Created in the onResume idle handler and used by the update paths and by onActivityResult.
     */
    private BigApkDownloader downloader;

    /**
     * Shows the refresh layout and dismisses it after 2000 ms from a Timer thread.
     */
    private void showRefreshDialog() {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_refresh_device) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            }
        }).setMaskColor(Color.parseColor("#80000000"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requireContext and requireActivity need the fragment to be attached, which holds in
        // onCreate.
        super.onCreate(savedInstanceState);
        IatUtils.getInstance().init(requireContext());
        ExoPlayerKit.get().init(requireActivity().getApplication());
    }

    /**
     * True only when there is an active network that the system has marked
     * NET_CAPABILITY_VALIDATED; a connected network whose internet access was not validated
     * returns false.
     */
    public boolean isInternetValidated(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        Log.e(TAG, "isInternetValidated: " + (activeNetwork == null));
        if (activeNetwork == null) return false;

        NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(activeNetwork);
        return cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Uses the Wi-Fi NetworkInfo rather than WifiHelper; returns false when no Wi-Fi info exists
     * or it is not connected.
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Log.e(TAG, "isWifiConnected: " + (wifiInfo == null) + "\t " + (wifiInfo != null && wifiInfo.isConnected()));
        return wifiInfo != null && wifiInfo.isConnected();
    }

    /**
     * Update check without a force flag. If the server's version code is newer, it downloads at
     * once when install permission exists, or always below Android O. Otherwise it opens the
     * unknown-sources settings with request 10086, so onActivityResult starts the download.
     */
    private void checkUpdate() {
        Api.getInstance().checkUpdate().subscribe(new ApiObserver<VersionBean>() {
            @Override
            protected void onSuccess(VersionBean data) {
                if (data != null) {
                    Log.i(TAG, "onSuccess: " + data.toString());
                    boolean needUpdate = judgeUpdate2(data.getVersionCode());
                    if (needUpdate) {
                        url = data.getVersionUrl();
                        Log.e(TAG, "正在下载: " + url);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean canInstall = getContext().getPackageManager().canRequestPackageInstalls();
                            Log.i("zxd", "检查权限: " + canInstall);
                            if (canInstall) {
                                Log.e(TAG, "正在下载: 有权限");
                                downloader.download(url);
                            } else {
                                Log.e(TAG, "正在下载: 没有权限");
                                // 使用 Settings 请求安装
                                Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                                Intent infoIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
                                startActivityForResult(infoIntent, 10086);
                            }
                        } else {
                            downloader.download(url);
                        }
                    }
                }
            }
        });
    }

    /**
     * Compares the server version string, parsed as an int, with the installed versionCode: "12"
     * against an installed 11 gives true, "11" gives false, and an empty string gives false
     * without parsing.
     */
    private boolean judgeUpdate2(String newVersion) {
        if (TextUtils.isEmpty(newVersion)) return false;
        // 获取版本号
        int newCode = 0;
        try {
            newCode = Integer.parseInt(newVersion);
            int oldCode = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionCode;
            return newCode > oldCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the installed versionCode to the server and, when a newer version comes back, branches
     * on isForcedUpgrade. Forced updates download or ask for install permission without a dialog;
     * optional ones show a confirm dialog first.
     */
    private void checkForceUpdate() {
        try {
            PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            Api.getInstance().checkForceUpdate(versionCode).subscribe(new ApiObserver<VersionForceBean>() {
                @Override
                protected void onSuccess(VersionForceBean data) {
                    if (!isAdded()) return;//回答到达前本页已移除
                    if (data != null) {
                        Log.i(TAG, "onSuccess: " + data.toString());
                        boolean forceUpdate = data.isForcedUpgrade();
                        boolean needUpdate = judgeUpdate2(data.getAppVersionModel().getVersionCode());
                        if (needUpdate) {
                            if (forceUpdate) {
                                // The forced path takes its URL from the version model and skips
                                // any dialog.
                                url = data.getAppVersionModel().getVersionUrl();
                                Log.e(TAG, "正在下载: " + url);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    boolean canInstall = getContext().getPackageManager().canRequestPackageInstalls();
                                    Log.i("zxd", "检查权限: " + canInstall);
                                    if (canInstall) {
                                        Log.e(TAG, "正在下载: 有权限");
                                        downloader.download(url);
                                    } else {
                                        Log.e(TAG, "正在下载: 没有权限");
                                        // 使用 Settings 请求安装
                                        Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                                        Intent infoIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
                                        startActivityForResult(infoIntent, 10086);
                                    }
                                } else {
                                    downloader.download(url);
                                }
                            } else {
                                // One optional-update dialog at a time: a second reply while it
                                // shows is dropped.
                                if (updateDialog != null && updateDialog.isShow()) {
                                    return;
                                }
                                updateDialog = MessageDialog.build()
                                        .setStyle(IOSStyle.style())
                                        .setTheme(DialogX.THEME.LIGHT)
                                        .setTitle("发现版本")
                                        .setMessage(data.getAppVersionModel().getVersionDesc())
                                        .setOkButton("确定")
                                        .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                            @Override
                                            public boolean onClick(MessageDialog dialog, View v) {
                                                // 已下载则直接安装，否则下载APK
                                                String url1 = data.getAppVersionModel().getVersionUrl();
                                                url = url1;
                                                // An empty URL shows an error toast and goes no
                                                // further.
                                                if (url.isEmpty()) {
                                                    XToastUtils.error("下载地址为空");
                                                    return true;
                                                }
                                                // The expected file is the URL's last path segment
                                                // in the public Downloads folder, so a URL ending in
                                                // /app.apk maps to Download/app.apk. It is installed
                                                // only if it exists and carries this app's package
                                                // name and signatures; otherwise the download path
                                                // runs.
                                                Uri uri = Uri.parse(url);
                                                File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                                File apkFile = new File(external, uri.getLastPathSegment());
                                                if (apkFile.exists() && isSignedLikeThisApp(apkFile)) {
                                                    VersionManager.getInstance().install(requireContext(), apkFile);
                                                    return true;
                                                } else {
                                                    Log.e(TAG, "正在下载: " + url);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                        boolean canInstall = getContext().getPackageManager().canRequestPackageInstalls();
                                                        Log.i("zxd", "检查权限: " + canInstall);
                                                        if (canInstall) {
                                                            Log.e(TAG, "正在下载: 有权限");
                                                            downloader.download(url);
                                                        } else {
                                                            Log.e(TAG, "正在下载: 没有权限");
                                                            // 使用 Settings 请求安装
                                                            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                                                            Intent infoIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
                                                            startActivityForResult(infoIntent, 10086);
                                                        }
                                                    } else {
                                                        downloader.download(url);
                                                    }
                                                }
                                                dialog.dismiss(); //关闭弹窗
                                                return true;
                                            }
                                        })
                                        .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                        .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                        .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                                        .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                                        .setCancelButton("取消")
                                        .setBackgroundColor(Color.WHITE)
                                        .setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                            @Override
                                            public boolean onClick(MessageDialog dialog, View v) {
                                                // Remembers the refusal so onResume stops scheduling
                                                // update checks.
                                                isCancel = true;
                                                return false;
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of this app's own package is turned into an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Accepts the APK only if its archive declares this app's package name and its signature array
     * equals the installed one element by element, with at least one signature. Missing data or a
     * lookup failure gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = requireContext().getPackageManager();
        String packageName = requireContext().getPackageName();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && archiveInfo.signatures != null
                    && installedInfo.signatures.length > 0
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isJumpMyDevices = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateContentView; once unregistered, events no longer
        // reach this page.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String code) {
        Log.e(TAG, "msgEvent:xxx= " + code);
        if (TextUtils.isEmpty(code)) {
            binding.xllCommonTools.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "msgEvent: " + code);
            if (code.contains(",")) {
                initCommonTools(code);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(Boolean connected) {
        Log.e(TAG, "msgEvent:我的设备界面连接上设备/断开设备= " + connected);
        switchConnectState(connected);
        binding.ivRefresh.performClick();
        String connectedStr = SPUtils.getInstance().getString("connected_device");
        if (!TextUtils.isEmpty(connectedStr)) {
            device = GsonUtils.fromJson(connectedStr, DeviceBean.class);
        }
    }

    /**
     * Tiles currently shown, in the order of the saved tool string; rebuilt by
     * initCommonTools(String).
     */
    private List<CommonToolBean> list = new ArrayList<>();

    /**
     * Builds tiles from the logged-in user's saved tool string. No user or no saved tools leaves
     * the panel as it is, and an exception while building is only printed.
     */
    private void initCommonTools() {
        if (UserManager.getInstance().user == null) return;
        String tools = UserManager.getInstance().user.getCommonFun();
        if (TextUtils.isEmpty(tools)) {
            return;
        }
        Log.i(TAG, "initCommonTools: " + tools);
        try {
            initCommonTools(tools);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last recording state the device reported through handler case 71; false until the first
     * report.
     */
    private boolean recording = false;

    /**
     * A commonTools preference of false hides the panel. Otherwise each comma-separated name is
     * matched against contentDescription and paired with the icon at the same index. For
     * "AI绘图,未知,AI聊天" the list holds AI绘图 then AI聊天, so iv1 and iv2 show and iv3 and iv4 are
     * hidden.
     */
    private void initCommonTools(String code) {
        if (!SPUtils.getInstance().getBoolean("commonTools", true)) {
            binding.xllCommonTools.setVisibility(View.GONE);
            return;
        }
        binding.xllCommonTools.setVisibility(View.VISIBLE);
        // Cleared first so repeated events do not stack tiles.
        list.clear();
        String[] s = code.split(",");
        for (String c : s) {
            for (int j = 0; j < contentDescription.length; j++) {
                if (c.equals(contentDescription[j])) {
                    // The 13 titles are distinct, so each saved name adds at most one entry,
                    // though a name saved twice yields two tiles.
                    list.add(new CommonToolBean(c, images[j]));
                }
            }
        }
        // When no name matches, the panel stays visible with the tiles left as they were.
        if (list.isEmpty()) {
            return;
        }
        //保存的工具中有本版本没有的：只显示找到的几个
        ImageView[] ivs = {binding.iv1, binding.iv2, binding.iv3, binding.iv4};
        // There are four tile views: names beyond the fourth match are ignored and unused tiles
        // are hidden.
        for (int i = 0; i < ivs.length; i++) {
            ivs[i].setVisibility(i < list.size() ? View.VISIBLE : View.GONE);
            if (i < list.size()) {
                ivs[i].setImageResource(list.get(i).getImage());
                ivs[i].setContentDescription(list.get(i).getTitle());
                // The tile's content description doubles as the routing key read by
                // onClickListener.
                ivs[i].setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Shared tile listener with a 1000 ms throttle. It dispatches on the tapped view's content
     * description, so it works only for views whose description is a feature title.
     */
    View.OnClickListener onClickListener = new OnThrottleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            CharSequence contentDescription = v.getContentDescription();
            jumpFunction(contentDescription.toString());
        }
    };

    /**
     * Routes a tool title to its page. Where a feature needs the camera or microphone, permission
     * is requested first and the user taps again after granting. Features with a judge check for
     * an abbreviation go through openIfEnoughPoints; unknown titles do nothing.
     */
    private void jumpFunction(String function) {
        switch (function) {
            case "红绿灯识别":
                if (!checkCameraPermission()) {
                    requestPermissionCamera();
                } else {
                    openIfEnoughPoints(() -> judge("hldsb-v1"), () -> openNewPage(TlFragment.class));
                }
                break;
            case "AI聊天":
                openIfEnoughPoints(() -> judge("ASR-kdxf"), () -> openNewPage(AiIatFragment.class));
                break;
            case "视频聊天":
                if (!checkCameraPermission()) {
                    requestPermissionCamera();
                } else {
                    if (!checkRecordPermission()) {
                        requestPermissionRecord();
                    } else {
                        // Video chat needs both camera and record permission, asked one at a time.
                        openIfEnoughPoints(() -> judge("tpms-db"), () -> openNewPage(E2EFragment.class));
                    }
                }
                break;
            case "语音聊天":
                if (!checkRecordPermission()) {
                    requestPermissionRecord();
                } else {
                    // Voice chat opens the same page with isCall set to true.
                    openIfEnoughPoints(() -> judge("zxlt-ds-ddd"), () -> openNewPage(E2EFragment.class, "isCall", true));
                }
                break;
            case "AI绘图":
                openNewPage(DrawFragment.class);
                break;
            case "音乐创作":
                openNewPage(MusicFragment.class);
                break;
            case "人声/伴奏提取":
                openNewPage(MusicSeparationFragment.class);
                break;
            case "在线文字识别":
                if (!checkCameraPermission()) {
                    requestPermissionCamera();
                } else {
                    openIfEnoughPoints(() -> judge("tpms-db"), () -> openNewPage(WordFragment.class));
                }
                break;
            case "文本转语音":
                // These two pass the title itself to openNewPage instead of a class.
                openNewPage(function);
                break;
            case "语音转文本":
                openNewPage(function);
                break;
            case "音频转视频":
                openNewPage(Audio2VideoFragment.class);
                break;
            case "视频转音频":
                openNewPage(V2AChooseFragment.class);
                break;
            case "二维码生成与识别":
                openNewPage(QRCodeFragment.class);
                break;
        }
    }

    /**
     * Asks the server whether the user may use the feature with this abbreviation, and waits on a
     * latch until the observer answers. The result travels back through a one-element array
     * because the callback cannot assign a local. A failed request, or a wait interrupted before
     * the answer, yields false.
     */
    private boolean judge(String abbreviation) {
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] result = new boolean[1];
        Api.getInstance().verifyPointsByUserAndAbbreviation(1, abbreviation).subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                Log.i(TAG, "judge result: " + data);
                result[0] = data;
                latch.countDown();
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                result[0] = false;
                latch.countDown();
            }
        });
        Log.i(TAG, "judge: " + "阻塞直到请求完成");
        try {
            // Blocks the calling thread until countDown runs in either callback.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "judge: " + result[0]);
        return result[0];
    }

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Stores the adapter in mBluetoothAdapter for onClick to use; returns false when there is no
     * adapter or Bluetooth is off.
     */
    private boolean checkBleDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) requireActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null) return mBluetoothAdapter.isEnabled();
        return false;
    }

    /**
     * Confirmation for trajectory recording: OK sends stopTrajectoryRecord when the message
     * contains 结束, and startTrajectoryRecord otherwise. The record icon is updated by handler case
     * 71, not here.
     */
    private void showRecordingDialog(String msg) {
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .setOkButton("确定")
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        if (msg.contains("结束")) {
                            sendBluetoothMessage(MsgTag.operation, "stopTrajectoryRecord");
                        } else {
                            sendBluetoothMessage(MsgTag.operation, "startTrajectoryRecord");
                        }
                        dialog.dismiss();
                        return true;
                    }
                })
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                .setCancelButton("取消")
                .setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        dialog.dismiss();
                        return true;
                    }
                })
                .show()
                .setMaskColor(Color.parseColor("#80000000"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the page becomes visible again, asks the device for its recording state so the
        // record icon is current.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i(TAG, "setUserVisibleHint: 发送数据差");
            sendBluetoothMessage(MsgTag.operation, "getTrajectoryRecordStatus");
        }
    }


    /**
     * Shown when a feature needs an activated device; OK opens ScanInputFragment with the current
     * device.
     */
    private void showActiveDialog() {
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle("设备激活")
                .setMessage("设备未激活")
                .setOkButton("确定")
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        openNewPage(ScanInputFragment.class, "device", device);
                        dialog.dismiss();
                        return true;
                    }
                })
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                .setCancelButton("取消")
                .setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        dialog.dismiss();
                        return true;
                    }
                })
                .show();
    }

    /**
     * Shown after a successful bind: onJump opens the device list and onLook the device guide
     * page. Each call replaces guideDialog with a new dialog.
     */
    private void showGuideDialog() {
        guideDialog = new DeviceGuideDialog(requireContext());
        // 设备引导弹窗点击监听
        guideDialog.setOnSureListener(new DeviceGuideDialog.OnSureListener() {
            @Override
            public void onJump() {
                openNewPage(DeviceBindFragment.class);
            }

            @Override
            public void onLook() {
                openNewPage(DeviceGuideFragment.class);
            }
        });
        guideDialog.showDialog();
    }

    /**
     * Registered only from the HUAWEI branch of onClick. When Wi-Fi is reported disabled it calls
     * setWifiEnabled(true) and unregisters itself, so it reacts to one disable event per
     * registration.
     */
    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                Log.e(TAG, "onReceive: 关闭WiFi");
                // WiFi 被关闭时的处理逻辑
                WifiManager wifiManager =
                        (WifiManager) requireContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(true);
                requireContext().unregisterReceiver(this);
            }
        }
    };
    /**
     * Last guide dialog created by showGuideDialog.
     */
    private DeviceGuideDialog guideDialog;
}
