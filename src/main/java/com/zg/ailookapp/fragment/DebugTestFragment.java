/*
 * Debug page that turns buttons and touch gestures into tagged messages for testing a robot,
 * handing each one to the inherited sendBluetoothMessage. initViews fills the speech spinners from
 * string-array resources and labels the feature toggles from the static ConfigItem flags.
 * initListeners wires every control and ends by calling testBtn. Each toggle handler reads its
 * flag, sends the command for the opposite state, relabels the button, then flips the flag, so
 * label and flag stay in step. Direction and beep buttons send one command on press and another on
 * release, and all of these drive commands go through sendDriverMessage.
 */
package com.zg.ailookapp.fragment;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qualara.commoncore.StringUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.databinding.FragmentDebugtestBinding;
import com.zg.ailookapp.model.MsgTag;

@Page(extra = R.mipmap.ic_widget_robot, name = "调试测试")
public class DebugTestFragment extends BaseFragment{
    /**
     * View binding created in onCreateContentView; every handler below reaches its widgets through
     * it.
     */
    FragmentDebugtestBinding binding;

    /**
     * Kept only in this fragment and starts false with each new instance; it is never read back
     * from the robot, so the work-mode label reflects only clicks made on this page.
     */
    private boolean isWorking = false;//机器人是否开启工作

    /**
     * Current speech test list; replaced whenever the count spinner selects another array, and
     * indexed by the loop-send button.
     */
    private String[] speechlist;//要测试的语音列表

    /**
     * Index of the next entry the loop-send button sends; it wraps to 0 at the list length, so
     * with 3 entries the sends go 0, 1, 2, 0.
     */
    private int speech_index = 0;//语音的index

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentDebugtestBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initViews() {
        // 语音测试列表0-5编号
        speechlist = ResUtils.getStringArray(getActivity(), R.array.test_speech_list0);
        binding.spToSpeech.setItems(speechlist);
        //语音列表选择
        String[] numlists = ResUtils.getStringArray(getActivity(), R.array.test_speech_num);
        binding.spToSpeechNum.setItems(numlists);
        binding.spToSpeechNum.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Maps spinner positions 0 to 5 onto test_speech_list0 to test_speech_list5; any
                // other position keeps this initial value and loads list0.
                int speechlist_id = R.array.test_speech_list0;
                if(position==0){
                    speechlist_id = R.array.test_speech_list0;
                }else if(position==1){
                    speechlist_id = R.array.test_speech_list1;
                }else if(position==2){
                    speechlist_id = R.array.test_speech_list2;
                }else if(position==3){
                    speechlist_id = R.array.test_speech_list3;
                }else if(position==4){
                    speechlist_id = R.array.test_speech_list4;
                }else if(position==5){
                    speechlist_id = R.array.test_speech_list5;
                }
                // speech_index is not reset here: if it is past the new list's end the next
                // loop-send wraps to 0, otherwise it continues from the old position in the new
                // list.
                speechlist = ResUtils.getStringArray(getActivity(), speechlist_id);
                binding.spToSpeech.setItems(speechlist);
            }
        });

        // Labels are built from the static ConfigItem flags rather than fixed defaults, so a
        // recreated view shows the state left by earlier toggles.
        binding.btnSceneIdentify.setText("场景识别:"+ (ConfigItem.isSceneIdentify?"开":"关"));

        binding.btnFaceDetect.setText("人脸识别:"+ (ConfigItem.isFaceDetect?"开":"关"));

        binding.btnOcrDetect.setText("文字识别:"+ (ConfigItem.isOcrDetect?"开":"关"));

        binding.btnAvoiding.setText("避障监测:"+ (ConfigItem.isAvoiding?"开":"关"));

        binding.btnAssisted.setText("辅助控制:"+ (ConfigItem.isAssisted?"开":"关"));

    }

    @Override
    protected void initListeners() {
        // Plain commands all go under MsgTag.operation, and only the payload string selects the
        // action.
        binding.btnRestart.setOnClickListener(v -> sendBluetoothMessage(MsgTag.operation,"restart"));
        //开始导航
        binding.btnStartNav.setOnClickListener(v ->
                sendBluetoothMessage(MsgTag.navLocation,"{\"latlng\":\"30.000000,120.000000\",\"notes\":\"示例路1号\"}"));
        //激活码
        binding.btnActivation.setOnClickListener(v ->
                sendBluetoothMessage("10","XXXX-XXXX-XXXX-XXXX")); //发送激活码
        //返回地址信息
        binding.btnTest1.setOnClickListener(v ->
                sendBluetoothMessage(MsgTag.operation,"getNavLocList"));
        //返回蓝牙列表
        binding.btnTest2.setOnClickListener(v ->
                sendBluetoothMessage(MsgTag.operation,"getBleList"));
        //机器人开始工作
        binding.btnWork.setOnClickListener(v -> {
            // Sends the command for the opposite state and relabels before flipping the flag, so
            // the check reads the state as it was before this click.
            if(isWorking){
                //关闭工作模式
                sendBluetoothMessage(MsgTag.operation,"finish");
                binding.btnWork.setText("工作模式:关");
            }else{
                //开启工作模式
                sendBluetoothMessage(MsgTag.operation,"openRobot");
                binding.btnWork.setText("工作模式:开");
            }
            isWorking = !isWorking;
        });

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs; ACTION_DOWN starts the motion, and ACTION_UP or ACTION_CANCEL stops it, so a
        // cancelled gesture also sends Stop.
        binding.ibtnForward.setOnTouchListener((view, motionEvent) -> {
            if (view.getId() == R.id.ibtn_forward) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    sendDriverMessage("Stop");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDriverMessage("Forward");
                }
            }
            return false;
        });

        binding.ibtnRetreat.setOnTouchListener((view, motionEvent) -> {
            if (view.getId() == R.id.ibtn_retreat) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    sendDriverMessage("Stop");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDriverMessage("Retreat");
                }
            }
            return false;
        });


        // Turn buttons send Return on release rather than the Stop used by forward and retreat.
        binding.ibtnLeft.setOnTouchListener((view, motionEvent) -> {
            if (view.getId() == R.id.ibtn_left) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    sendDriverMessage("Return");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDriverMessage("Left");
                }
            }
            return false;
        });

        binding.ibtnRight.setOnTouchListener((view, motionEvent) -> {
            if (view.getId() == R.id.ibtn_right) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    sendDriverMessage("Return");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDriverMessage("Right");
                }
            }
            return false;
        });

        // Same press and release pattern as the drive buttons: BeepOn while held, BeepOff on
        // release or cancel.
        binding.ibtnBeep.setOnTouchListener((view, motionEvent) -> {
            if (view.getId() == R.id.ibtn_beep) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    sendDriverMessage("BeepOff");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDriverMessage("BeepOn");
                }
            }
            return false;
        });
        // Attaches the feature-toggle and speech listeners in the same pass as the buttons above.
        testBtn();
    }


    /**
     * Each of the five feature toggles follows the work-mode pattern, but it sends under its own
     * MsgTag and keeps its state in a static ConfigItem flag, so the state outlives this fragment.
     */
    private void testBtn(){
        //场景识别,开关
        binding.btnSceneIdentify.setOnClickListener(v -> {
            if(ConfigItem.isSceneIdentify){
                sendBluetoothMessage(MsgTag.isSceneIdentify,"close");
                binding.btnSceneIdentify.setText("场景识别:关");
            }else{
                sendBluetoothMessage(MsgTag.isSceneIdentify,"open");
                binding.btnSceneIdentify.setText("场景识别:开");
            }
            ConfigItem.isSceneIdentify = !ConfigItem.isSceneIdentify;
        });
        //人脸检测,开关
        binding.btnFaceDetect.setOnClickListener(v -> {
            if(ConfigItem.isFaceDetect){
                sendBluetoothMessage(MsgTag.isFaceDetect,"close");
                binding.btnFaceDetect.setText("人脸识别:关");
            }else{
                sendBluetoothMessage(MsgTag.isFaceDetect,"open");
                binding.btnFaceDetect.setText("人脸识别:开");
            }
            ConfigItem.isFaceDetect = !ConfigItem.isFaceDetect;
        });
        //文字识别,开关
        binding.btnOcrDetect.setOnClickListener(v -> {
            if(ConfigItem.isOcrDetect){
                sendBluetoothMessage(MsgTag.isOcrDetect,"close");
                binding.btnOcrDetect.setText("文字识别:关");
            }else{
                sendBluetoothMessage(MsgTag.isOcrDetect,"open");
                binding.btnOcrDetect.setText("文字识别:开");
            }
            ConfigItem.isOcrDetect = !ConfigItem.isOcrDetect;
        });
        //避障监测,开关
        binding.btnAvoiding.setOnClickListener(v -> {
            if(ConfigItem.isAvoiding){
                sendBluetoothMessage(MsgTag.isAvoiding,"close");
                binding.btnAvoiding.setText("避障监测:关");
            }else{
                sendBluetoothMessage(MsgTag.isAvoiding,"open");
                binding.btnAvoiding.setText("避障监测:开");
            }
            ConfigItem.isAvoiding = !ConfigItem.isAvoiding;
        });

        //辅助控制,开关
        binding.btnAssisted.setOnClickListener(v -> {
            if(ConfigItem.isAssisted){
                sendBluetoothMessage(MsgTag.isAssisted,"close");
                binding.btnAssisted.setText("辅助控制:关");
            }else{
                sendBluetoothMessage(MsgTag.isAssisted,"open");
                binding.btnAssisted.setText("辅助控制:开");
            }
            ConfigItem.isAssisted = !ConfigItem.isAssisted;
        });
        //场景描述
        binding.btnSceneDes.setOnClickListener(v -> sendBluetoothMessage(MsgTag.operation,"sceneDes"));
        //语音唤醒
        binding.btnWakeup.setOnClickListener(v -> sendBluetoothMessage(MsgTag.operation,"wakeUp"));
        //退下休息
        binding.btnGoodbye.setOnClickListener(v -> sendBluetoothMessage(MsgTag.operation,"goodBye"));
        //输入框语音
        binding.btnSendspeechTxt.setOnClickListener(v -> {
            String text = binding.etSpeechTxt.getText().toString();
            // Nothing is sent when StringUtils.isEmpty reports the typed text empty.
            if(!StringUtils.isEmpty(text)){
                sendBluetoothMessage(MsgTag.speech,text); // 发送语音
            }
        });
        //发送列表选择语音
        binding.btnSendspeechSpinner.setOnClickListener(v -> {
            // Sends the text the spinner currently shows rather than looking an entry up by index.
            String text = binding.spToSpeech.getText().toString();
            if(!StringUtils.isEmpty(text)){
                sendBluetoothMessage(MsgTag.speech,text); // 发送语音
            }
        });
        //循环发送当前列表中的语音
        binding.btnSendspeechFor.setOnClickListener(v -> {
            // Bounds check comes before the read, so after a switch to a shorter list the loop
            // restarts at 0 instead of reading past the end.
            if(speech_index>=speechlist.length) speech_index=0;
            sendBluetoothMessage(MsgTag.speech,speechlist[speech_index]); // 发送语音
            speech_index++;
        });
    }

    /**
     * Every direction and beep command goes out under MsgTag.drive, with the command name as the
     * payload.
     */
    private void sendDriverMessage(String content) {
        sendBluetoothMessage(MsgTag.drive, content);
    }
}
