/*
 * Shows and edits the settings of a connected device and exchanges them over Bluetooth. On attach
 * it asks the device for its settings. The reply reaches msgEvent, which replaces the shared
 * ParamBean and refreshes the rows and the cached label strings. Switches, steppers and the bottom
 * choice dialogs all write into that same bean. The save button turns the bean into JSON, sends it
 * back and leaves the page. Choice labels are also stored through SPUtils, and the voice list is
 * fetched from the API and picked in a separate dialog.
 */
package com.zg.ailookapp.fragment.device;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.textview.supertextview.BaseTextView;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.xuexiang.xutil.system.ClipboardUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.SpeakerAdapter;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentParamBinding;
import com.zg.ailookapp.fragment.base.EventFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.ParamBean;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.model.bean.TTSSpeakerbean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.MediaPlayerMananger;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 设备参数
 */
@Page(name = "设备参数")
public class ParamFragment extends EventFragment implements View.OnClickListener {

    /**
     * View binding inflated in onCreateContentView; initViews, the dialogs' confirm buttons and
     * msgEvent all reach the rows through it.
     */
    FragmentParamBinding binding;

    /**
     * Current labels of the choice rows. onClick compares them with each dialog's option array to
     * find the row to pre-check, so they only work when they hold one of those exact strings.
     * initViews first loads them through SPUtils with defaults, and msgEvent overwrites them from
     * device replies. deciveName keeps the last name typed in the rename dialog.
     */
    private String speed, length, handStr, playDirStr, deciveName;
    /**
     * Shared by the speaker-list callback, which refreshes it, and by the voice dialog, which
     * attaches this same instance to its RecyclerView each time it opens.
     */
    private SpeakerAdapter speakerAdapter;
    /**
     * Device parsed from the "connected_device" JSON preference. It stays null when that
     * preference is empty, and then the name, model and SN rows keep their layout text.
     */
    private DeviceBean device;
    /**
     * Selected voice. It is loaded from the "curSpeaker" preference, replaced by taps in the voice
     * list and written back to that preference only when the voice dialog is confirmed.
     */
    private TTSSpeakerbean curSpeaker;
    //参数
    private ParamBean bean = new ParamBean();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // initViews and msgEvent reach every row through this binding.
        binding = FragmentParamBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requests the current settings as soon as the fragment attaches. The device answers with
        // the setting tag, and msgEvent uses that answer to fill bean and the rows.
        sendBluetoothMessage(MsgTag.operation, "getSetting");
    }

    /**
     * Backing list of speakerAdapter. Only the API callback in onCreate fills it, so it stays
     * empty until that request succeeds.
     */
    private List<TTSSpeakerbean> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the voice saved by the voice dialog's confirm button. A blank value leaves
        // curSpeaker null.
        String speaker = SPUtils.getInstance().getString("curSpeaker");
        if (!TextUtils.isEmpty(speaker)) {
            curSpeaker = GsonUtils.fromJson(speaker, TTSSpeakerbean.class);
        }
        // The speaker list is always fetched; a saved speaker, if any, is matched against it.
        //播音人
        Api.getInstance().getSpeaker().subscribe(new ApiObserver<List<TTSSpeakerbean>>() {
            @Override
            protected void onSuccess(List<TTSSpeakerbean> ttsSpeakerbeanList) {
                // Appends rather than replaces, so every run of this callback adds the whole
                // response to the list.
                list.addAll(ttsSpeakerbeanList);
                for (int i = 0; i < list.size(); i++) {
                    Log.i(TAG, "onSuccess: " + list.get(i).toString());
                    // Matches by patch name rather than by object, because the saved speaker is a
                    // separate object parsed from JSON. With several matches curPos ends on the
                    // last one. With none it stays -1, and the dialog then checks row 0. Example:
                    // a saved patch name equal to the entry at index 3 gives curPos 3.
                    if (curSpeaker != null && curSpeaker.getPatchName().equals(list.get(i).getPatchName())) {
                        curPos = i;
                    }
                }
                // Redraws the voice list with the appended entries and whatever check state the
                // adapter already holds.
                speakerAdapter.notifyDataSetChanged();
            }
        });
        // The rename dialog re-reads this same key; the device parsed here fills the header rows
        // in initViews.
        String connected_device = SPUtils.getInstance().getString("connected_device");
        if (!TextUtils.isEmpty(connected_device)) {
            device = GsonUtils.fromJson(connected_device, DeviceBean.class);
        }
    }

    @Override
    protected void initViews() {
        // Translucent white rounded backgrounds. The end rows of a group get rounded corners on
        // one side only, and inner rows use radius 0.
        BackUtils.allRoundedCorner(binding.ll1, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.ll2, 8, Color.parseColor("#B3FDFDFD"));
        //设备传感器校验 轻触该处弹窗
        BackUtils.bottomRoundedCorner(binding.deviceTransducers, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.topRoundedCorner(binding.speakSpeed, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.directionPlay, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.modelNumber, 0, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.deviceSn, 0, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.length, 0, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.faceDetect, 0, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.wordDetect, 0, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.environmentDetect, 0, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.avoidingTip, 0, Color.parseColor("#B3FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.directionTip, 0, Color.parseColor("#B3FDFDFD"));
        // Fills the name, model and SN rows only when a connected device was stored in
        // preferences.
        if (device != null) {
            binding.robotName.setRightString(device.getDeviceInfoName());//设备名称
            binding.modelNumber.setRightString(device.getDeviceInfoTS());//机型
            binding.deviceSn.setRightString(device.getDeviceSNCode());//SN
        }

        binding.robotName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceNameDialog();
            }
        });
        // Created here over the shared list; showTTSDialog later attaches this same adapter to the
        // dialog's RecyclerView.
        speakerAdapter = new SpeakerAdapter(list);
        //播报音色
        speakerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A row tap and a checkbox tap both change curSpeaker, but nothing is saved until
                // the dialog's confirm button is pressed.
                curSpeaker = list.get(position);
                speakerAdapter.setCheck(position);
            }
        });
        // Registers the play icon and the checkbox so that taps on them are reported to the child
        // click listener below.
        speakerAdapter.addChildClickViewIds(R.id.iv_play_tts, R.id.cb_tts);
        speakerAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    // Play toggles the shared player. If anything is playing, it only stops,
                    // whichever row was tapped. Otherwise it resets, loads that row's listen
                    // address and starts. Example: tapping play on row 2 while row 1 plays only
                    // stops playback, and a second tap plays row 2.
                    case R.id.iv_play_tts:
                        //播放声音
                        if (MediaPlayerMananger.getInstance().isPlaying()) {
                            MediaPlayerMananger.getInstance().stop();
                        } else {
                            MediaPlayerMananger.getInstance().reset();
                            MediaPlayerMananger.getInstance().setData(list.get(position).getListenAddress());
                            MediaPlayerMananger.getInstance().start();
                        }

                        break;
                    // The checkbox selects the same way a row tap does; the choice is still
                    // unsaved until confirm.
                    case R.id.cb_tts:
                        //多选框选中
                        speakerAdapter.setCheck(position);
                        curSpeaker = list.get(position);
                        break;
                }
            }
        });

        // Obstacle side range stepper spans 150 to 200 and starts at 170. Its value listener below
        // copies each change into bean through setTopRange.
        binding.cnvObstacleSideRangeProgess.setRange(150, 200);
        binding.cnvObstacleSideRangeProgess.setValue(170);
        //场景识别时间间隔
        binding.environmentDetectPeriod.setRange(5, 60);
        // The scene interval spans 5 to 60 and shows 10 until a device reply or the scene switch
        // sets it.
        binding.environmentDetectPeriod.setValue(10);
        // Labels the first and third children of the stepper for screen readers as the decrease
        // and increase controls.
        binding.environmentDetectPeriod.getChildAt(0).setContentDescription("减小场景识别时间间隔");

        binding.environmentDetectPeriod.getChildAt(2).setContentDescription("增加场景识别时间间隔");

        // Logs every child view of the SN row.
        int childCount = binding.deviceSn.getChildCount();
        for (int i = 0; i < binding.deviceSn.getChildCount(); i++) {
            Log.i(TAG, "initViews: " + binding.deviceSn.getChildAt(i).toString());
        }
        // Hides the SN label from accessibility so screen readers go straight to the value, which
        // announces the SN and that a double tap copies it. The description captures the SN text
        // as it stands at this point in initViews.
        binding.deviceSn.findViewById(R.id.sLeftViewId).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ((BaseTextView) binding.deviceSn.findViewById(R.id.sLeftViewId)).getCenterTextView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        binding.deviceSn.findViewById(R.id.sRightViewId).setContentDescription("设备SN:" + binding.deviceSn.getRightString() + "双击复制");
        // Tapping the SN value copies the row's current right-hand text to the clipboard.
        binding.deviceSn.findViewById(R.id.sRightViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XToastUtils.info("复制");
                ClipboardUtils.copyText(binding.deviceSn.getRightString());
            }
        });
        // Turns the right side of the sensor row into a padded, rounded button. Tapping it asks
        // for confirmation, and only the OK button sends the sensorCalibration operation.
        BaseTextView base = binding.deviceTransducers.findViewById(R.id.sRightViewId);
        base.setPadding(10, 5, 10, 5);
        BackUtils.allRoundedCorner(base, 6, Color.parseColor("#F2F2F2"));
        TextView textView = base.getCenterTextView();
        textView.setContentDescription("传感器校验");
        textView.setCompoundDrawablePadding(SizeUtils.dp2px(3));
        base.setOnClickListener(v -> {
            MessageDialog.build()
                    .setStyle(IOSStyle.style())
                    .setTheme(DialogX.THEME.LIGHT)
                    .setTitle("提示")
                    .setMessage("请确保设备在待机状态并处于平滑地面上，确保周边无磁场干扰。")
                    .setOkButton("确定")
                    .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                    .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                    .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                    .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                    .setCancelButton("取消")
                    .setOkButtonClickListener((dialog, v1) -> {
                        // Closes the dialog first and then sends the calibration operation to the
                        // device.
                        dialog.dismiss();
                        sendBluetoothMessage(MsgTag.operation, "sensorCalibration");
                        return true;
                    })
                    .setBackgroundColor(Color.WHITE)
                    .show();
        });
        // Hides the sensor row's left label from accessibility, so the button's own "传感器校验"
        // description is what gets read.
        BaseTextView leftLbl = binding.deviceTransducers.findViewById(R.id.sLeftViewId);
        leftLbl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        leftLbl.getCenterTextView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The initial spoken states come from the switch states in the layout; device replies in
        // msgEvent change the switches later.
        if (binding.faceDetect.getSwitchIsChecked()) {
            binding.faceDetect.setContentDescription("人脸识别:开");
        } else {
            binding.faceDetect.setContentDescription("人脸识别:关");
        }
        if (binding.wordDetect.getSwitchIsChecked()) {
            binding.wordDetect.setContentDescription("文字识别:开");
        } else {
            binding.wordDetect.setContentDescription("文字识别:关");
        }
        if (binding.environmentDetect.getSwitchIsChecked()) {
            binding.environmentDetect.setContentDescription("场景识别:开");
        } else {
            binding.environmentDetect.setContentDescription("场景识别:关");
        }
        if (binding.avoidingTip.getSwitchIsChecked()) {
            binding.avoidingTip.setContentDescription("主动避障提示:开");
        } else {
            binding.avoidingTip.setContentDescription("主动避障提示:关");
        }

        // Each switch listener updates its spoken state and the matching bean flag. Nothing
        // reaches the device until the save button is pressed.
        binding.faceDetect.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.faceDetect.setContentDescription("人脸识别:" + (isChecked ? "开" : "关"));
                bean.setIsFaceDetect(isChecked);
            }
        });
        binding.wordDetect.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.wordDetect.setContentDescription("文字识别:" + (isChecked ? "开" : "关"));
                bean.setIsOcrDetect(isChecked);
            }
        });
        binding.environmentDetect.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.environmentDetect.setContentDescription("场景识别:" + (isChecked ? "开" : "关"));
                bean.setIsSceneIdentify(isChecked);
                // The stepper's parent holds the whole interval row, so visibility is toggled on
                // the parent rather than on the stepper.
                View realRoot = ((View) binding.environmentDetectPeriod.getParent());
                // 场景识别开启，显示场景识别播报时间间隔
                if (isChecked) {
                    // Turning scene recognition on shows the interval row with the delay currently
                    // held in bean.
                    realRoot.setVisibility(View.VISIBLE);
                    binding.environmentDetectPeriod.setValue(bean.getSceneTimeDelay());
                } else {
                    // Turning scene recognition off restores the delay last received from the
                    // device in both the stepper and bean. Example: the device sent 20, the user
                    // stepped to 35 and then switched off, so both go back to 20. Before any reply
                    // origSceneTimeDelay is 0, so 0 is written.
                    realRoot.setVisibility(View.GONE);
                    //设置场景识别播报时间间隔
                    binding.environmentDetectPeriod.setValue(origSceneTimeDelay);
                    bean.setSceneTimeDelay(origSceneTimeDelay);
                }
            }
        });
        binding.avoidingTip.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.avoidingTip.setContentDescription("主动避障提示:" + (isChecked ? "开" : "关"));
                bean.setIsAvoidingTip(isChecked);
            }
        });
        // Falls back to defaults when nothing is stored. These are the same keys the dialog
        // confirm buttons write.
        speed = SPUtils.getInstance().getString("speakSpeed", "正常语速");
        length = SPUtils.getInstance().getString("length", "近距离");
        handStr = SPUtils.getInstance().getString("hand", "左手");
        playDirStr = SPUtils.getInstance().getString("playDirStr", "东南西北");
        binding.speakSpeed.setRightString(speed);
        binding.length.setRightString(length);
        binding.commonHand.setRightString(handStr);
        binding.directionPlay.setRightString(playDirStr);

        // All choice rows and the save button share this fragment's onClick, which applies
        // SingleClick before dispatching on the view id.
        binding.speakType.setOnClickListener(this);
        binding.speakSpeed.setOnClickListener(this);
        binding.length.setOnClickListener(this);
        binding.commonHand.setOnClickListener(this);
        binding.btnSaveConfig.setOnClickListener(this);
        binding.directionPlay.setOnClickListener(this);
        // Stepper changes go straight into bean and are not stored in preferences.
        binding.cnvObstacleSideRangeProgess.setOnValueListener((value -> {
            bean.setTopRange(value);
        }));

        // Any interval the user picks here is overwritten with origSceneTimeDelay if scene
        // recognition is later switched off.
        binding.environmentDetectPeriod.setOnValueListener((value -> {
            bean.setSceneTimeDelay(value);
        }));

        if (binding.directionTip.getSwitchIsChecked()) {
            binding.directionTip.setContentDescription("朝向提示:开");
        } else {
            binding.directionTip.setContentDescription("朝向提示:关");
        }
        // Follows the same pattern as the other switches and writes bean's direction-tip flag.
        binding.directionTip.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.directionTip.setContentDescription("朝向提示:" + (isChecked ? "开" : "关"));
                bean.setDirectionTip(isChecked);
            }
        });
    }

    //播音人
    private void showTTSDialog(String title) {
        // Shows the voice list in a bottom dialog that reuses speakerAdapter. It pre-checks
        // curPos, or row 0 when no saved voice matched. Confirm stores curSpeaker as JSON under
        // "curSpeaker" and updates curPos from that voice's position in list.
        CustomDialog customDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                TextView cancel_select = v.findViewById(R.id.tv_confirm_select);

                if (TextUtils.isEmpty(title)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(title);
                }

                RecyclerView rv_tts = v.findViewById(R.id.rv_tts);
                rv_tts.setAdapter(speakerAdapter);
                rv_tts.setLayoutManager(new LinearLayoutManager(getContext()));
                // -1 means no saved voice matched. Row 0 is then checked only for display, and
                // curSpeaker is not changed.
                speakerAdapter.setCheck(curPos == -1 ? 0 : curPos);

                cancel_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the current voice under the key onCreate reads, so the choice
                        // comes back when the page is opened again.
                        SPUtils.getInstance().put("curSpeaker", GsonUtils.toJson(curSpeaker));
                        // indexOf compares with equals. When nothing matches, curPos keeps its
                        // previous value.
                        int idx = list.indexOf(curSpeaker);
                        if (idx != -1) {
                            curPos = idx;
                        }
                        ToastUtils.toast(v.getContext(), "确定");
                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#50000000")).setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * curPos is the voice row checked when the voice dialog opens, with -1 for none. selectedPos
     * is the row showDialog pre-checks, and onClick sets it just before each call.
     */
    private int curPos = -1, selectedPos = 0;

    /**
     * Builds a bottom dialog with up to three single-choice rows. The title decides which rows are
     * filled and what confirm writes, so it must match one of the titles onClick passes. Three-row
     * titles need btnText to have at least three entries. selectedPos picks the row checked at
     * first.
     */
    private void showDialog(String title, String[] btnText) {
        CustomDialog customDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                TextView cancel_select = v.findViewById(R.id.tv_confirm_select);

                if (TextUtils.isEmpty(title)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(title);
                }
                SuperTextView stv_check1 = v.findViewById(R.id.stv_check1);
                SuperTextView stv_check2 = v.findViewById(R.id.stv_check2);
                SuperTextView stv_check3 = v.findViewById(R.id.stv_check3);
                CheckBox checkBox1 = stv_check1.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox2 = stv_check2.findViewById(R.id.sRightCheckBoxId);
                CheckBox checkBox3 = stv_check3.findViewById(R.id.sRightCheckBoxId);

                // Row 1's box starts disabled. Each checked-change listener below disables the
                // newly checked box and enables the others, so a checked box cannot be cleared by
                // tapping it.
                checkBox1.setEnabled(false);
                // Each title fills the row texts from btnText. The two-option titles hide the
                // third row.
                if (title.equalsIgnoreCase("播报音色")) {
                    stv_check1.setLeftString(btnText[0]);
                    stv_check2.setLeftString(btnText[1]);
                    stv_check3.setLeftString(btnText[2]);
                    stv_check1.setRightIcon(R.drawable.ic_play);
                    stv_check2.setRightIcon(R.drawable.ic_play);
                    stv_check3.setRightIcon(R.drawable.ic_play);
                    stv_check1.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
                        @Override
                        public void onClick(ImageView imageView) {
                            ToastUtils.toast(imageView.getContext(), "111");
                        }
                    });
                    stv_check2.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
                        @Override
                        public void onClick(ImageView imageView) {
                            ToastUtils.toast(imageView.getContext(), "222");
                        }
                    });
                    stv_check3.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
                        @Override
                        public void onClick(ImageView imageView) {
                            ToastUtils.toast(imageView.getContext(), "333");
                        }
                    });

                } else if (title.equalsIgnoreCase("设备播报语速")) {
                    stv_check1.setLeftString(btnText[0]);
                    stv_check2.setLeftString(btnText[1]);
                    stv_check3.setLeftString(btnText[2]);
                    stv_check1.setRightIcon(null);
                    stv_check2.setRightIcon(null);
                    stv_check3.setRightIcon(null);
                } else if (title.equalsIgnoreCase("避障提示范围")) {
                    stv_check1.setLeftString(btnText[0]);
                    stv_check2.setLeftString(btnText[1]);
                    stv_check3.setLeftString(btnText[2]);
                    stv_check1.setRightIcon(null);
                    stv_check2.setRightIcon(null);
                    stv_check3.setRightIcon(null);
                } else if (title.equalsIgnoreCase("常用手")) {
                    stv_check1.setLeftString(btnText[0]);
                    stv_check2.setLeftString(btnText[1]);
                    stv_check1.setRightIcon(null);
                    stv_check2.setRightIcon(null);
                    stv_check3.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("方位播报风格")) {
                    stv_check1.setLeftString(btnText[0]);
                    stv_check2.setLeftString(btnText[1]);
                    stv_check1.setRightIcon(null);
                    stv_check2.setRightIcon(null);
                    stv_check3.setVisibility(View.GONE);
                }
                // Checking row 1 unchecks rows 2 and 3, disables its own box and enables theirs.
                stv_check1.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            stv_check2.setCheckBoxChecked(false);
                            stv_check3.setCheckBoxChecked(false);
                            checkBox1.setEnabled(false);
                            checkBox2.setEnabled(true);
                            checkBox3.setEnabled(true);
                        }
                    }
                });
                // Tapping the row body does the same when its box is not yet checked. Tapping a
                // row that is already checked changes nothing.
                stv_check1.setOnClickListener(clicked -> {
                    boolean checked = stv_check1.getCheckBoxIsChecked();
                    if (!checked) {
                        stv_check2.setCheckBoxChecked(false);
                        stv_check3.setCheckBoxChecked(false);
                        stv_check1.setCheckBoxChecked(true);
                        checkBox1.setEnabled(false);
                        checkBox2.setEnabled(true);
                        checkBox3.setEnabled(true);
                    }
                });

                // Same exclusion for row 2: it clears rows 1 and 3 and locks its own box.
                stv_check2.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            stv_check1.setCheckBoxChecked(false);
                            stv_check3.setCheckBoxChecked(false);
                            checkBox2.setEnabled(false);
                            checkBox1.setEnabled(true);
                            checkBox3.setEnabled(true);
                        }
                    }
                });
                stv_check2.setOnClickListener(clicked -> {
                    boolean checked = stv_check2.getCheckBoxIsChecked();
                    if (!checked) {
                        stv_check1.setCheckBoxChecked(false);
                        stv_check3.setCheckBoxChecked(false);
                        stv_check2.setCheckBoxChecked(true);
                        checkBox2.setEnabled(false);
                        checkBox1.setEnabled(true);
                        checkBox3.setEnabled(true);
                    }
                });

                stv_check3.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            stv_check1.setCheckBoxChecked(false);
                            stv_check2.setCheckBoxChecked(false);
                            checkBox3.setEnabled(false);
                            checkBox1.setEnabled(true);
                            checkBox2.setEnabled(true);
                        }
                    }
                });
                stv_check3.setOnClickListener(clicked -> {
                    boolean b = stv_check3.getCheckBoxIsChecked();
                    if (!b) {
                        stv_check1.setCheckBoxChecked(false);
                        stv_check2.setCheckBoxChecked(false);
                        stv_check3.setCheckBoxChecked(true);
                        checkBox3.setEnabled(false);
                        checkBox1.setEnabled(true);
                        checkBox2.setEnabled(true);
                    }
                });
                // Set after the listeners are attached, so the chosen row's checked-change
                // listener can apply the exclusion above. A selectedPos outside 0 to 2 leaves no
                // row checked.
                if (selectedPos == 0) {
                    checkBox1.setChecked(true);
                } else if (selectedPos == 1) {
                    checkBox2.setChecked(true);
                } else if (selectedPos == 2) {
                    checkBox3.setChecked(true);
                }

                cancel_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm maps the checked row to a label, a preference value and a bean
                        // code. For speed, rows 1, 2 and 3 give rates 1, 2 and 3. Any other state
                        // falls to the else branch, so with no row checked the speed becomes 2倍速
                        // with rate 3. The range setting works the same way with obstacle types 1,
                        // 2 and 3.
                        if (title.equalsIgnoreCase("设备播报语速")) {
                            if (checkBox1.isChecked()) {
                                binding.speakSpeed.setRightString("正常语速");
                                SPUtils.getInstance().put("speakSpeed", "正常语速");
                                bean.setSpeechRate(1);
                            } else if (checkBox2.isChecked()) {
                                binding.speakSpeed.setRightString("1.5倍速");
                                SPUtils.getInstance().put("speakSpeed", "1.5倍速");
                                bean.setSpeechRate(2);
                            } else {
                                binding.speakSpeed.setRightString("2倍速");
                                SPUtils.getInstance().put("speakSpeed", "2倍速");
                                bean.setSpeechRate(3);
                            }
                        } else if (title.equalsIgnoreCase("避障提示范围")) {
                            if (checkBox1.isChecked()) {
                                binding.length.setRightString("近距离");
                                SPUtils.getInstance().put("length", "近距离");
                                bean.setObstacleType(1);
                            } else if (checkBox2.isChecked()) {
                                binding.length.setRightString("中距离");
                                SPUtils.getInstance().put("length", "中距离");
                                bean.setObstacleType(2);
                            } else {
                                binding.length.setRightString("远距离");
                                SPUtils.getInstance().put("length", "远距离");
                                bean.setObstacleType(3);
                            }
                        } else if (title.equalsIgnoreCase("常用手")) {
                            // Row 1 sets isLeftHand true and row 2 false. When neither is checked,
                            // nothing changes.
                            if (checkBox1.isChecked()) {
                                binding.commonHand.setRightString("左手");
                                SPUtils.getInstance().put("hand", "左手");
                                bean.setIsLeftHand(true);
                            } else if (checkBox2.isChecked()) {
                                binding.commonHand.setRightString("右手");
                                SPUtils.getInstance().put("hand", "右手");
                                bean.setIsLeftHand(false);
                            }
                        } else if (title.equalsIgnoreCase("方位播报风格")) {
                            // Row 1 gives style 0 and anything else gives 1, which matches the
                            // reverse mapping in msgEvent.
                            if (checkBox1.isChecked()) {
                                binding.directionPlay.setRightString("东南西北");
                                SPUtils.getInstance().put("playDirStr", "东南西北");
                                bean.setLocDirStyle(0);
                            } else {
                                binding.directionPlay.setRightString("前后左右");
                                SPUtils.getInstance().put("playDirStr", "前后左右");
                                bean.setLocDirStyle(1);
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000")).setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * Asks for a new device name. Empty input shows a toast and keeps the dialog open. With no
     * "connected_device" preference it shows an error and keeps the dialog open. Otherwise it
     * sends the name with the sendDeviceName tag, shows it in the name row and closes. The stored
     * device JSON is not rewritten with the new name.
     */
    private void showDeviceNameDialog() {
        CustomDialog customDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView iv_cancle = (ImageView) v.findViewById(R.id.iv_cancle);
                iv_cancle.setVisibility(View.VISIBLE);
                TextView tv_error_msg = (TextView) v.findViewById(R.id.tv_error_msg);
                TextView confirm_btn = v.findViewById(R.id.tv_confirm);
                TextView tv_name = v.findViewById(R.id.tv_name);
                tv_name.setText("输入设备名称");
                EditText editText = v.findViewById(R.id.et_code);
                editText.setHint("请输入设备名称");
                iv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                confirm_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View cv) {
                        // The text is taken as typed, so whitespace-only input is not empty and is
                        // accepted.
                        deciveName = editText.getText().toString();
                        if (!TextUtils.isEmpty(deciveName)) {
                            String connected_device = SPUtils.getInstance().getString("connected_device");
                            if (!TextUtils.isEmpty(connected_device)) {
                                // The device is re-read from preferences, and the name row on this
                                // page shows the new name.
                                device = GsonUtils.fromJson(connected_device, DeviceBean.class);
                                // The name goes to the device over Bluetooth; this page only
                                // changes the text of the name row.
                                sendBluetoothMessage(MsgTag.sendDeviceName, deciveName);
                                binding.robotName.setRightString(deciveName);
                                dialog.dismiss();
                            } else {
                                XToastUtils.error("异常，设备未连接");
                            }
                        } else {
                            ToastUtils.toast(getContext(), "输入的内容不能为空");
                        }
                    }
                });

            }
        }).setMaskColor(Color.parseColor("#80000000"));
    }


    /**
     * Click body reached through the AOP invoker class. It dispatches on the view id.
     */
    @AopKeep
    public final void onClick$$3fa507bf596a8ebf04c52aa03ef3cb8f$$AndroidAOP(View v) {
        int id = v.getId();
        // Each choice row looks up its current label in the option array and stores the index in
        // selectedPos before opening its dialog. A label that matches no option leaves selectedPos
        // at its value from the previous dialog.
        if (id == R.id.speak_type) {
            showTTSDialog("播报音色");
        } else if (id == R.id.speak_speed) {
            // Example: speed "1.5倍速" matches index 1, so the speed dialog opens with row 2
            // checked.
            String[] btnText = {"正常语速", "1.5倍速", "2倍速"};
            for (int i = 0; i < btnText.length; i++) {
                if (speed.equals(btnText[i])) {
                    selectedPos = i;
                }
            }
            showDialog("设备播报语速", btnText);
        } else if (id == R.id.length) {
            String[] btnText = {"近距离", "中距离", "远距离"};
            for (int i = 0; i < btnText.length; i++) {
                if (length.equals(btnText[i])) {
                    selectedPos = i;
                }
            }
            showDialog("避障提示范围", btnText);
        } else if (id == R.id.common_hand) {
            // Only two options, so showDialog hides the third row for this title.
            String[] btnText = {"左手", "右手"};
            for (int i = 0; i < btnText.length; i++) {
                if (handStr.equals(btnText[i])) {
                    selectedPos = i;
                }
            }
            showDialog("常用手", btnText);
        } else if (id == R.id.btn_save_config) {
            // Sends the whole bean, including values that were only received from the device and
            // never edited, then leaves the page without waiting for a reply.
            Log.e(TAG, "保存: " + GsonUtils.toJson(bean));
            sendBluetoothMessage(MsgTag.setting, GsonUtils.toJson(bean));
            popToBack();
        } else if (id == R.id.direction_play) {
            String[] btnText = {"东南西北", "前后左右"};
            for (int i = 0; i < btnText.length; i++) {
                if (playDirStr.equals(btnText[i])) {
                    selectedPos = i;
                }
            }
            showDialog("方位播报风格", btnText);
        }
    }

    // Routes the click through the AOP join point so that @SingleClick is applied
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        // Fetches the join point stored under this key for the public onClick and the body method
        // it wraps.
        try {
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_device_ParamFragment$Invokeba6d6c3baa68d220a68abcc16f78d486",
                    ParamFragment.class, this, "onClick", "onClick$$3fa507bf596a8ebf04c52aa03ef3cb8f$$AndroidAOP",
                    false);
            // A join point that is already set up only needs this call's target and view. The
            // first time, it also gets the argument class, parameter name, void return type and
            // the invoker that calls the body.
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            } else {
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new ParamFragment$Invokeba6d6c3baa68d220a68abcc16f78d486());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            }
            // Runs the aspect chain, which can call the body through the invoker with v.
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // Any Throwable from the chain, checked or not, is thrown on unchanged through
            // rethrow$.
            throw rethrow$(throwable);
        }
    }

    /**
     * Scene delay from the latest device reply; the scene switch restores it when turned off. It
     * stays 0 until a reply arrives.
     */
    private int origSceneTimeDelay = 0;

    /**
     * Runs on the main thread, so it can update views. Only MSG_DEV_MESSAGE events with the
     * setting tag are acted on; other codes and tags are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void msgEvent(BleEvent event) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + event.toString());
        switch (event.getCode()) {
            case BleClientService.MSG_DEV_MESSAGE:
                ControlModel controlModel = event.getControlModel();
                XLogUtils.ld(TAG, "msgEvent 接收：" + controlModel.toString());
                switch (controlModel.getMsgTag()) {
                    case MsgTag.setting:
                        //获取设置大类成功
                        ParamBean parsed = GsonUtils.fromJson(controlModel.getMsg(), ParamBean.class);
                        // A null parse result leaves bean and the rows unchanged.
                        if (parsed == null) {
                            break;
                        }
                        // bean is replaced as a whole, so any edits made before the reply arrived
                        // are lost.
                        bean = parsed;
                        // Rates 1 and 2 map to the first two labels, and any other value, such as
                        // 0, shows 2倍速. speed is updated as well, so the next speed dialog
                        // pre-checks the matching row.
                        if (bean.getSpeechRate() == 1) {
                            binding.speakSpeed.setRightString("正常语速");
                            speed = "正常语速";
                        } else if (bean.getSpeechRate() == 2) {
                            binding.speakSpeed.setRightString("1.5倍速");
                            speed = "1.5倍速";
                        } else {
                            binding.speakSpeed.setRightString("2倍速");
                            speed = "2倍速";
                        }

                        // Obstacle type uses the same 1, 2 or else scheme and keeps length in step
                        // with the row.
                        if (bean.getObstacleType() == 1) {
                            binding.length.setRightString("近距离");
                            length = "近距离";
                        } else if (bean.getObstacleType() == 2) {
                            binding.length.setRightString("中距离");
                            length = "中距离";
                        } else {
                            binding.length.setRightString("远距离");
                            length = "远距离";
                        }

                        // The stepper and switches take their values straight from the reply.
                        binding.cnvObstacleSideRangeProgess.setValue(bean.getTopRange());
                        binding.faceDetect.setSwitchIsChecked(bean.isIsFaceDetect(), false);
                        binding.wordDetect.setSwitchIsChecked(bean.isIsOcrDetect(), false);
                        binding.environmentDetect.setSwitchIsChecked(bean.isIsSceneIdentify(), false);
                        binding.environmentDetectPeriod.setValue(bean.getSceneTimeDelay());
                        // Kept so that switching scene recognition off can restore the device's
                        // value.
                        origSceneTimeDelay = bean.getSceneTimeDelay();
                        binding.avoidingTip.setSwitchIsChecked(bean.isIsAvoidingTip(), false);
                        // The hand label and handStr both come from isLeftHand: true gives 左手 and
                        // false gives 右手.
                        binding.commonHand.setRightString(bean.isIsLeftHand() ? "左手" : "右手");
                        handStr = !bean.isIsLeftHand() ? "右手" : "左手";
                        binding.directionTip.setSwitchIsChecked(bean.isDirectionTip(), false);
                        // Style 0 shows 东南西北, and any other value shows 前后左右.
                        if (bean.getLocDirStyle() == 0) {
                            binding.directionPlay.setRightString("东南西北");
                            playDirStr = "东南西北";
                        } else {
                            binding.directionPlay.setRightString("前后左右");
                            playDirStr = "前后左右";
                        }

                        break;
                }
                break;
        }
    }

    /**
     * Lets a checked Throwable leave onClick without a throws clause. The cast to T is unchecked
     * and erased, so the original object is thrown as it is. Returning RuntimeException lets
     * callers write throw rethrow$(...) so the calling method still ends in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
