/*
 * Builds the account tab: a coin balance, a tools-visibility switch confirmed by the server,
 * setting rows, a grid of page shortcuts, a scan action in the title bar and two bottom-aligned
 * voice pickers. Taps on rows, grid items and the scan action enter public wrappers. Each wrapper
 * fills an AndroidAOP join point and runs it, and the join point's invoker then calls the matching
 * $$AndroidAOP method that holds the real behaviour. Every view is reached through binding, so
 * onCreateContentView must run before initViews and initListeners. EventBus is registered in
 * onCreate and unregistered in onDestroy, and in between UserInfo events reach msgEvent.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.SpeechUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.ThemeUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.ScanCodeActivity;
import com.zg.ailookapp.adapter.WidgetItemAdapter;
import com.zg.ailookapp.aop.NamedInvokeMethod;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentMineBinding;
import com.zg.ailookapp.fragment.AboutFragment;
import com.zg.ailookapp.fragment.base.AppHomeFragment;
import com.zg.ailookapp.fragment.coin.CoinDetailFragment;
import com.zg.ailookapp.fragment.mine.voice.VoiceAdapter;
import com.zg.ailookapp.fragment.mine.voice.VoiceItem;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.WifiModel;
import com.zg.ailookapp.model.bean.DeviceListBean;
import com.zg.ailookapp.model.bean.GlobalTTSBean;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.TTSHelper;
import com.zg.ailookapp.utils.ToolsUtils;
import com.zg.ailookapp.utils.UserManager;
import com.zg.ailookapp.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */

@Page(name = "我的", anim = CoreAnim.none)
public class MineFragment extends AppHomeFragment implements RecyclerViewHolder.OnItemClickListener<PageInfo>, View.OnClickListener {
    /**
     * Set in onCreateContentView; every handler below reads views through it, so it must not be
     * used before inflation.
     */
    FragmentMineBinding binding;

    /**
     * return root view of inflating
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // The boolean parameter goes straight through as the binding's attach-to-parent flag, and
        // the binding root becomes the fragment's content.
        binding = FragmentMineBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Fills the shortcut grid first, so its adapter is in place before the switch and click
        // wiring below.
        initRecyclerView();
        // Gives the charge button fully rounded corners, with a 22dp radius converted to pixels,
        // on a white fill.
        BackUtils.allRoundedCorner(binding.tvMyCoinCharge,
                SizeUtils.dp2px(22), Color.WHITE);

        // Charging is not done in the app; the tap only shows an info toast.
        binding.tvMyCoinCharge.setOnClickListener(v -> XToastUtils.info("请到公众号进行充值"));

        binding.tvMyCoinCheck.setOnClickListener(v -> {
            openNewPage(CoinDetailFragment.class);
        });

        // Restores the last confirmed choice from the "commonTools" preference, which defaults to
        // true when it has never been stored.
        binding.tvCommontools
                .setSwitchIsChecked(SPUtils.getInstance().getBoolean("commonTools", true), false);
        // The content description mirrors the switch state so screen readers announce shown or
        // hidden rather than just on or off.
        if (binding.tvCommontools
                .getSwitchIsChecked()) {
            binding.tvCommontools.setContentDescription("常用工具显示");
        } else
            binding.tvCommontools.setContentDescription("常用工具隐藏");
        // A toggle becomes final only after the server accepts it. A code "200" reply persists the
        // choice; any other code or a failure flips the switch back to its previous value.
        binding.tvCommontools.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Disabling the switch blocks a second toggle while the request is in flight; both
                // callbacks re-enable it.
                binding.tvCommontools.setEnabled(false);
                Api.getInstance().setUserUpdateInfoTool(isChecked).subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: " + s.toString());
                        // The reply arrives as a raw JSON string and is parsed into BaseResponse
                        // here, and its code is compared as the string "200".
                        BaseResponse baseResponse = GsonUtils.fromJson(s, BaseResponse.class);
                        binding.tvCommontools.setEnabled(true);
                        if (baseResponse.getCode().equals("200")) {
                            binding.tvCommontools.setContentDescription("常用工具" + (isChecked ? "显示" : "隐藏"));
                            // The preference, the in-memory user and the saved user info are
                            // updated together, so the next initViews restores the same state.
                            SPUtils.getInstance().put("commonTools", isChecked);
                            UserManager.getInstance().user.setShowFun(isChecked);
                            UserManager.getInstance().updateInfo();
                            // EventBus subscribers receive the user's common function data when
                            // tools are shown, or an empty string when they are hidden.
                            EventBusUtils.post(isChecked ? UserManager.getInstance().user.getCommonFun() : "");

                        } else {
                            // A rejected change flips the switch back; the preference and the user
                            // object stay as they were.
                            binding.tvCommontools.setSwitchIsChecked(!isChecked, false);
                        }
                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable httpThrowable) {
                        super.onFailure(httpThrowable);
                        binding.tvCommontools.setEnabled(true);
                        // A network failure gets the same rollback as a rejected reply after the
                        // base class handles the error.
                        binding.tvCommontools.setSwitchIsChecked(!isChecked, false);

                    }
                });

            }
        });

    }

    @Override
    protected void initListeners() {
        // Every row shares this fragment as its listener, so each one is routed through the single
        // onClick wrapper and dispatched by id.
        binding.tvSelf.setOnClickListener(this);
        binding.tvAccount.setOnClickListener(this);
        binding.tvDevice.setOnClickListener(this);
        binding.tvGoods.setOnClickListener(this);
        binding.tvUpdate.setOnClickListener(this);
        binding.tvGuide.setOnClickListener(this);
        binding.tvSuggestion.setOnClickListener(this);
        binding.tvDeviceSuggestion.setOnClickListener(this);
        binding.tvAbout.setOnClickListener(this);
        binding.tvUploadlog.setOnClickListener(this);
        // A long press opens TestFragment directly, without passing through onClick or its
        // repeat-click aspect. Returning true consumes the press, so no ordinary click follows it.
        binding.tvSuggestion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openNewPage(TestFragment.class);
                return true;
            }
        });
        binding.tvVoice.setOnClickListener(this);
    }


    /**
     * One handler serves every row registered in initListeners and dispatches on the view id.
     */
    // 点击经 AOP 切面（防重复点击）分发到实际处理方法
    @SingleClick(1500)
    @Override
    @AopKeep
    public void onClick(View v) {
        // On the first call the join point is not yet initialised, so it is given the argument
        // classes, parameter names, return type and invoker. Later calls only refresh the target
        // and the arguments. joinPointExecute then runs the matching aspects, here the
        // @SingleClick(1500) one, which may let the call reach the invoker and the body below.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint(
                    "com_zg_ailookapp_fragment_mine_MineFragment$Invokef272d790885e746ae526a028447ea521",
                    MineFragment.class, this, "onClick", "onClick$$07d26d2b3a98c8ae15d3905804d11841$$AndroidAOP", false);
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new MineFragment$Invokef272d790885e746ae526a028447ea521());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // rethrow never returns normally; writing it after throw keeps the catch block
            // terminating while the original throwable escapes unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the type variable is unchecked and erased, so any Throwable, checked or not,
     * leaves this method as itself without being wrapped. The RuntimeException return type exists
     * only so callers can write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The real click behaviour, reached only through the join point's invoker. It switches on the
     * id of the tapped row and ignores any other id.
     */
    @AopKeep
    public final void onClick$$07d26d2b3a98c8ae15d3905804d11841$$AndroidAOP(View v) {
        switch (v.getId()) {
            case R.id.tv_self:
                //个人资料
                openNewPage(UserInfoFragment.class);
                break;
            case R.id.tv_account:
                //账号安全
                openNewPage(AccountSafeFragment.class);
                break;
            case R.id.tv_device:
                //设备
                openNewPage(DeviceBindFragment.class);
                break;
            case R.id.tv_device_suggestion:
                // The wait dialog covers the device lookup and is dismissed in both success and
                // failure.
                WaitDialog.show("请稍后~");
                Api.getInstance().getMyDevice().subscribe(new ApiObserver<DeviceListBean>() {
                    @Override
                    protected void onSuccess(DeviceListBean deviceListBean) {
                        WaitDialog.dismiss();
                        // With no bound device, a dialog offers to open binding; "是" opens
                        // DeviceBindFragment and "否" only closes the dialog. With one or more
                        // devices, the guide opens instead.
                        if (deviceListBean.getResult().isEmpty()) {
                            MessageDialog.build()
                                    .setStyle(IOSStyle.style())
                                    .setTheme(DialogX.THEME.LIGHT)
                                    .setTitle("提示")
                                    .setMessage("您尚未绑定设备，是否前往绑定？")
                                    .setOkButton("是")
                                    .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                        @Override
                                        public boolean onClick(MessageDialog baseDialog, View v) {
                                            openNewPage(DeviceBindFragment.class);
                                            baseDialog.dismiss();
                                            return true;
                                        }
                                    })
                                    .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                    .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                    .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                                    .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                                    .setCancelButton("否")
                                    .setBackgroundColor(Color.WHITE)
                                    .show();
                        } else {
                            openNewPage(DeviceGuideFragment.class);
                        }
                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable httpThrowable) {
                        // The base observer handles the error first; then the wait dialog is
                        // closed so it does not stay on screen.
                        super.onFailure(httpThrowable);
                        WaitDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_goods:
                //我的权益
                ToolsUtils.goWeb(getContext(), Api.baseUrl + "Agreement/stake?UserToken="
                        + SPUtils.getInstance().getString("userToken"));
                break;
            case R.id.tv_update:
                //更新
                if (!BleClientUtil.isSucess()) {
                    XToastUtils.info("请先连接设备");
                    return;
                }
                // Sends the "getUpdate" operation over Bluetooth and toasts straight away; no
                // reply is awaited here.
                sendBluetoothMessage(MsgTag.operation, "getUpdate");
                XToastUtils.info("正在查询，请稍等~");
                break;

            case R.id.tv_guide:
                //向导
                openNewPage(GuideFragment.class);
                break;
            case R.id.tv_suggestion:
                //建议反馈
                openNewPage(FeedbackFragment.class);
                break;
            case R.id.tv_about:
                //关于我们
                openNewPage(AboutFragment.class);
                break;
            case R.id.tv_uploadlog:
                //上传日志
                openNewPage(UploadlogFragment.class);
                break;
            case R.id.tv_voice:
                //声音配置
                Api.getInstance().getTTSs().subscribe(new ApiObserver<List<GlobalTTSBean>>() {
                    @Override
                    protected void onSuccess(List<GlobalTTSBean> globalTTSBean) {

                        showVoiceDialog("设置播报音色", globalTTSBean);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * showDialog reads this field to decide which of its three boxes starts checked: 0 checks the
     * first, 1 the second, 2 the third. showVoiceDialog uses its own local value with the same
     * name.
     */
    private int selectedPos = 0;

    @Override
    protected TitleBar initTitle() {
        // super.initTitle fills titleBar, and then the left side is stripped. A value of 2
        // (IMPORTANT_FOR_ACCESSIBILITY_NO) hides the left text from screen readers, and the image
        // and click listener are cleared.
        super.initTitle();
        titleBar.getLeftText().setImportantForAccessibility(2);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftClickListener(null);
        // The scan action starts ScanCodeActivity with request code 1001, which onActivityResult
        // checks for.
        TitleBar.ImageAction imageAction = new TitleBar.ImageAction(R.drawable.ic_scan) {
            @AopKeep
            public final void performAction$$2b18c64c186bdcfc0f37a3e3ecee6fdf$$AndroidAOP(View view) {
                ScanCodeActivity.start(MineFragment.this, 1001, R.style.XQRCodeTheme_Custom);
            }

            @SingleClick
            @Override
            @AopKeep
            public void performAction(View view) {
                try {
                    // The wrapper uses the anonymous action's own runtime class and this action as
                    // the target, not the fragment. When the join point is first set up, its body
                    // is resolved by method name through NamedInvokeMethod.
                    AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint(
                            "com_zg_ailookapp_fragment_mine_MineFragment$5$Invoke18d9436a79b135595272636c6f50bbeb",
                            getClass(), this, "performAction", "performAction$$2b18c64c186bdcfc0f37a3e3ecee6fdf$$AndroidAOP", false);
                    if (joinPoint.isInit()) {
                        joinPoint.setTarget(this);
                        joinPoint.setArgs(new Object[]{view});
                    } else {
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{View.class});
                        joinPoint.setParamNames(new String[]{"view"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new NamedInvokeMethod("performAction$$2b18c64c186bdcfc0f37a3e3ecee6fdf$$AndroidAOP"));
                        joinPoint.setTarget(this);
                        joinPoint.setArgs(new Object[]{view});
                    }
                    joinPoint.joinPointExecute(null);
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        };
        titleBar.addAction(imageAction);
        // The description is set after addAction because getViewByAction looks up the view that
        // addAction created.
        titleBar.getViewByAction(imageAction).setContentDescription("扫描");
        return titleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is handled. A missing intent or missing extras returns
        // silently.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: " + data);
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type: 1 解析成功，2 解析失败
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_data");
                    Log.i(TAG, "onActivityResult: 收到结果=" + result);
                    ToastUtils.toast(requireContext(), "解析结果:" + result);

                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.toast(requireContext(), "解析二维码失败");
                }
            }
        }
    }

    /**
     * initialize recyclerView
     */
    private void initRecyclerView() {
        // Three columns with 2dp dividers. The divider colour comes from the theme attribute and
        // falls back to the phone separator colour resource.
        WidgetUtils.initGridRecyclerView(binding.recyclerView, 3, DensityUtils.dp2px(getContext(), 2),
                ThemeUtils.resolveColor(getContext(), R.attr.xui_config_color_separator_light, ResUtils.getColor(getContext(), R.color.xui_config_color_separator_light_phone)));
        // The grid shows the fixed list from getPageContents, and taps come back to this
        // fragment's onItemClick.
        WidgetItemAdapter adapter = new WidgetItemAdapter(getPageContents());
        adapter.setOnItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    @SingleClick
    @Override
    @AopKeep
    public void onItemClick(View itemView, PageInfo widgetInfo, int pos) {
        // This follows the same join point pattern as onClick, but with three arguments. pos is
        // boxed into the args array, and the invoker unboxes it with Conversions.intValue.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint(
                    "com_zg_ailookapp_fragment_mine_MineFragment$Invoked6656a9b0704d8ed0203bca682d433d4",
                    MineFragment.class, this, "onItemClick", "onItemClick$$1ad734346d8a4eec81b6cff675104629$$AndroidAOP", false);
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{itemView, widgetInfo, pos});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class, PageInfo.class, int.class});
                joinPoint.setParamNames(new String[]{"itemView", "widgetInfo", "pos"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new MineFragment$Invoked6656a9b0704d8ed0203bca682d433d4());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{itemView, widgetInfo, pos});
            }
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 接口桥接方法（Object 参数）的原方法体
    @AopKeep
    public final void onItemClick$$dac8bdc5162523e500e34d84add514ec$$AndroidAOP(View itemView, Object widgetInfo, int pos) {
        // The Object-typed body casts the item and calls the public onItemClick again, so the call
        // passes through the aspect wrapper once more.
        onItemClick(itemView, (PageInfo) widgetInfo, pos);
    }

    @AopKeep
    public final void onItemClick$$1ad734346d8a4eec81b6cff675104629$$AndroidAOP(View itemView, PageInfo widgetInfo, int pos) {
        // A null item is ignored. "WIFI设置" gets a bundle holding a WifiModel; any other item opens
        // the page registered under its name.
        if (widgetInfo != null) {
            if ("WIFI设置".equals(widgetInfo.getName())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("wifiModel", getWifiInfo());
                openNewPage(widgetInfo.getName(), bundle);
            } else {
                openNewPage(widgetInfo.getName());
            }
        }
    }

    private WifiModel getWifiInfo() {
        // openWifi is called on a new WifiUtils before anything is read, so the scan below runs on
        // an enabled Wi-Fi.
        WifiUtils wifiUtils = new WifiUtils(getActivity()).openWifi();
        WifiModel wifiModel;
        // When connected, the model carries the network name and IP address. Otherwise it is an
        // empty model marked as not connected.
        if (WifiUtils.isWifiConnected(getActivity())) {
            wifiModel = new WifiModel(wifiUtils.getName(), wifiUtils.getIPAddress());
        } else {
            wifiModel = new WifiModel();
            wifiModel.setConnect(false);
        }
        List<ScanResult> list = wifiUtils.getWifiList();
        List<String> wifiNames = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                wifiNames.add(list.get(i).SSID);
            }
        }
        return wifiModel;
    }

    public List<PageInfo> getPageContents() {
        // Ten shortcuts. Each gives a display name, a fragment class name, a parameter string, a
        // slide animation and an icon; onItemClick opens pages by that display name.
        List<PageInfo> pageInfoList = new ArrayList<>();
        pageInfoList.add(new PageInfo("重置密码", "com.zg.ailookapp.fragment.mine.UpdatePwdFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_map));
        pageInfoList.add(new PageInfo("修改手机号", "com.zg.ailookapp.fragment.mine.UpdPhoneFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_robot));
        pageInfoList.add(new PageInfo("AI聊天", "com.zg.ailookapp.fragment.ai.AiIatFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_camera));
        pageInfoList.add(new PageInfo("我的权益", "com.zg.ailookapp.fragment.mine.MyRightsFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_camera));
        pageInfoList.add(new PageInfo("建议反馈", "com.zg.ailookapp.fragment.mine.FeedbackFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_camera));
        pageInfoList.add(new PageInfo("地图导航123", "com.zg.ailookapp.fragment.utilities.BaiduMapNavFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_camera));

        pageInfoList.add(new PageInfo("我的设备", "com.zg.ailookapp.fragment.mine.DeviceBindFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_robot));
        pageInfoList.add(new PageInfo("固件升级", "com.zg.ailookapp.fragment.mine.FirmwareFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_robot));
        pageInfoList.add(new PageInfo("个人资料", "com.zg.ailookapp.fragment.mine.UserInfoFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_robot));
        pageInfoList.add(new PageInfo("关于我们", "com.zg.ailookapp.fragment.mine.UserInfoFragment",
                "{\"\":\"\"}", CoreAnim.slide, R.mipmap.ic_widget_robot));

        return pageInfoList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, which keeps msgEvent receiving
        // for the whole fragment lifetime, not just while visible.
        EventBusUtils.register(this);
        //开启音频播放服务
        ExoPlayerKit.get().init(requireActivity().getApplication());
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reloaded each time the tab comes back into view; the balance label changes
        // only when a UserInfo event reaches msgEvent.
        UserManager.getInstance().getUserByNet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(UserInfo user) {
        if (user != null) {
            binding.tvMyCoinNum.setText(user.getPointsBalance() + "");
        }
    }

    /**
     * Shows three fixed voice options from btnStrs, so the array needs at least three entries
     * (indexes 0 to 2). The options behave as single choice: checking one unchecks the other two.
     * The checked box is also disabled so a second tap cannot leave nothing checked.
     */
    private void showDialog(String title, String[] btnStrs) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                TextView tvCancel = v.findViewById(R.id.tv_confirm_select);
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                SuperTextView stv1 = v.findViewById(R.id.stv_check1);
                SuperTextView stv2 = v.findViewById(R.id.stv_check2);
                SuperTextView stv3 = v.findViewById(R.id.stv_check3);
                CheckBox checkBox1 = stv1.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox2 = stv2.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox3 = stv3.findViewById(R.id.sRightCheckBoxId);
                // The first box starts disabled because with selectedPos 0 it is the one checked
                // below; its listener keeps the same state anyway.
                checkBox1.setEnabled(false);
                ((ImageView) stv1.findViewById(R.id.sRightImgId))
                        .setContentDescription("试听");
                ((ImageView) stv2.findViewById(R.id.sRightImgId))
                        .setContentDescription("试听");
                ((ImageView) stv3.findViewById(R.id.sRightImgId))
                        .setContentDescription("试听");


                stv1.setLeftString(btnStrs[0]);
                stv2.setLeftString(btnStrs[1]);
                stv3.setLeftString(btnStrs[2]);

                stv1.setRightIcon(R.drawable.ic_play);
                stv2.setRightIcon(R.drawable.ic_play);
                stv3.setRightIcon(R.drawable.ic_play);

                stv1.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
                    @Override
                    public void onClick(ImageView imageView) {
                        // Both players are stopped before each preview, so two previews never
                        // overlap.
                        TTSHelper.getInstance().stop();
                        ExoPlayerKit.get().stop();
                        ExoPlayerKit.get().play("https://audio.voice-samples.example/AiLook/TTSExampleVideo/zh-CNXiaoxiaoNeural.mp3", new Player.Listener() {
                            @Override
                            public void onPlaybackStateChanged(int playbackState) {

                            }
                        });
                    }
                });
                stv2.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
                    @Override
                    public void onClick(ImageView imageView) {
                        TTSHelper.getInstance().stop();

                        ExoPlayerKit.get().stop();
                        ExoPlayerKit.get().play("https://audio.voice-samples.example/AiLook/TTSExampleVideo/zh-CNXiaoyiNeural.mp3", new Player.Listener() {
                            @Override
                            public void onPlaybackStateChanged(int playbackState) {

                            }
                        });
                    }
                });
                stv3.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
                    @Override
                    public void onClick(ImageView imageView) {
                        TTSHelper.getInstance().stop();
                        ExoPlayerKit.get().stop();
                        // The third option is previewed with on-device speech instead of a remote
                        // sample.
                        SpeechUtils.getInstance().toSpeech("您好，我是试听声音", false);
                    }
                });

                stv1.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            stv2.setCheckBoxChecked(false);
                            stv3.setCheckBoxChecked(false);
                            checkBox1.setEnabled(false);
                            checkBox2.setEnabled(true);
                            checkBox3.setEnabled(true);
                        }
                    }
                });
                // Tapping the row, not only the box, selects the option; a row that is already
                // checked does nothing.
                stv1.setOnClickListener(view -> {
                    if (!stv1.getCheckBoxIsChecked()) {
                        stv2.setCheckBoxChecked(false);
                        stv3.setCheckBoxChecked(false);
                        stv1.setCheckBoxChecked(true);
                        checkBox3.setEnabled(true);
                        checkBox2.setEnabled(true);
                        checkBox1.setEnabled(false);
                    }
                });
                stv2.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            stv1.setCheckBoxChecked(false);
                            stv3.setCheckBoxChecked(false);
                            checkBox2.setEnabled(false);
                            checkBox1.setEnabled(true);
                            checkBox3.setEnabled(true);
                        }
                    }
                });
                stv2.setOnClickListener(view -> {
                    if (!stv2.getCheckBoxIsChecked()) {
                        stv1.setCheckBoxChecked(false);
                        stv3.setCheckBoxChecked(false);
                        stv2.setCheckBoxChecked(true);
                        checkBox1.setEnabled(true);
                        checkBox3.setEnabled(true);
                        checkBox2.setEnabled(false);
                    }
                });
                stv3.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            stv1.setCheckBoxChecked(false);
                            stv2.setCheckBoxChecked(false);
                            checkBox3.setEnabled(false);
                            checkBox1.setEnabled(true);
                            checkBox2.setEnabled(true);
                        }
                    }
                });
                stv3.setOnClickListener(view -> {
                    if (!stv3.getCheckBoxIsChecked()) {
                        stv1.setCheckBoxChecked(false);
                        stv2.setCheckBoxChecked(false);
                        stv3.setCheckBoxChecked(true);
                        checkBox1.setEnabled(true);
                        checkBox2.setEnabled(true);
                        checkBox3.setEnabled(false);
                    }
                });

                // Checking a box here fires its change listener, which unchecks the other two and
                // sets the enabled states, so the dialog opens in a consistent state.
                if (selectedPos == 0) {
                    checkBox1.setChecked(true);
                } else if (selectedPos == 1) {
                    checkBox2.setChecked(true);
                } else if (selectedPos == 2) {
                    checkBox3.setChecked(true);
                }

                // The saved value is the left text of the checked first or second row, or "-1" for
                // the third. It is written to the "voice_type" and "userInfo" preferences and then
                // sent to the server; the server's answer is only logged.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfo userInfo = UserManager.getInstance().user;
                        if (checkBox1.isChecked()) {
                            userInfo.setPersonalVoice(stv1.getLeftString());
                        }
                        if (checkBox2.isChecked()) {
                            userInfo.setPersonalVoice(stv2.getLeftString());
                        }
                        if (checkBox3.isChecked()) {
                            userInfo.setPersonalVoice("-1");
                        }
                        Log.i("voice", "voice_type: " + userInfo.getPersonalVoice());
                        SPUtils.getInstance().put("voice_type", userInfo.getPersonalVoice());
                        //todo 更新缓存不能放在这里， 因为接口不一定能请求成功
                        UserManager.getInstance().setUser(userInfo);
                        SPUtils.getInstance().put("userInfo", GsonUtils.toJson(userInfo));
                        Api.getInstance().updateTTSSet(userInfo.getPersonalVoice()).subscribe(new ApiObserver<Boolean>() {
                            @Override
                            protected void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    Log.i(TAG, "onSuccess: 更新声音配置成功");
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000")) // 设置半透明遮罩（以轻松修改不透明度）
                .setAlign(CustomDialog.ALIGN.BOTTOM) // 从底部升起弹出
                .setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
                    @Override
                    public boolean onClick(CustomDialog dialog, View v) {
                        // A tap on the mask stops any sample that is playing.
                        ExoPlayerKit.get().stop();
                        return false;
                    }
                });
    }

    /* ====== 单选 + 试听 + 支持本地音色 ====== */

    private void stopAllVoice() {
        TTSHelper.getInstance().stop();
        ExoPlayerKit.get().stop();
    }

    /**
     * Server voices with a null entry or an empty patch name are skipped. Each kept voice's
     * voiceType is its speaker ID as a string, and the local voice is always appended last.
     */
    private void showVoiceDialog(String title, List<GlobalTTSBean> list) {
        List<VoiceItem> voices = new ArrayList<>();
        if (list != null) {
            for (GlobalTTSBean item : list) {
                if (item == null || TextUtils.isEmpty(item.getPatchName())) continue;
                voices.add(VoiceItem.cloud(item.getPatchName(), String.valueOf(item.getTtSpeakerID()), item.getListenAddress()));
            }
        }
        voices.add(VoiceItem.local("本机声音"));

        GlobalTTSBean saved = GsonUtils.fromJson(SPUtils.getInstance().getString("global_voice"), GlobalTTSBean.class);
        // The default is the last entry, the local voice. For example, with 3 server voices the
        // list has 4 entries and selection starts at 3, but if the saved "global_voice" speaker
        // matches entry 1, selection moves to 1.
        int selectedPos = voices.size() - 1;
        if (saved != null) {
            for (int i = 0; i < voices.size(); i++) {
                if (voices.get(i).voiceType.equals(String.valueOf(saved.getTtSpeakerID()))) {
                    selectedPos = i;
                    break;
                }
            }
        }

        VoiceAdapter adapter = new VoiceAdapter(voices);
        adapter.select(selectedPos);

        // A one-element array lets the lambdas change the counter. Each stop or new play increases
        // it, and playback callbacks compare it with their captured value. Example: playing A
        // takes token 2; tapping B raises it to 3 and then takes 4. A's late STATE_ENDED sees 2
        // against 4 and is ignored.
        final int[] playingToken = {0};
        Runnable stopPlayingAction = () -> {
            playingToken[0]++;
            adapter.stopPlaying();
        };

        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_tts_voice) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                TextView tvConfirm = v.findViewById(R.id.tv_confirm_select);
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }

                RecyclerView rv = v.findViewById(R.id.rv_voice);
                rv.setLayoutManager(new LinearLayoutManager(v.getContext()));
                rv.setAdapter(adapter);
                // A tap on the preview icon toggles playback; a tap on the row or its checkbox
                // only changes the selection.
                adapter.addChildClickViewIds(R.id.stv_voice, R.id.sRightCheckBoxId, R.id.sRightImgId);
                adapter.setOnItemChildClickListener((ad, view, position) -> {
                    VoiceItem item = (VoiceItem) adapter.getData().get(position);
                    if (view.getId() == R.id.sRightImgId) {
                        stopAllVoice();
                        // Tapping the icon of the row that is already playing only stops it, which
                        // makes the icon a play/stop toggle.
                        if (adapter.getPlayingPos() == position) {
                            stopPlayingAction.run();
                            return;
                        }
                        stopPlayingAction.run();
                        // 本机声音
                        if (item.type == 1) {
                            SpeechUtils.getInstance().toSpeech("您好，我是试听声音", false);
                        } else {
                            // Earlier playback has already been stopped by this point, so a voice
                            // with no sample just shows a toast.
                            if (TextUtils.isEmpty(item.demoUrl)) {
                                ToastUtils.toast(view.getContext(), "该音色暂无试听");
                                return;
                            }
                            // The pre-increment makes this playback the newest; every earlier
                            // callback now fails the token check.
                            final int token = ++playingToken[0];
                            adapter.setPlaying(position);
                            ExoPlayerKit.get().play(item.demoUrl, new Player.Listener() {
                                @Override
                                public void onPlaybackStateChanged(int playbackState) {
                                    if (token != playingToken[0]) return; // 被新的播放覆盖，忽略旧回调，避免误关新状态
                                    if (playbackState == Player.STATE_ENDED) {
                                        adapter.stopPlaying(); // 播放结束，自然回到可试听状态
                                    }
                                    // 其他状态此处不做处理
                                }
                            });
                        }
                    } else {
                        adapter.select(position);
                    }
                });

                tvConfirm.setOnClickListener(vv -> {
                    VoiceItem selected = adapter.getSelected();
                    // With nothing selected, the dialog simply closes and nothing is saved.
                    if (selected == null) {
                        dialog.dismiss();
                        return;
                    }
                    // Playback is stopped and older callbacks are invalidated before saving, so no
                    // sample keeps playing after the dialog closes.
                    stopAllVoice();
                    stopPlayingAction.run();

                    UserInfo userInfo = UserManager.getInstance().user;
                    // The in-memory user and the "userInfo" preference take the new voiceType
                    // before the server replies.
                    userInfo.setPersonalVoice(selected.voiceType);
                    UserManager.getInstance().setUser(userInfo);
                    SPUtils.getInstance().put("userInfo", GsonUtils.toJson(userInfo));

                    // "global_voice" holds only a server speaker (TTSHelper speaks with it); the
                    // local voice clears it.
                    SPUtils.getInstance().remove("global_voice");
                    // Only a server voice whose speaker ID matches the selection is written back
                    // to "global_voice"; the local voice matches none, so the key stays removed.
                    for (GlobalTTSBean item : list) {
                        if (selected.voiceType.equals(String.valueOf(item.getTtSpeakerID()))) {
                            SPUtils.getInstance().put("global_voice", GsonUtils.toJson(item));
                            break;
                        }
                    }
                    // The dialog closes without waiting for the server; a true reply is only
                    // logged.
                    Api.getInstance().updateTTSSet(selected.voiceType).subscribe(new ApiObserver<Boolean>() {
                        @Override
                        protected void onSuccess(Boolean aBoolean) {
                            if (aBoolean) Log.i(TAG, "onSuccess: 更新声音配置成功");
                        }
                    });
                    dialog.dismiss();
                });
            }
        }).setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
                    @Override
                    public boolean onClick(CustomDialog dialog, View v) {
                        // Closing through the mask stops both players and invalidates pending
                        // callbacks, the same cleanup that confirming does.
                        stopAllVoice();
                        stopPlayingAction.run();
                        return false;
                    }
                });
    }

}
