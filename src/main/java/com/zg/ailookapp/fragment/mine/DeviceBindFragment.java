/*
 * Shows the user's bound devices and controls the Bluetooth link to one of them. The device list
 * is fetched from Api into the shared list that MyDeviceAdapter renders. Row buttons start or stop
 * the BLE service through BleClientUtil, unbind a device, or open activation, while QR scans or
 * typed codes bind new devices and then refetch the list. BleEvent messages on the EventBus report
 * connect, disconnect and device data; a connect event saves the chosen device under
 * "connected_device" and cancels a 30-second failure runnable posted on handler. Extra buttons
 * send raw BLE test commands, stream chat replies and play TTS audio.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.common.util.Base64Utils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.utils.GsonUtils;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.utils.DrawableUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ThemeUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.MyDeviceAdapter;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentDeviceBindBinding;
import com.zg.ailookapp.dialog.ConnectDialog;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ConnectedDevice;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.NetModel;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.model.bean.DeviceListBean;
import com.zg.ailookapp.model.bean.Message;
import com.zg.ailookapp.model.bean.TTSbean;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.service.BluetoothBLEService;
import com.zg.ailookapp.test.HttpClientExample;
import com.zg.ailookapp.test.MyMqttService;
import com.zg.ailookapp.test.StreamChatBean;
import com.zg.ailookapp.utils.AppSecreat;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.UserManager;
import com.zg.ailookapp.service.BleClientService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the fragment as an XPage page titled "我的设备" with no transition animation.
 */
@Page(name = "我的设备", anim = CoreAnim.none)
public class DeviceBindFragment extends BaseFragment {

    /**
     * View binding inflated in onCreateContentView; every view access in this class goes through
     * it, so it must exist before any list callback touches the header views.
     */
    FragmentDeviceBindBinding binding;
    private MyDeviceAdapter adapter;
    private BluetoothBLEService bleService;
    /**
     * Computed once in onCreate from the saved device and the live BLE state, and read only at the
     * end of initViews to pick the initial header style.
     */
    private boolean connectStatus = false;
    /**
     * The device being connected or last connected. It is restored from the "connected_device"
     * JSON, replaced on each connect tap, and compared by getDeviceInfoID to choose the
     * highlighted arrow icons and the adapter's connected row.
     */
    private DeviceBean device;
    /**
     * Progress dialog for a connection attempt. A new one is created on each connect tap; the
     * retry button in the failure dialog shows that same instance again, and connect or disconnect
     * events dismiss it.
     */
    private ConnectDialog dialog;
    /**
     * The result dialog from showDialog(String,String), kept so that a newer result can dismiss
     * one still on screen.
     */
    private CustomDialog dialog1;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. It is also handed to bleService.init and carries the connection
     * timeout.
     */
    private Handler handler = new Handler();
    /**
     * Connection timeout, posted 30 000 ms after the BLE service starts. If no MSG_DEV_CONNECT
     * event removes it first, it stops the service and shows the failure dialog, whose retry
     * button posts it again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
           dialog.dismiss();
            BleClientUtil.stopBleService(getContext());
            showDialog("设备连接失败","由于蓝牙错误，设备连接失败！" );        }
    };

    /**
     * Backing list shared by reference with adapter, so positions in click callbacks index it
     * directly. Both fetches clear and refill it, unbind removes from it, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<DeviceBean> list=new ArrayList<>();
    /**
     * Collects streamed chat fragments until one arrives with state 1, then logs the whole reply
     * and resets. Access is synchronized because the stream callbacks run off the main thread.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * Set by checkBleDevice and used right after that check fails, to ask the system to turn
     * Bluetooth on.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentDeviceBindBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes the two msgEvent methods; onDestroy unregisters them.
        EventBusUtils.register(this);
        // One shared BLE service instance, given this fragment's handler before anything else uses
        // it.
        bleService = BluetoothBLEService.getInstance(requireContext());
        bleService.init(handler);
        String connectedDevice = SPUtils.getInstance().getString("connected_device");
        // Both conditions are needed: a saved entry without a live link leaves device null and the
        // header disconnected, even though the stale JSON stays in storage.
        if (!TextUtils.isEmpty(connectedDevice) && BleClientUtil.isConnected()) {
            device = GsonUtils.fromJson(connectedDevice, DeviceBean.class);
            connectStatus = true;
        } else {
            connectStatus = false;
        }
        // Initial list fetch. Its callbacks use adapter, which initViews creates, so the response
        // must arrive after the views are set up; both callbacks also close the loading dialog
        // that initViews opens.
        Api.getInstance().getMyDevice().subscribe(new ApiObserver<DeviceListBean>() {
            @Override
            protected void onSuccess(DeviceListBean deviceListBean) {
                WaitDialog.dismiss();
                Log.i(TAG, "onSuccess1: "+deviceListBean);
                list.clear();
                // An empty result hides the header block and switches the adapter to the empty
                // layout. Otherwise the adapter gets device so it can mark the connected row.
                if(deviceListBean.getResult().isEmpty()){
                    binding.llMyDevice.setVisibility(View.GONE);
                    binding.ivMyDeviceLogo.setVisibility(View.GONE);
                    adapter.setUseEmpty(true);
                    adapter.setEmptyView(R.layout.layout_empty);
                }else{
                    adapter.setUseEmpty(false);
                    adapter.setConnectDevice(device);
                    binding.llMyDevice.setVisibility(View.VISIBLE);
                    binding.ivMyDeviceLogo.setVisibility(View.VISIBLE);
                    list.addAll(deviceListBean.getResult());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                WaitDialog.dismiss();
                Log.i(TAG, "onFailure: "+error.getMessage());
                binding.tvMyDeviceState.setVisibility(View.GONE);
                binding.ivMyDeviceLogo.setVisibility(View.GONE);
                adapter.setEmptyView(R.layout.layout_empty);
            }
        });
    }

    @Override
    protected void initViews() {
        // Closed by the callbacks of the fetch started in onCreate; getData does not show or close
        // it.
        WaitDialog.show("加载中~");
        adapter=new MyDeviceAdapter(list);
        binding.rvMyDevice.setAdapter(adapter);
        binding.rvMyDevice.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Only these four child ids deliver clicks to the listener below; any other view in a row
        // is ignored.
        adapter.addChildClickViewIds(R.id.tv_my_device_look, R.id.tv_my_device_unbind, R.id.tv_my_device_active,R.id.iv_my_device_connect);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // 假设ImageView在LinearLayout内,直接通过getParent查找
                View linearLayout = (View) view.getParent();
                // The position indexes list directly, which matches the adapter because both share
                // the same list instance.
                DeviceBean deviceBean=list.get(position);
                Log.i(TAG, "onItemChildClick1: "+position);
                Log.i(TAG, "onItemChildClick2: "+deviceBean.getDeviceInfoName());
                Log.i(TAG, "onItemChildClick3: "+deviceBean.getArcsoftCodeInfo());
                int id= view.getId();
                // Connect toggle: needs the permission check and Bluetooth being on, in that
                // order, before it acts.
                if(id == R.id.iv_my_device_connect) {
                    if (checkBluetoothPermission()) {
                        if (checkBleDevice()) {
                            //先停止已有的蓝牙服务
                            BleClientUtil.stopBleService(requireContext());
                            // The icon's content description picks the direction: "连接设备" starts a
                            // connection, any other text means disconnect.
                            if(((ImageView)view).getContentDescription().toString().equals("连接设备")){
                                // 初始化对话框
                                dialog = new ConnectDialog(getActivity(), "正在连接设备");
                                // device is assigned before the service starts so the later
                                // connect event saves and highlights this row's device.
                                device = list.get(position);
                                Log.i(TAG, "onItemChildClick: " + device.toString() + "\n" + device.getDeviceSNCode().toLowerCase());
                                BleClientUtil.startBleService(getContext(), device);
                                dialog.showDialog();
                                // Arms the 30-second failure timeout; a MSG_DEV_CONNECT event
                                // cancels it.
                                handler.postDelayed(runnable,30*1000);
                            }else {

                                try{
                                    BleClientUtil.stopBleService(getContext());

                                }catch (Exception e){
                                    // Reached only if stopping throws; the header and adapter are
                                    // then reset here without waiting for a disconnect event.
                                    updateDisconnect();
                                    adapter.setConnectDevice(null);
                                    Log.e(TAG, "关闭服务: "+e.getMessage() );
                                }


                            }
                        } else {
                            XToastUtils.toast("请先打开蓝牙设置~");
                            mBluetoothAdapter.enable();  // 直接请求打开蓝牙
                        }
                    } else {
                        XToastUtils.toast("请授予蓝牙权限~");
                        requestPermissionBluetooth();
                    }

                }else  if(id == R.id.tv_my_device_look) {
                    // 展示详情
                    View detail = linearLayout.findViewById(R.id.ll_my_device_detail);
                    Drawable drawable;
                    // Toggles the row's detail panel. A collapsed panel opens with the "putaway"
                    // icon, an open one closes with the "pulldown" icon, and each uses its
                    // "connected" variant when this row's id equals device's id.
                    if (detail.getVisibility() == View.GONE) {
                        detail.setVisibility(View.VISIBLE);
                        if(device!=null && device.getDeviceInfoID()==deviceBean.getDeviceInfoID()){
                            drawable= getContext().getDrawable(R.drawable.ic_putaway_connected);
                        }else {
                            drawable = getContext().getDrawable(R.drawable.ic_putaway);
                        }
                    } else {
                        detail.setVisibility(View.GONE);
                        if(device!=null && device.getDeviceInfoID()==deviceBean.getDeviceInfoID()){
                            drawable= getContext().getDrawable(R.drawable.ic_pulldown_connected);
                        }else {
                            drawable = getContext().getDrawable(R.drawable.ic_pulldown);
                        }
                    }
                    // 设置图标大小
                    drawable.setBounds(0, 0, 30, 30); // 设置图标的大小
                    // 将图标设置为 TextView 的左侧图标
                    ((TextView) view).setCompoundDrawables(drawable, null, null, null);
                } else if(id == R.id.tv_my_device_unbind) {
                    // 解绑
                    MessageDialog.build().setStyle(IOSStyle.style())
                            .setTheme(DialogX.THEME.LIGHT)
                            .setTitle("提示")
                            .setMessage("您确定要解绑设备“"+deviceBean.getDeviceInfoName()+"”？")
                            .setOkButton("确定")
                            .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                            .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                            .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                            .setCancelButton("取消")
                            .setOkButtonClickListener((dialog, v) -> {
                                // Unbind runs only after confirmation. On a true result the row is
                                // removed by object, the saved connected device is cleared, and
                                // the BLE service is stopped whether or not this row was the
                                // connected one.
                                Api.getInstance().deviceInfoUnbind(deviceBean.getDeviceInfoID()).subscribe(new ApiObserver<Boolean>() {
                                    @Override
                                    protected void onSuccess(Boolean aBoolean) {
                                        if(aBoolean){
                                            list.remove(deviceBean);
                                            adapter.notifyDataSetChanged();
                                            SPUtils.getInstance().remove("connected_device");
                                            //解绑之后如果有蓝牙连接，需要断开
                                            BleClientUtil.stopBleService(getContext());
                                        }
                                    }
                                });
                                // Returning false from a DialogX button listener does not block
                                // the dialog's own dismissal, so it closes after the tap.
                                return false;
                            })
                            .show().setMaskColor(Color.parseColor("#80000000"));
                } else  if(id == R.id.tv_my_device_active) {
                    // 跳转激活页面
                    openNewPage(ScanInputFragment.class, "device", deviceBean);
                }



            }

        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

            }
        });


        binding.btnAddSn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "onClick: ***---***");
                // Sends the typed text as a one-element list of user Message objects. Each string
                // the callback receives is parsed as a StreamChatBean and added to stringBuilder.
                Message message=new Message("user",binding.etForgetPhone.getText().toString());
                List<Message> messages=new ArrayList<>();
                messages.add(message);
                RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(messages));

                Map<String,String> headerMap=new HashMap<>();
                HttpClientExample.postAsync(Api.lanHost + "/api/AI/GetChatStream", GsonUtils.toJson(messages), "application/json",  headerMap,s -> {
                    System.out.println("Received: " + s);
                    StreamChatBean streamChatBean=GsonUtils.fromJson(s,StreamChatBean.class);
                    // Callbacks can arrive on a worker thread, so the builder is locked while a
                    // fragment is appended and possibly flushed.
                    synchronized (stringBuilder) {
                        stringBuilder.append(streamChatBean.getObj().getContent());
                        if(streamChatBean.getObj().getState()==1){
                            Log.i(TAG, "收到: "+stringBuilder.toString());
                            stringBuilder.setLength(0);
                        }
                    }
                }).exceptionally(e -> {
                    System.err.println("Error: " + e.getMessage());
                    return null;
                });



            }
        });

        //绑定事件总线
        EventBusUtils.register(this);
        binding.btnAddSn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "onClick: "+System.currentTimeMillis());
                // Sends the typed text with MyMqttService.CLIENTID; a toast appears only when the
                // API returns true.
                Api.getInstance().getChatMQTT(binding.etForgetPhone.getText().toString(), MyMqttService.CLIENTID).subscribe(new ApiObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if(aBoolean){
                            ToastUtils.toast(requireContext(),"结束");
                        }
                    }
                });

            }
        });
        binding.btnAddSn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read timeout applies to each read of the streamed body, so a gap of more than 60
                // s between lines ends the stream with an IOException caught below. Connect and
                // write allow 120 s each.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(120, TimeUnit.SECONDS)  // 连接超时
                        .writeTimeout(120, TimeUnit.SECONDS)    // 写超时
                        .readTimeout(60, TimeUnit.SECONDS)     // 读超时
                        .build();
                Message message=new Message("user",binding.etForgetPhone.getText().toString());
                List<Message> messages=new ArrayList<>();
                messages.add(message);
                RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(messages));
                // Same chat endpoint as btnAddSn1, signed with the header from
                // AppSecreat.APISign().
                Request request=new Request.Builder()
                        .url(Api.lanHost + "/api/AI/GetChatStream")
                        .post(requestBody)
                        .header("Sign", AppSecreat.APISign())
                        .build();
                // OkHttp runs these callbacks on its own background thread, so they only log and
                // never touch views.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.i("zxd", "onFailure111: "+e.getMessage());


                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response){
                        // try-with-resources closes the body on every exit, including the early
                        // return for a non-2xx code, which frees the connection.
                        try (ResponseBody responseBody = response.body()) {
                            if (!response.isSuccessful()) {
                                Log.i("zxd", "onFailure222: "+new IOException("Unexpected code " + response));
                                return;
                            }
                            // 使用 BufferedReader 读取流数据
                            try (BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(responseBody.byteStream(), StandardCharsets.UTF_8))) {

                                String line;

                                // readLine blocks until the server sends the next line or ends the
                                // stream; each line must be a complete StreamChatBean JSON object.
                                while ((line = reader.readLine()) != null) {
                                    // 实时处理和打印每一行数据
                                    StreamChatBean streamChatBean=GsonUtils.fromJson(line,StreamChatBean.class);
                                    synchronized (stringBuilder) {
                                        stringBuilder.append(streamChatBean.getObj().getContent());
                                        // State 1 marks the final fragment: the collected reply is
                                        // logged and the builder emptied for the next reply.
                                        if(streamChatBean.getObj().getState()==1){
                                            Log.i(TAG, "收到***: "+stringBuilder.toString());
                                            stringBuilder.setLength(0);
                                        }
                                    }

                                }
                            }
                        }catch (IOException e){
                            Log.i("zxd", "onFailure333: "+e.getMessage());
                        }

                    }


                });


            }
        });



        binding.btnBindConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo user = UserManager.getInstance().user;

                // Binds with the current user's ID and the literal arguments given; only a true
                // result shows the success toast.
                Api.getInstance().deviceBind(user.getUserID(), "123456789",
                        "987654321", "0123").subscribe(new ApiObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if(aBoolean){
                            ToastUtils.toast(requireContext(),"绑定成功~");
                        }
                    }
                });

            }
        });

        binding.btnTts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取tts音频
                Api.getInstance().getTTS("今天天气很好","pcm").subscribe(new ApiObserver<TTSbean>() {
                    @Override
                    protected void onSuccess(TTSbean bean) {
                        Log.i(TAG, "onSuccess: "+bean);
                        // The TTS response carries Base64 text that decodes to raw PCM bytes.
                        byte[] audioData= Base64Utils.decode(bean.getData());
                        // 1. 创建音频属性（必须匹配 PCM 数据格式）
                        AudioAttributes attributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build();

                        // 2. 配置 PCM 音频格式（关键参数！）
                        AudioFormat format = new AudioFormat.Builder()
                                .setSampleRate(24000)                          // 采样率（如 44100, 48000）
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)    // 16位 PCM
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)   // 单声道（立体声用 CHANNEL_OUT_STEREO）
                                .build();
                        // 3. 创建 AudioTrack（静态模式）
                        if (mAudioTrack != null) {
                            // The previous track is released before it is replaced, so its native
                            // audio resources are freed when a new clip arrives.
                            mAudioTrack.release();
                        }
                        // In static mode the buffer is sized exactly to the clip, and all data
                        // must be written before play starts.
                        mAudioTrack = new AudioTrack(
                                attributes,
                                format,
                                audioData.length,              // 缓冲区大小
                                AudioTrack.MODE_STATIC,         // 静态模式，先写入数据再播放
                                0                               // 自动生成 Session ID
                        );
                        mAudioTrack.write(audioData,0,audioData.length);

                        mAudioTrack.play();
                    }
                });

            }
        });

        binding.btnScan.setOnClickListener(v -> {
            // The scan result comes back through onActivityResult with REQ_CODE.
            XQRCode.startScan(this, REQ_CODE);
        });




        binding.btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleService.startScan();
            }
        });

        binding.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the BLE test-command picker.
                showDialog();
            }
        });





        // 初始化连接状态
        if(connectStatus){

            updateConnect();
        }else{
            updateDisconnect();
        }


    }

    /**
     * Disconnected header: fixed text, name hidden, dark circle and the default robot image.
     * updateConnect is its counterpart.
     */
    private void updateDisconnect() {
        binding.tvMyDeviceState.setText("当前未连接设备");
        binding.tvMyDeviceName.setVisibility(View.GONE);
        BackUtils.circle(binding.myDevice, Color.parseColor("#3A3A3A"));
        binding.ivMyDeviceLogo.setImageResource(R.mipmap.robot_default);
    }



    private void updateConnect() {
        binding.tvMyDeviceState.setText("已连接设备");
        // Falls back to "AILOOK" when no device object is known.
        binding.tvMyDeviceName.setText(device!=null?device.getDeviceInfoName():"AILOOK");
        binding.tvMyDeviceName.setVisibility(View.VISIBLE);
        BackUtils.circle(binding.myDevice, Color.parseColor("#F9D485"));
        binding.ivMyDeviceLogo.setImageResource(R.mipmap.robot);
    }

    /**
     * Shared by every XQRCode.startScan call and matched in onActivityResult.
     */
    private static final int REQ_CODE = 1001;





    /**
     * Plain String events are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String event) {
        Log.i(TAG, "eventBus---: "+event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
            if (requestCode == REQ_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    Log.e(TAG, "onActivityResult: "+data );
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        if (bundle.getInt("result_type") == 1) {
                            String result = bundle.getString("result_data");
                            Log.i(TAG, "onActivityResult: 收到结果="+result);
                            Api.getInstance().deviceBind1(result.split(";")[0]).subscribe(new ApiObserver<Boolean>() {
                                @Override
                                protected void onSuccess(Boolean aBoolean) {
                                    if(aBoolean){
                                        getData();
                                    }
                                }
                            });
                        } else if (bundle.getInt("result_type") == 2) {
                            ToastUtils.toast(requireContext(),"解析二维码失败");
                        }
                    }
                }
            }
    }

    /**
     * Picker of BLE test commands. items and values are parallel arrays of 21 entries each:
     * tapping item i sends values[i] unchanged. Adding a command means adding to both arrays at
     * the same index.
     */
    private void showDialog( ) {
        final String [] items = new String[]{"获取设备配置项","APP发送配置信息","获取WIFI配置项","app发送wifi名称和密码","关闭设备wifi开关","app控制设备音量增加","app控制设备音量减小",
                "获取设备电量","设备开始更新指令","app获取蓝牙音频设备列表指令","app发送选择蓝牙耳机设备mac","发送导航指令","人脸注册指令","发送图片数据","获取人脸注册列表","app发送删除人脸数据",
                "照明灯控制指令","警示灯控制指令","驻车控制指令","控制设备播报语音","发送设备激活码"};
        final String [] values = new String[]{"@@|10000000C|2|getSetting","@@|100000150|1|{isDebugLog:true, isDemoMode:true, isVoice:true, speechRate:15, isSceneIdentify:false, videoNumber:3, isAvoiding:true, isLfetHand:true, isFaceDetect:true, isOcrDetect:false, obstacleRange:80, obstacleSideRange:30, isAssisted:false, isUpDown:true, bottomRange:80, topRange:100, stepDistance:50, heightDistance:180, shoulderDistance:50}","@@|100000009|2|getWifi","@@|10000002d|4|{\"name\":\"ExampleNet\",\"password\":\"changeme\"}"
                ,"@@|10000000B|2|closeWifi","@@|10000000A|2|volumeUp","@@|10000000C|2|volumeDown"
        ,"@@|10000000C|2|getBattery","@@|10000000B|2|startUpdate","@@|10000000D|2|getBleList"
        ,"@@|10000000C|7|{\"name\":\"小米耳机air2\",\"mac\":\"00:11:22:33:44:55\"}"
        ,"@@|100000027|8|{\"latitude\":39.894914,\"longitude\":116.322062}"
        ,"@@|100000027|51|{\"userName\":\"张三\",\"userRelation\":\"同事\"}"
        ,"@@|2000572C8|图片数据","@@|100000009|2|getFaceList"
        ,"@@|100000027|53|{\"id\":\"1\",\"userName\":\"张三\",\"userRelation\":\"同事\"}"
        ,"@@|100000004|31|1"
        ,"@@|100000004|32|1"
        ,"@@|100000004|33|1"
        ,"@@|10000001D|34|你好，很高兴认识你"
                ,"@@|100000004|35|{\"hr_ackey\":\"YOUR_HR_ACKEY\",\"hr_appid\":\"YOUR_HR_APPID\",\"hr_sdkkey\":\"YOUR_HR_SDKKEY\"}"};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("我是标题")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       // Only logged. This is the string's character count minus 13, in base 16; a
                       // 30-character value gives 17, logged as "11".
                       String len=Integer.toString(values[which].length()-13,16);
                       Log.i("zxd", "数据长度: "+(values[which].length()-13)+"\t\t"+len);
                                // 在Java中，可以使用StandardCharsets.UTF_8
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs sendData on a new thread instead of the dialog's
                                        // click thread. getBytes uses UTF-8, so each Chinese
                                        // character becomes 3 bytes and the byte count can exceed
                                        // the character count logged above.
                                        bleService.sendData(values[which].getBytes(StandardCharsets.UTF_8));

                                    }
                                }).start();

                        dialog.dismiss(); // 手动关闭对话框
                    }
                });
        builder.show();

    }


    /**
     * Pop-up menu anchored under view with two choices: scan a QR code, or type an SN code into a
     * dialog. Both choices lead to deviceBind1 and getData.
     */
    public void showPopupWindow(View view) {
        // 加载布局文件
        View popupView = LayoutInflater.from(requireContext()).inflate(R.layout.popup_menu, null);

        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true // 可聚焦
        );

        // A transparent background together with outside-touchable lets a tap outside close the
        // pop-up.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true); // 点击外部关闭

        LinearLayout menu1 = popupView.findViewById(R.id.menu1);
        AppCompatImageView icon1 = popupView.findViewById(R.id.icon);
        TextView title1 = popupView.findViewById(R.id.title);
        icon1.setImageResource(R.drawable.ic_scan);
        title1.setText("扫码");

        LinearLayout menu2 = popupView.findViewById(R.id.menu2);
        AppCompatImageView icon2 = popupView.findViewById(R.id.icon2);
        TextView title2 = popupView.findViewById(R.id.title2);
        icon2.setImageResource(R.drawable.ic_input);
        title2.setText("输入SN码");

        ImageView closeView = popupView.findViewById(R.id.iv_close);
        AccessibilityManager am = (AccessibilityManager) requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isAccessibilityEnabled = am.isEnabled();
        // The close icon is shown only when accessibility services are on; otherwise it stays
        // hidden and outside taps close the pop-up.
        if(isAccessibilityEnabled){
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(v1 -> {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            });

        }else {
            closeView.setVisibility(View.GONE);
        }

        menu1.setOnClickListener(v13 -> {
            // 处理菜单项1点击事件
            XQRCode.startScan(this, REQ_CODE);
            popupWindow.dismiss();
        });

        menu2.setOnClickListener(v12 -> {
            // 处理菜单项2点击事件
            CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    ImageView iv_cancle = (ImageView) v.findViewById(R.id.iv_cancle);
                    iv_cancle.setVisibility(View.VISIBLE);
                    TextView tv_error_msg = (TextView) v.findViewById(R.id.tv_error_msg);
                    TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                    EditText et_code=v.findViewById(R.id.et_code);
                    iv_cancle.setOnClickListener(v1_ -> {
                        dialog.dismiss();
                    });

                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String code= et_code.getText().toString();
                                if(TextUtils.isEmpty(code)){
                                    ToastUtils.toast(getContext(),"输入的内容不能为空");
                                    return;
                                }

                                // 网络请求
                                Api.getInstance().deviceBind1(code).subscribe(new ApiObserver<Boolean>() {
                                    @Override
                                    protected void onSuccess(Boolean aBoolean) {
                                        if(aBoolean){
                                            getData();
                                        }
                                    }
                                });
                                dialog.dismiss();
                            }
                        });

                }
            }).setMaskColor(Color.parseColor("#80000000"));
            popupWindow.dismiss();
        });


        // 获取锚点View（必须已完成布局）
        view.post(() -> {
// 获取view的屏幕位置
            int[] location = new int[2];
            view.getLocationOnScreen(location);  // [x, y]

// 计算弹窗右对齐的X坐标（view的右边缘位置）
            int viewRightX = location[0] + view.getWidth();  // 屏幕绝对坐标

// 先测量弹窗尺寸（必须先测量才能获取宽度）
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupWidth = popupView.getMeasuredWidth();


// 计算最终偏移量（相对于view的位置）
            int xOffset = viewRightX - popupWidth - location[0];
            int yOffset = 0;  // 紧贴view底部（可根据需要修改）

// 显示弹窗（右对齐+顶部对齐）
            popupWindow.showAsDropDown(
                    view,
                    xOffset,
                    yOffset,
                    Gravity.START
            );
        });
    }
    /**
     * Same refresh as the onCreate fetch without the loading dialog; called after a successful
     * bind from a scan or a typed code.
     */
    private void getData(){
        Api.getInstance().getMyDevice().subscribe(new ApiObserver<DeviceListBean>() {
            @Override
            protected void onSuccess(DeviceListBean deviceListBean) {
             Log.i(TAG, "onSuccess1: "+deviceListBean);
             list.clear();
             if(deviceListBean.getResult().isEmpty()){
                 binding.llMyDevice.setVisibility(View.GONE);
                 binding.ivMyDeviceLogo.setVisibility(View.GONE);
                 adapter.setUseEmpty(true);
                 adapter.setEmptyView(R.layout.layout_empty);
             }else{
                 adapter.setUseEmpty(false);
                 adapter.setConnectDevice(device);
                 binding.llMyDevice.setVisibility(View.VISIBLE);
                 binding.ivMyDeviceLogo.setVisibility(View.VISIBLE);
                 list.addAll(deviceListBean.getResult());
             }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                Log.i(TAG, "onFailure: "+error.getMessage());
                binding.tvMyDeviceState.setVisibility(View.GONE);
                binding.ivMyDeviceLogo.setVisibility(View.GONE);
                adapter.setEmptyView(R.layout.layout_empty);
            }
        });
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        TitleBar.ImageAction action = new TitleBar.ImageAction(R.drawable.ic_add_device) {
            @Override
            @SingleClick
            public void performAction(View view) {
                // The title-bar add action opens the same QR scan as the pop-up menu.
                XQRCode.startScan(DeviceBindFragment.this, REQ_CODE);

            }
        };
        titleBar.addAction(action);

        // Gives the image action a spoken label for screen readers.
        titleBar.getViewByAction(action).setContentDescription("添加设备");

        titleBar.setBackgroundColor(Color.parseColor("#EBEBEB"));
        titleBar.setTitleColor(Color.parseColor("#3A3A3A"));

         // The back arrow is tinted dark and the status bar switched to light mode so both stay
         // visible on the light #EBEBEB bar.
         Drawable drawable = DrawableUtils.getSupportRTLDrawable(getContext(), ThemeUtils.resolveDrawable(getContext(), R.attr.xui_actionbar_ic_navigation_back));
        drawable.setTint(Color.parseColor("#3A3A3A"));
        StatusBarUtils.setStatusBarLightMode(requireActivity());
        titleBar.setLeftImageDrawable(drawable);
        titleBar.getLeftText().setContentDescription("返回");
        return titleBar;
    }
    @Override
    public void onDestroy() {
        // The pending timeout is removed first so it cannot fire after the fragment is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
        //取消绑定事件总线
        EventBusUtils.unregister(this);
    }
    /**
     * BLE status events, delivered on the main thread. Connect and disconnect update the header,
     * the adapter and the saved state, then post true or false on the bus; message events store
     * device data under the "tmp_" keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent event) {
        if(event.getCode()==BleClientService.MSG_DEV_CONNECT){
            if(dialog!=null){

                dialog.dismiss();
            }
            updateConnect();
            adapter.setConnectDevice(device);
            // Saved so the next onCreate can restore the device, but only while BleClientUtil
            // still reports a live connection.
            SPUtils.getInstance().put("connected_device",GsonUtils.toJson(device));
            showDialog("设备连接成功","" );
            EventBusUtils.post(true);
            handler.removeCallbacks(runnable);
        }else if(event.getCode()==BleClientService.MSG_DEV_DISCONNECT){
            if(dialog!=null){

                dialog.dismiss();
            }
            updateDisconnect();
            adapter.setConnectDevice(null);
            XToastUtils.info("已断开连接~");
            // The cached network, battery and volume values are reset when the link drops.
            SPUtils.getInstance().put("tmp_net","");
            SPUtils.getInstance().put("tmp_battery","");
            SPUtils.getInstance().put("tmp_volume",0);
            EventBusUtils.post(false);

        }else if(event.getCode()==BleClientService.MSG_DEV_MESSAGE){
            ControlModel controlModel = event.getControlModel();
            XLogUtils.ld(TAG,"msgEvent 接收："+controlModel.toString());
            switch (controlModel.getMsgTag()){
                case MsgTag.network:
                    NetModel netModel= GsonUtils.fromJson(controlModel.getMsg(),NetModel.class);
                    // The message is parsed into NetModel and serialized again before it is
                    // stored.
                    SPUtils.getInstance().put("tmp_net",GsonUtils.toJson(netModel));
                    break;
                case MsgTag.voltage:
                    // Only "a@b" payloads are stored: "85@1" becomes ConnectedDevice(85, 1),
                    // messages without '@' are ignored, and non-numeric parts make parseInt throw.
                    if(controlModel.getMsg().contains("@")) {
                        String[] data = controlModel.getMsg().split("@");
                        ConnectedDevice connectedDevice = new ConnectedDevice (Integer.parseInt(data[0]), Integer.parseInt(data[1]));
                        SPUtils.getInstance().put("tmp_battery",GsonUtils.toJson(connectedDevice));

                    }
                    break;
                case MsgTag.volume:
                    Log.i(TAG, "msgEvent:volume= "+controlModel.getMsg());
                    // The payload must be a plain integer, or parseInt throws
                    // NumberFormatException.
                    SPUtils.getInstance().put("tmp_volume",Integer.parseInt(controlModel.getMsg()));
                    break;
            }
        }
    }
    /**
     * Result dialog for a connection attempt. An empty errorStr gives the success style. The exact
     * titles "设备连接成功" and "设备连接失败" choose which buttons show, and on the failure title the
     * positive button starts a retry.
     */
    private void showDialog(String titleStr,String errorStr) {
        if(dialog1!=null){
            if(dialog1.isShow()){
                dialog1.dismiss();
            }
        }
        dialog1 = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_acquaintance) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                ImageView iv_status = (ImageView) v.findViewById(R.id.iv_status);
                ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancle);
                iv_cancel.setOnClickListener(v1 -> {
                    dialog.dismiss();
                });
                iv_cancel.setContentDescription("关闭弹窗");
                TextView tv_error_msg = (TextView) v.findViewById(R.id.tv_error_msg);
                TextView tv_negative = (TextView) v.findViewById(R.id.tv_negative);
                TextView tv_positive = (TextView) v.findViewById(R.id.tv_positive);
                tv_name.setText(titleStr);
                if(TextUtils.isEmpty(errorStr)){
                    tv_error_msg.setVisibility(View.GONE);
                    iv_status.setImageResource(R.drawable.ic_face_success);
                    tv_positive.setText("确定");

                }else {
                    iv_status.setImageResource(R.drawable.ic_face_failure);
                    tv_error_msg.setVisibility(View.VISIBLE);
                    tv_error_msg.setText(errorStr);
                    tv_positive.setText("重新连接");

                }
                ImageView iv_gap=v.findViewById(R.id.iv_gap);
                ImageView split_horizontal=v.findViewById(R.id.split_horizontal);

                // Exact string matches: a title other than these two keeps both buttons visible.
                if(titleStr.equals("设备连接成功")){
                    tv_negative.setVisibility(View.GONE);
                    iv_gap.setVisibility(View.GONE);
                    iv_cancel.setVisibility(View.VISIBLE);
                }else if(titleStr.equals("设备连接失败")){
                    iv_status.setImageResource(R.drawable.ic_face_failure);
                    tv_error_msg.setVisibility(View.VISIBLE);
                    tv_error_msg.setText(errorStr);
                    tv_negative.setVisibility(View.GONE);
                    iv_gap.setVisibility(View.GONE);
                    iv_cancel.setVisibility(View.VISIBLE);
                    tv_positive.setText("重新连接");

                }
                tv_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(titleStr.equals("设备连接成功")){

                        }
                        else if(titleStr.equals("设备连接失败")){
                            // Retry repeats the connect-tap sequence for the same device: start
                            // the service, show the progress dialog, and arm the 30-second timeout
                            // again.
                            BleClientUtil.startBleService(getContext(), device);
                            // Qualified with DeviceBindFragment.this because the onBind parameter
                            // named dialog hides the ConnectDialog field.
                            DeviceBindFragment.this.dialog.showDialog();
                            handler.postDelayed(runnable,30*1000);
                        }

                        dialog.dismiss();
                    }
                });

            }



        }).setMaskColor(Color.parseColor("#80000000"));


    }

    /**
     * 蓝牙设备是否开启
     */
    private boolean checkBleDevice() {
        // Returns false when the device has no Bluetooth adapter or when it is turned off, and
        // caches the adapter in mBluetoothAdapter either way.
        boolean result = false;
        final BluetoothManager bluetoothManager =
                (BluetoothManager) requireActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null) {
            result = mBluetoothAdapter.isEnabled();
        }
        return result;
    }

    /**
     * Track from the most recent TTS playback, kept so the next playback can release it.
     */
    private AudioTrack mAudioTrack;
}
