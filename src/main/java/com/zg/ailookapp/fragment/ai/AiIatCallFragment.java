/*
 * Runs a voice assistant screen. It listens through IatUtils, sends each recognized sentence
 * either to a text chat or, together with a camera frame, to an image chat, and speaks the answer
 * with TTSHelper before listening again. isText picks the route. In text mode the recognition
 * callback calls Api.getChat with the ChatContext history. In video mode it stores the question
 * and sets allow, so the next preview frame is decoded on a worker thread and passed through
 * identifyBitmap and imgDesIdentify to Api.getImageChat. frameLock, lockNum and lockMax let only
 * one frame through until unLock speaks the result and reopens frameLock, while a separate
 * still-photo path sends one picture through SparkChainHelper.
 */
package com.zg.ailookapp.fragment.ai;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.libasr.IatUtils;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.log.Logger;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.data.DateUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.AICallBack;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.databinding.FragmentCamreBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.ChatContext;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.ImageMessage;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.TTSHelper;
import com.zg.ailookapp.widget.CameraPreview;
import com.zg.ailookapp.widget.OverCameraView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Hosts the call screen: isCall from the arguments selects a voice-only start, and the video and
 * mute buttons keep their on/off state in their own content descriptions.
 */
@Page(name = "星火通话", extra = R.mipmap.ic_widget_camera)
public class AiIatCallFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read once in initArgs with false as the default; when true, initViews hides the camera
     * preview and starts in text chat mode, and onResume and onPause leave the camera alone while
     * isText stays true.
     */
    private boolean isCall;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentCamreBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // Keeps the display on while this screen is shown, so the screen timeout does not cut off
        // the camera or the conversation.
        getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getArguments must return a bundle here; a null bundle would throw before the key is
        // read.
        isCall = getArguments().getBoolean("isCall", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Call mode starts with no camera; it is opened through the video toggle in onClick and
        // reopened here if video was on before the pause.
        if (!isCall || !isText){
            cameraOpen();
        }
        // onPause cleared the recognizer's callback, so the instance built in initViews is
        // attached again only after a pause, and the flag then resets.
        if (isPauseWaitReturn){
            IatUtils.getInstance().setiResponse(iResponse);
            isPauseWaitReturn = false;
        }
        isPause = false;
    }

    FragmentCamreBinding binding;
    @Override
    protected void initViews() {
        // Created once and reused: onPause detaches it from IatUtils and onResume reattaches the
        // same instance, so results land in this fragment's state.
        iResponse = new IatUtils.IResponse() {
            @Override
            public void result(String s) {
                Log.i(TAG, "result111: " + s);
                // Empty results are dropped, but commitCost below still runs for every result
                // callback, empty or not.
                if (!TextUtils.isEmpty(s)) {
                    // Shows the interrupt button while the answer is being produced and spoken.
                    showVoice(false);
                    if (!isText){
                        // In video mode nothing is sent yet; the question waits for the next
                        // preview frame, which sees allow true, clears it and sends that frame
                        // with this question.
                        question = s;
                        allow.set(true);
                    }else {
                        // A new system message with the current time is added on every turn, so
                        // the history grows by two messages per spoken sentence before each
                        // request.
                        chat.addSystemTextMessage("现在时间是" + DateUtils.date2String(new Date(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                        chat.addUserTextMessage(s);
                        // The whole history is sent on each turn, and the answer comes back
                        // through the ApiObserver callbacks.
                        Api.getInstance().getChat(chat.getImgHistory(), 2).subscribe(new ApiObserver<String>() {
                            @Override
                            protected void onSuccess(String data) {
                                // Answers that arrive after onPause are discarded, so nothing is
                                // spoken on a hidden screen.
                                if (isPause) {
                                    return;
                                }
                                Log.i(TAG, "onSuccess: " + data);
                                BaseResponse baseResponse = GsonUtils.fromJson(data, BaseResponse.class);
                                // A non-empty message field is treated as a notice: it is shown as
                                // a toast, the answer is not spoken and listening is not restarted
                                // from here.
                                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                                    XToastUtils.info(baseResponse.getMessage());
                                    return;
                                }
                                String text = (String) baseResponse.getObj();
                                Log.i(TAG, "收到非流式答案: " + text);
                                imgDescription = text;
                                // isText is read again because the user may have switched to video
                                // between the request and the answer.
                                if (isText){
                                    chat.addAssistantMessage(imgDescription);
                                    // When speech ends, the callback waits 200 ms, restores the
                                    // listening indicator and starts a new recognition, which
                                    // completes one question-and-answer turn.
                                    TTSHelper.getInstance().speech(imgDescription, "mergeStr", () -> {
                                        try {
                                            Thread.sleep(200);
                                        } catch (InterruptedException e) {

                                        }
                                        showVoice(true);
                                        IatUtils.getInstance().recognize();
                                    });
                                } else {
                                    // The check looks only at the start, but replace removes every
                                    // occurrence of the prefix in the text.
                                    if (imgDescription.startsWith("图中")){
                                        imgDescription =imgDescription.replace("图中","");
                                    }
                                    // With lockMax 1 left from an earlier frame, lockNum goes from
                                    // 0 to 1, meets the max and the answer is spoken; with lockMax
                                    // -1 only lockNum grows.
                                    unLock();
                                }

                            }

                            @Override
                            protected void onFailure(SmoothHttpThrowable error) {
                                // Clears the earlier answer so the replay button does not repeat
                                // it, speaks a fixed notice, then resumes listening once that
                                // speech ends.
                                imgDescription = "";
                                TTSHelper.getInstance().speech("您的积分已不足~", "mergeStr", () -> {
                                    showVoice(true);
                                    IatUtils.getInstance().recognize();
                                });
                                unLock();
                            }
                        });

                    }
                }
                // Sends one usage record per recognition result, whether or not a chat request was
                // made.
                commitCost();
            }

            @Override
            public void error(String s) {
                // Recognition errors are only shown as a toast; no new recognize call is made
                // here.
                XToastUtils.info(s);
            }
        };
        // Listening starts as soon as the views exist, before any camera is opened.
        IatUtils.getInstance().setiResponse(iResponse);
        IatUtils.getInstance().recognize();
        binding.ivHangup.setOnClickListener(v->{
            // Stops the recognizer only while it is active, then leaves the screen; onPause also
            // runs and stops any speech.
            if (IatUtils.getInstance().isListening()){
                IatUtils.getInstance().stop();
            }
            popToBack();
        });
        BackUtils.allRoundedCorner(binding.flSpeakState, 16, Color.parseColor("#33201E1D"));
        // Loads the animated listening indicator; both listener methods return false so Glide
        // keeps its own handling, and load failures are only logged.
        Glide.with(requireContext())
                .asGif()
                .load(R.drawable.ai_call_voice)
                .override(300, 200) // 可以根据需要设置加载的尺寸
                .fitCenter() // 自适应展示
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (e != null) {
                            e.logRootCauses("GlideError");
                            Log.e(TAG, "onLoadFailed: "+e.getMessage() );
                        }
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(binding.ivSpeakState);
        // Interrupts the current answer: stops speech, starts listening again at once and swaps
        // the interrupt button back for the listening indicator.
        binding.llSpeakKill.setOnClickListener(v->{
            TTSHelper.getInstance().stop();
            IatUtils.getInstance().recognize();
            showVoice(true);
        });
        // Call mode starts voice-only: the preview is hidden, the video button is set to its
        // open-video state, and a persona prompt with the stored city (or a fixed default) and the
        // current time seeds the chat.
        if (isCall) {
            binding.cameraPreviewLayout.setVisibility(View.GONE);
            binding.callLayout.setVisibility(View.VISIBLE);
            binding.ivVideo.setContentDescription("打开视频通话");
            binding.ivVideo.setImageResource(R.drawable.ic_video_on);
            isText = true;
            chat.addSystemTextMessage("""
                    你是一名专门服务于盲人的助理机器人，你的名字叫小路。你拥有丰富的知识和经验，能够与盲人用户进行愉快的沟通交流，了解他们的生活、兴趣和情感。相关限制：1、你当前的位置在"""+ SPUtils.getInstance().getString("city","烟台市")+"，询问天气以及周边信息等，默认位置在"+SPUtils.getInstance().getString("city","烟台市") +"。2、输出内容尽量简短，且符合日常交流口语。3、今天是" + DateUtils.date2String(new Date(), DateUtils.yyyyMMddHHmmss.get())+"4、如果输入内容不是明确的语句则不需要回答。5、生成的答案，不能包含markdown格式的任何内容");
        }
        Glide.with(this)
                .asGif()
                .load(R.drawable.frame3)
                .into(binding.ivGif);

        // Posted so it runs after the first layout pass, when the root can take focus and the
        // accessibility event can announce the screen.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                binding.getRoot().requestFocus();
                binding.getRoot().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });
    }

    /**
     * Set by a video-mode recognition result and cleared by the preview frame that consumes it, so
     * each spoken question starts at most one image request.
     */
    private AtomicBoolean allow = new AtomicBoolean(false);
    /**
     * Chooses the route for each recognized sentence: true sends it to the text chat, false pairs
     * it with a camera frame.
     */
    private boolean isText = false;
    /**
     * Holds the conversation sent by getChat; turning video on clears its image history and adds a
     * new prompt.
     */
    private ChatContext chat = new ChatContext();
    /**
     * Set in onPause and cleared in onResume; network callbacks read it so they do not speak after
     * the screen is hidden.
     */
    private boolean isPause = false;
    /**
     * true shows the listening animation and hides the interrupt button, false does the reverse;
     * the work is posted to the UI thread because recognition, TTS and network callbacks call
     * this.
     */
    private void showVoice(boolean show){
        ThreadUtils.runOnUiThread(()->{
            if (show) {
                binding.ivSpeakState.setVisibility(View.VISIBLE);
                binding.llSpeakKill.setVisibility(View.GONE);
            } else {
                binding.ivSpeakState.setVisibility(View.GONE);
                binding.llSpeakKill.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    protected void initListeners() {
        // All eight buttons share the onClick dispatcher, which tells them apart by view id.
        binding.cancleButton.setOnClickListener(this);
        binding.returnButton.setOnClickListener(this);
        binding.replayButton.setOnClickListener(this);
        binding.llCapture.setOnClickListener(this);
        binding.switchButton.setOnClickListener(this);
        binding.takePhotoButton.setOnClickListener(this);
        binding.ivVideo.setOnClickListener(this);
        binding.ivMute.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.return_button) {
            popToBack();
        } else if (i == R.id.take_photo_button) {
            // Ignored while a photo is in progress, so a second tap cannot start another
            // takePicture.
            if (!isTakePhoto)
                takePhoto();
        } else if (i == R.id.ll_capture) {
            switchCapture();
        } else if (i == R.id.cancle_button) {
            canclePhoto();
        } else if (i == R.id.replay_button) {
            playDescription();
        } else if (i == R.id.switch_button) {
            switchCamera();
        } else if (i == R.id.iv_video) { //"关闭视频通话"
            // The content description is the toggle state, so the literal compared here must match
            // the values written in both branches.
            if (binding.ivVideo.getContentDescription().toString().equals("关闭视频通话")) {
                binding.cameraPreviewLayout.setVisibility(View.GONE);
                binding.callLayout.setVisibility(View.VISIBLE);
                // Releasing the camera first stops frame delivery; the preview and overlay views
                // are then detached and dropped, so the next cameraOpen builds new ones.
                releaseCamera();
                mPreview.setPreviewCallback(null);
                binding.cameraPreviewLayout.removeView(mPreview);
                binding.cameraPreviewLayout.removeView(mOverCameraView);
                mPreview = null;
                mOverCameraView = null;
                binding.ivVideo.setContentDescription("打开视频通话");
                binding.ivVideo.setImageResource(R.drawable.ic_video_on);
                isText = true;
            }else {
                // Entering video mode starts a fresh history with a prompt that leaves out the
                // final formatting rule used in call mode.
                chat.clearImgHistory();
                chat.addSystemTextMessage("""
                        你是一名专门服务于盲人的助理机器人，你的名字叫小路。你拥有丰富的知识和经验，能够与盲人用户进行愉快的沟通交流，了解他们的生活、兴趣和情感。相关限制：1、你当前的位置在"""+ SPUtils.getInstance().getString("city","烟台市")+"，询问天气以及周边信息等，默认位置在"+SPUtils.getInstance().getString("city","烟台市") +"。2、输出内容尽量简短，且符合日常交流口语。3、今天是" + DateUtils.date2String(new Date(), DateUtils.yyyyMMddHHmmss.get())+"4、如果输入内容不是明确的语句则不需要回答。");
                binding.cameraPreviewLayout.setVisibility(View.VISIBLE);
                binding.callLayout.setVisibility(View.GONE);
                cameraOpen();
                mHandler.postDelayed(mRunnable, 3000);
                binding.ivVideo.setContentDescription("关闭视频通话");
                binding.ivVideo.setImageResource(R.drawable.ic_video_off);
                // From now on each recognized sentence waits for a camera frame instead of going
                // to getChat.
                isText = false;
            }
        } else if (i == R.id.iv_mute) {
            // The sound-on description means the button currently offers mute; unLock and
            // imgDesIdentify compare the same literal to decide whether to resume listening.
            if (binding.ivMute.getContentDescription().toString().equals("静音")) {
                showVoice(true);
                binding.flSpeakState.setVisibility(View.GONE);
                // Muting stops both listening and any speech in progress; unmuting only restarts
                // listening.
                IatUtils.getInstance().stop();
                TTSHelper.getInstance().stop(); //停掉播报
                binding.ivMute.setImageResource(R.drawable.ic_voice_on);
                binding.ivMute.setContentDescription("有声");
            } else {
                binding.flSpeakState.setVisibility(View.VISIBLE);
                IatUtils.getInstance().recognize();
                binding.ivMute.setImageResource(R.drawable.ic_voice_off);
                binding.ivMute.setContentDescription("静音");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (IatUtils.getInstance().isListening()){
            IatUtils.getInstance().stop();
        }
        // Same condition as in onResume: the camera is in use only outside call mode or while
        // video is on.
        if (!isCall || !isText) {
            mHandler.removeCallbacks(mRunnable);
            releaseCamera();
        }
        TTSHelper.getInstance().stop(); //停掉播报
        // With the callback detached, a result from a recognizer that is still finishing is not
        // delivered here until onResume reattaches it.
        isPauseWaitReturn = true;
        IatUtils.getInstance().setiResponse(null);
    }

    @Override
    protected void onTouchDownAction(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While a focus is pending further taps are ignored; autoFocusCallback resets
            // isFoucing and removes the delayed runnable.
            if (!isFoucing) {
                float x = event.getX();
                float y = event.getY();
                isFoucing = true;
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                mHandler.postDelayed(mRunnable, 3000);
            }
        }
        super.onTouchDownAction(event);
    }

    private void cameraOpen() {
        // The old preview and overlay views are removed first, so switching cameras does not stack
        // views in the layout.
        if (mPreview != null) {
            binding.cameraPreviewLayout.removeView(mPreview);
            binding.cameraPreviewLayout.removeView(mOverCameraView);
        }
        // cameraPosition is used as the camera id; Camera.open throws a RuntimeException when the
        // camera cannot be opened.
        mCamera = Camera.open(cameraPosition);
        mPreview = new CameraPreview(getActivity(), mCamera);
        // From here on, preview frames for scene identification arrive through previewCallback.
        mPreview.setPreviewCallback(previewCallback);
        mOverCameraView = new OverCameraView(getActivity());
        binding.cameraPreviewLayout.addView(mPreview);
        binding.cameraPreviewLayout.addView(mOverCameraView);

    }

    /**
     * Starts true; switchCapture flips it and updates the capture button to match.
     */
    private boolean isCapture = true;
    private String textDescription;
    /**
     * Bound to the looper of the thread that creates the fragment; it carries the delayed focus
     * runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced on each accepted touch in onTouchDownAction and removed when focus completes or the
     * camera is released in onPause.
     */
    private Runnable mRunnable;

    private int cameraPosition = 0;// 1代表front 0代表back
    private boolean isTakePhoto;
    /**
     * 为true时允许处理新的预览帧
     */
    private boolean frameLock = true;
    /**
     * 当前开锁的次数
     */
    private int lockNum = 0;
    /**
     * 当前进程数
     */
    private int lockMax = -1;

    /**
     * Uses the main looper for the five-second fallback that reopens frameLock if speech never
     * reports completion.
     */
    private final Handler unLockHandler = new Handler(Looper.getMainLooper());

    private final Runnable unLockSpeakRun = new Runnable() {
        @Override
        public void run() {
            // Only reopens frameLock; a frame is still processed only after a new spoken question
            // sets allow.
            frameLock = true;
        }
    };

    /**
     * 初始化锁
     */
    private void initLock() {
        // Restores the idle state, with frames allowed and no task count, so later unLock calls do
        // not speak until identifyBitmap runs again.
        frameLock = true;
        lockNum = 0;
        lockMax = -1;
    }

    private void unLock() {
        // Each finished recognition task calls this. Only the scene request is started, so lockMax
        // is 1 and speech starts on its call.
        lockNum = lockNum + 1;
        Logger.e("lfntest", "解锁:" + lockNum + "  max:" + lockMax);
        // Example: with scene identification on, identifyBitmap sets lockMax to 1; the answer's
        // unLock raises lockNum from 0 to 1, which meets the max, so lockNum resets and the text
        // is spoken.
        if (lockMax != -1 && lockNum >= lockMax) {
            lockNum = 0;
            // identifyBitmap sets textDescription to empty, so the spoken text is normally
            // imgDescription alone.
            String mergeStr = imgDescription +
                    textDescription;
            if (!StringUtils.isEmpty(mergeStr)) {
                // If TTS never calls back, the timer still reopens frameLock after 5000 ms; when
                // speech ends first, stopUnLockTimer cancels it.
                startUnLockTimer(5000);   //五秒之内不允许再播放
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TTSHelper.getInstance().speech(mergeStr, "mergeStr", () -> {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                            }
                            showVoice(true);
                            // Listening resumes only when the mute button still shows its sound-on
                            // description.
                            if (binding.ivMute.getContentDescription().equals("静音")) {
                                IatUtils.getInstance().recognize();
                            }
                            frameLock = true;
                            stopUnLockTimer();   //解锁
                        });
                    }
                });
            } else {
                // There is nothing to say, so frameLock opens at once with no speech or timer.
                frameLock = true;
            }
        }
    }

    /**
     * 开始计时  锁屏后  一定时间之后动
     */
    public void startUnLockTimer(long time) {
        // Posting again before a removal queues the runnable twice; removeCallbacks in
        // stopUnLockTimer clears every queued copy.
        unLockHandler.postDelayed(unLockSpeakRun, time);
    }

    /**
     * 停止解锁计时
     */
    public void stopUnLockTimer() {
        unLockHandler.removeCallbacks(unLockSpeakRun);
    }

    /**
     * Both bitmaps become single-channel grey images in 32-bit float, and those pixel arrays go
     * straight to compareHist with correlation, so the score (from -1 to 1) measures pixel-wise
     * likeness; compareHist needs inputs of equal size and type, and a score above 0.9 counts as
     * the same scene.
     */
    private boolean imgCompare(Bitmap bitmap, Bitmap bitmap2) {   //两个bitmap对比
        Mat rMat = new Mat();
        Mat rMat2 = new Mat();

        //Mat:Bitmap转Mat
        Utils.bitmapToMat(bitmap, rMat);
        Utils.bitmapToMat(bitmap2, rMat2);

        //修饰
        Mat rMatHsv = new Mat();
        Mat rMatHsv2 = new Mat();
        Imgproc.cvtColor(rMat, rMatHsv, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(rMat2, rMatHsv2, Imgproc.COLOR_BGR2GRAY);

        rMatHsv.convertTo(rMatHsv, CvType.CV_32F);
        rMatHsv2.convertTo(rMatHsv2, CvType.CV_32F);
        double compare = Imgproc.compareHist(rMatHsv, rMatHsv2, Imgproc.HISTCMP_CORREL);  //对比
        return compare > 0.9;
    }

    private boolean isPauseWaitReturn = false;
    // 相机预览数据返回
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Frames are ignored while a still photo is handled or when scene identification is
            // off.
            if (!isTakePhoto && ConfigItem.isSceneIdentify) {
                // A frame passes only when frameLock is open and a question is waiting; both are
                // closed before the worker starts, so later frames are skipped until unLock or the
                // timer reopens frameLock and a new result sets allow.
                if (frameLock && allow.get()) {   // 如果frameLock为true
                    allow.set(false);
                    frameLock = false;   //图像处理器
                    // Decoding and rotation run on a new thread, which reads the data array passed
                    // to this callback.
                    new Thread(new Runnable() {
                        public void run() {
                            // The preview size is read from the camera passed to the callback,
                            // inside the worker thread.
                            int width = camera.getParameters().getPreviewSize().width;
                            int height = camera.getParameters().getPreviewSize().height;
                            Bitmap bitmap = BitmapUtils.nv21ToBitmap(data, width, height);
                            // 旋转bitmap
                            Bitmap bitmap2 = BitmapUtils.setTakePicktrueOrientation(cameraPosition, bitmap);
                            // The first frame (temBmp null) is always identified. A frame similar
                            // to the last one is still sent, since it carries a new spoken question.
                            if (temBmp == null || !imgCompare(bitmap2, temBmp)) {
                                identifyBitmap(bitmap2);
                            } else {
                                identifyBitmap(bitmap2);
                            }
                            // Keeps the rotated frame as the reference for the next comparison.
                            temBmp = bitmap2;
                        }
                    }).start();
                }
            }
        }
    };

    private Bitmap temBmp = null;
    /**
     * Sets isTakePhoto first, which blocks repeated taps and makes previewCallback skip frames
     * until canclePhoto clears it.
     */
    private void takePhoto() {
        TTSHelper.getInstance().stop();
        imgDescription = "";
        isTakePhoto = true;
        // Only the fourth, JPEG callback is given, so bytes holds the compressed picture.
        mCamera.takePicture(null, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                binding.llPhotoLayout.setVisibility(View.GONE);
                binding.llConfirmLayout.setVisibility(View.VISIBLE);
                mPreview.stopPreview();
                // Decoding and the request start only after the waiting message has been spoken,
                // inside its completion callback.
                TTSHelper.getInstance().speech("AI识别中，请稍后", "mergeStr", () -> {
                    Bitmap bitmap = BitmapUtils.Bytes2Bimap(bytes);
                    Bitmap rotaBitmap = BitmapUtils.setTakePicktrueOrientation(cameraPosition, bitmap);
                    // The rotated picture is sized against the screen width and height before it
                    // is turned into bytes.
                    Bitmap scaleBitmap = BitmapUtils.calculateSize(rotaBitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    byte[] bitBytes = SparkChainHelper.getInstance().bitmapToByteArray(scaleBitmap);
                    // The callback is registered before askImg sends the request; the result goes
                    // into imgDescription so the replay button can speak it again.
                    SparkChainHelper.getInstance().setLLMConfig(new AICallBack() {
                        @Override
                        public void onSuccess(String content, Object extra) {
                            imgDescription = content;
                            TTSHelper.getInstance().speech(content);
                        }

                        @Override
                        public void onError(int err, String errMsg) {
                            imgDescription = "";
                            TTSHelper.getInstance().speech("识别失败");
                        }
                    });
                    SparkChainHelper.getInstance().askImg("简略的描述一下画面中的内容", bitBytes);
                });
            }
        });

    }

    private void canclePhoto() {
        binding.llPhotoLayout.setVisibility(View.VISIBLE);
        binding.llConfirmLayout.setVisibility(View.GONE);
        // Restarts the preview stopped in onPictureTaken and clears isTakePhoto so frames reach
        // previewCallback again; initLock drops any pending task count.
        mPreview.startPreview();
        isTakePhoto = false;
        TTSHelper.getInstance().stop();
        initLock();
    }

    private void playDescription() {
        // Speaks the last stored answer, whichever flow wrote it, and falls back to a retry prompt
        // when it is empty.
        if (!StringUtils.isEmpty(imgDescription)) {
            speech(imgDescription, true);
        } else {
            speech("识别失败，请再试一次", true);
        }
    }

    private void switchCapture() {
        // Changes only the flag and the button's icon, label and spoken description.
        isCapture = !isCapture;
        binding.videoButton.setImageResource(isCapture ? R.mipmap.video_open : R.mipmap.video_close);
        binding.videoButtonText.setText("实时捕捉:".concat(isCapture ? "开" : "关"));
        binding.llCapture.setContentDescription(isCapture ? "实时捕捉开关，状态开" : "实时捕捉开关，状态关");
    }

    private void switchCamera() {
        int cameraCount = Camera.getNumberOfCameras();
        // With a single camera nothing changes and a toast is shown; otherwise the id flips
        // between 0 and 1, and the camera is released and reopened with the new id.
        if (cameraCount > 1) {
            if (cameraPosition == 0) {  // back
                cameraPosition = 1;
                releaseCamera();
                cameraOpen();
            } else {
                cameraPosition = 0;
                releaseCamera();
                cameraOpen();
            }
        } else {
            XToastUtils.toast("未找到其他摄像头");
        }
    }

    /**
     * Shared by the chat, frame and photo flows; the last writer wins, and playDescription speaks
     * whatever it holds.
     */
    private String imgDescription;


    private IatUtils.IResponse iResponse;
    /**
     * The last video-mode recognition result, sent as the text part of the next image request.
     */
    private String question;

    private void identifyBitmap(Bitmap bitmap) {
        // Counts the one task that is started, the scene request; unLock speaks when it has been
        // reported.
        lockMax = 0;
        // Clearing both descriptions means unLock speaks only this request's answer, and a failed
        // or paused request leaves nothing to say.
        imgDescription = "";
        textDescription = ""; // 识别的文字
        if (ConfigItem.isSceneIdentify) {
            lockMax++;
        }
        Logger.e("lfntest", "开始处理识别  进程数：" + lockMax);
        if (ConfigItem.isSceneIdentify) {   //描述图片

            imgDesIdentify(bitmap);
        }
    }

    private void imgDesIdentify(Bitmap bitmap) {
        // The bitmap makes a round trip through SparkChainHelper's byte conversion before base64
        // encoding, so the image sent is the one that conversion produced.
        byte[] newBit = SparkChainHelper.getInstance().bitmapToByteArray(bitmap);
        Bitmap saveBitmap = BitmapUtils.byteToBitmap(newBit);
        String base64 = BitmapUtils.bitmapToBase64(saveBitmap);

        List<ImageMessage> msgList = new ArrayList<>();
        // The message list holds a system instruction, the frame as base64 image content and the
        // last spoken question as text.
        msgList.add(new ImageMessage("system", "生成的答案，不能包含markdown格式的任何内容。问题中可能包含无障碍的提示音，请忽略这些提示音，比如说“点击两次激活”，“按钮”等"));
        msgList.add(new ImageMessage("user", base64, "image"));
        msgList.add(new ImageMessage("user", question, "text"));
        Api.getInstance().getImageChat(msgList, 0).subscribe(new ApiObserver<List<ImageDescription>>() {
            @Override
            protected void onSuccess(List<ImageDescription> res) {
                // A paused screen still calls unLock; imgDescription is empty from identifyBitmap,
                // so mergeStr is empty and frameLock reopens without speaking.
                if (isPause) {
                    unLock();
                    return;
                }
                // An empty list returns without calling unLock, which leaves frameLock closed.
                if (res.isEmpty()) return;   //一般不发生
                // The answer is taken from the last element of the returned list.
                String value = res.get(res.size() - 1).getContent();
                imgDescription = value;
                if (imgDescription.startsWith("图中")){
                    imgDescription = imgDescription.replace("图中","");
                }
                unLock();
            }

            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                // The empty description makes unLock reopen frameLock at once, and listening
                // resumes here because no speech callback will start it.
                imgDescription = "";
                unLock();
                if (!isPause && binding.ivMute.getContentDescription().equals("静音")) {
                    showVoice(true);
                    IatUtils.getInstance().recognize();
                }
            }
        });
    }


    private void releaseCamera() {                   // 释放相机资源
        // The null check makes repeated calls harmless; the callback is removed before the preview
        // stops, so no frame arrives during release.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mPreview.stopPreview();
            mCamera.release();       // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * Ends a tap-to-focus cycle: clears isFoucing so the next tap is accepted, hides the focus
     * rectangle and cancels the pending runnable.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
            mHandler.removeCallbacks(mRunnable);
        }
    };

    private boolean isFoucing;
    @Override
    protected TitleBar initTitle() {
        // Makes the status bar translucent with light-mode styling and supplies no title bar.
        StatusBarUtils.translucent(getActivity(),0);
        StatusBarUtils.setStatusBarLightMode(getActivity());
        return null;
    }
    private OverCameraView mOverCameraView;
    private Camera mCamera;
    private CameraPreview mPreview;
    // 提交积分流水
    private void commitCost(){
        // Posts one cost record with a fixed tag; only a false result is reported to the user, and
        // a true one is logged.
        Api.getInstance().addCoinCost("ASR-kdxf").subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean res) {
                if (!res) {
                    XToastUtils.info("提交数据失败");
                }else {
                    Log.i(TAG, "onSuccess: 语音听写 积分流水上传成功");
                }
            }
        });
    }

}
