/*
 * Runs a voice assistant screen with two modes: a call mode driven by EteHelper, and a video mode
 * that streams camera preview frames and uses IatUtils speech recognition. In video mode a
 * recognized utterance is stored as the question and arms the allow flag. The next preview frame
 * that passes the gates is turned into a bitmap and compared with the previous frame. A changed
 * scene is sent with the question to the image chat API, and the reply goes through unLock to
 * TTSHelper, which then restarts recognition. A separate photo path captures a still and asks
 * SparkChainHelper for a description. The flags frameLock, allow, lockNum and lockMax are shared
 * between the preview callback, the worker thread, the API callbacks and the TTS completion
 * callbacks.
 */
package com.zg.ailookapp.fragment.ai;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.data.DateUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.AICallBack;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.databinding.FragmentCamreBinding;
import com.zg.ailookapp.fragment.ai.ete.EteHelper;
import com.zg.ailookapp.fragment.base.AppFragment;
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
 * 端到端语音对话
 */
@Page(anim = CoreAnim.none,name = "语音通话")
public class E2EFragment extends AppFragment implements View.OnClickListener {
    FragmentCamreBinding binding;
    /**
     * True from the first touch-down until the autofocus callback clears it, so repeated touches
     * do not start overlapping focus timers.
     */
    private boolean isFoucing;
    /**
     * Flipped only by switchCapture, which also keeps the capture button icon, label and
     * accessibility text in step with it.
     */
    private boolean isCapture=true;
    /**
     * Created on the first touch-down and removed again by onPause and the autofocus callback; the
     * switch to video mode reposts it after three seconds.
     */
    private Runnable mRunnable;
    //是否打电话
    private boolean isCall;
    /**
     * Built in onCreate, so it already exists when onResume or a click starts or stops it;
     * onDestroy releases it and sets it to null.
     */
    private EteHelper eteHelper;
    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean bundle) {
        // The root view is returned as the fragment content, and every later view access goes
        // through this binding.
        binding = FragmentCamreBinding.inflate(layoutInflater, viewGroup, bundle);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // Keeps the display on for the whole session so a long call or camera stream is not cut
        // off by the screen timeout.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requires arguments to be present; a missing "isCall" key defaults to video mode.
        isCall = getArguments().getBoolean("isCall", false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // Video mode reacquires the camera that onPause released, and call mode restarts the
        // end-to-end session that onPause stopped.
        if(!isCall){
            cameraOpen();
        }else{
            eteHelper.start();
        }

        // onPause detaches the recognition listener, so it is reattached here only when returning
        // from a pause, and the flag is cleared so the reattach happens once.
        if(isPauseWaitReturn){
            IatUtils.getInstance().setiResponse(iResponse);
            isPauseWaitReturn=false;
        }
        isPause=false;



    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        // The recognition listener must be attached before recognize is first called below, or the
        // first results would have no receiver.
        IatUtils.getInstance().setiResponse(iResponse);

        //点击挂断，关闭通话界面
        binding.ivHangup.setOnClickListener(v -> {
            // Recognition is stopped before leaving so the microphone does not keep feeding
            // results into a fragment that is being removed.
            if (IatUtils.getInstance().isListening()) {
                IatUtils.getInstance().stop();
            }

            popToBack();
        });

        // Rounds all corners of the speaking-state frame with radius 16 and a translucent dark
        // fill.
        BackUtils.allRoundedCorner(binding.flSpeakState,16,Color.parseColor("#33201E1D"));

        // Decodes the speaking animation at a fixed 300 by 200 size and centers it inside the
        // target view.
        Glide.with(requireContext()).asGif()
                .load(R.drawable.ai_call_voice)
                // 设置gif图片的大小
                .override(300,200)
                //居中参数，传入view的宽高
                .fitCenter()
                // 设置gif load 监听
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (e != null) {
                            //获取顶层的异常
                            e.logRootCauses("GlideError");
                            Log.e(TAG, "onLoadFailed: "+e.getMessage() );
                        }
                        // Returning false in both listener methods lets Glide continue its normal
                        // handling, so the GIF is still set on the view or the error is still
                        // applied.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                }).into(binding.ivSpeakState);

        binding.llSpeakKill.setOnClickListener(v -> {
            // Interrupt button: it cuts off the current spoken answer and goes straight back to
            // listening, then shows the speaking-state animation again.
            Log.i(TAG, "initViews: 打断了");
            TTSHelper.getInstance().stop();
            IatUtils.getInstance().recognize();//打开语音识别
            showVoice(true);
        });

        // Call mode hides the camera area and labels the video button as "turn video on", so the
        // first tap on it switches into video mode.
        if(isCall){
            binding.cameraPreviewLayout.setVisibility(View.GONE);
            binding.callLayout.setVisibility(View.VISIBLE);

            binding.ivVideo.setContentDescription("打开视频通话");
            binding.ivVideo.setImageResource(R.drawable.ic_video_on);
        }else{
            // Video mode starts listening at once, because a recognized question is what arms
            // frame analysis.
            IatUtils.getInstance().recognize();//打开语音识别
        }
        // 加载 Gif 文件
        Glide.with(this)
                .asGif()
                .load(R.drawable.frame3)
                .into(binding.ivGif);
        // Posted so it runs after layout; the root view then takes focus and sends a focus event,
        // which lets a screen reader announce the screen.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                binding.getRoot().requestFocus();
                binding.getRoot().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });
    }

    /**
     * 是否展示讲话状态，或者挂断
     * @param isSpeak
     */
    private void showVoice(boolean isSpeak){
        // Posted to the UI thread because callers include TTS completion callbacks and API
        // callbacks. true shows the speaking animation and hides the interrupt button; false does
        // the reverse while an answer is pending or playing.
        ThreadUtils.runOnUiThread(()->{
            if(isSpeak){
                binding.ivSpeakState.setVisibility(View.VISIBLE);
                binding.llSpeakKill.setVisibility(View.GONE);
            }else{
                binding.ivSpeakState.setVisibility(View.GONE);
                binding.llSpeakKill.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected void initListeners() {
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
        // One listener serves every button, and the view id selects the action.
        int id = v.getId();
        if(id == R.id.return_button){
            popToBack();
        }else if(id == R.id.take_photo_button){
            // Guarded so a second tap during a capture does not call takePicture again before the
            // first picture callback and confirm screen have run.
            if(!isTakePhoto) {
                takePhoto();
            }
        }else if(id == R.id.ll_capture){
            switchCapture();
        }else if(id == R.id.cancle_button){
            canclePhoto();
        }else if(id == R.id.replay_button){
            playDescription();
        }else if(id == R.id.switch_button){
            switchCamera();
        }else if(id==R.id.iv_video){
            // Switching modes may open the camera, so without permission the request is raised and
            // the tap is otherwise ignored.
            if(!checkCameraPermission()){//检查相机权限
                requestPermissionCamera();
                return;
            }
            // The mute button's content description doubles as its state: while it reads 静音 the
            // audio is live and a tap mutes it. Any other value means muted, so a mode switch
            // unmutes the UI first.
            String s = binding.ivMute.getContentDescription().toString();
            Log.i(TAG, "onClick: s="+s);
            if(!s.equals("静音")){
                binding.ivMute.setImageResource(R.drawable.ic_voice_off);
                binding.ivMute.setContentDescription("静音");
                binding.flSpeakState.setVisibility(View.VISIBLE);
                showVoice(true);
            }
            //切换通话-视频
            if(binding.ivVideo.getContentDescription().toString().equals("关闭视频通话")){
                // TTS and recognition are stopped before the end-to-end session starts so two
                // audio pipelines never run together.
                TTSHelper.getInstance().stop();
                IatUtils.getInstance().stop();

                showVoice(true);
                eteHelper.start();

                isCall=true;
                //切换语音通话
                binding.cameraPreviewLayout.setVisibility(View.GONE);
                binding.callLayout.setVisibility(View.VISIBLE);

                // The camera is released first, then the preview and overlay views are removed and
                // their fields set to null, so a later cameraOpen builds fresh views without first
                // removing detached ones.
                releaseCamera();//释放相机
                mPreview.setPreviewCallback(null);//先清除掉摄像头的回调
                binding.cameraPreviewLayout.removeView(mPreview);
                binding.cameraPreviewLayout.removeView(mOverCameraView);
                mPreview=null;
                mOverCameraView=null;
                binding.ivVideo.setContentDescription("打开视频通话");
                binding.ivVideo.setImageResource(R.drawable.ic_video_on);

            }else{
                //切换视频通话
                IatUtils.getInstance().recognize();
                eteHelper.stop();

                isCall=false;
                // Video mode starts a fresh image conversation. Its system prompt carries the
                // saved city, falling back to the default, and the current timestamp.
                chat.clearImgHistory();
                chat.addSystemTextMessage("你是一名专门服务于盲人的助理机器人，你的名字叫小路。你拥有丰富的知识和经验，能够与盲人用户进行愉快的沟通交流，了解他们的生活、兴趣和情感。相关限制：1、你当前的位置在"+SPUtils.getInstance().getString("city","烟台市")+"，询问天气以及周边信息等，默认位置在"+SPUtils.getInstance().getString("city","烟台市")+"。2、输出内容尽量简短，且符合日常交流口语。3、今天是"+ DateUtils.date2String(new Date(),DateUtils.yyyyMMddHHmmss.get())+"4、如果输入内容不是明确的语句则不需要回答。");

                binding.cameraPreviewLayout.setVisibility(View.VISIBLE);
                binding.callLayout.setVisibility(View.GONE);
                cameraOpen();
                mHandler.postDelayed(mRunnable, 3000);

                binding.ivVideo.setContentDescription("关闭视频通话");
                binding.ivVideo.setImageResource(R.drawable.ic_video_off);

            }
        }else if(id==R.id.iv_mute){
            // Muting interrupts speech and stops whichever listener the current mode uses, either
            // the end-to-end session in call mode or recognition in video mode. The button's icon
            // and description then flip to the unmute state.
            if(binding.ivMute.getContentDescription().toString().equals("静音")){//变静音
                showVoice(true);

                binding.flSpeakState.setVisibility(View.GONE);
                //如果在播放讯飞端到端，则打断
                TTSHelper.getInstance().stop();

                if(isCall){
                    eteHelper.stop();

                }else{
                    IatUtils.getInstance().stop();//停止语音识别
                }
                binding.ivMute.setImageResource(R.drawable.ic_voice_on);
                binding.ivMute.setContentDescription("有声");
            }else{//变有声
                // Unmuting restarts only the listener for the current mode and shows the
                // speaking-state frame again.
                binding.flSpeakState.setVisibility(View.VISIBLE);
                if(isCall){
                    eteHelper.start();
                }else{
                    IatUtils.getInstance().recognize();//打开语音识别
                }
                binding.ivMute.setImageResource(R.drawable.ic_voice_off);
                binding.ivMute.setContentDescription("静音");
            }
        }
    }

    /**
     * Runs the focus runnable that the touch handler and the switch to video mode post after three
     * seconds.
     */
    private Handler mHandler=new Handler();
    //视频通话状态
    private int cameraPosition=0;//默认摄像机
    /**
     * Held only between cameraOpen and releaseCamera; null means no camera is owned.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    private OverCameraView mOverCameraView;

    /**
     * Armed by a recognized utterance and consumed by the first preview frame that passes the
     * other gates, so each question triggers at most one image request.
     */
    private AtomicBoolean allow = new AtomicBoolean(false);

    private boolean isText=false;

    /**
     * Holds the message history for the image conversation; the video switch clears it and the
     * text-answer path appends to it.
     */
    private ChatContext chat=new ChatContext();

    /**
     * Set in onPause and cleared in onResume; API replies that arrive while it is set are dropped
     * instead of being spoken.
     */
    private boolean isPause=false;
    /**
     * Blocks preview-frame analysis from the start of a capture until the photo is cancelled.
     */
    private boolean isTakePhoto=false;
    private boolean isPauseWaitReturn=false;

    @Override
    public void onPause() {
        super.onPause();
        // Set first so any API reply that lands during teardown is already discarded.
        isPause=true;
        if(IatUtils.getInstance().isListening()){
            IatUtils.getInstance().stop();
        }

        // Video mode gives up the camera so other apps can open it while paused; call mode only
        // needs the end-to-end session stopped.
        if(!isCall){
            mHandler.removeCallbacks(mRunnable);
            releaseCamera();//释放相机
        }else{
            eteHelper.stop();
        }
        //停止往外发送语音
        TTSHelper.getInstance().stop();

        isPauseWaitReturn=true;
        // Detached so recognition results produced during the pause do not arm frames or start
        // requests; onResume reattaches it.
        IatUtils.getInstance().setiResponse(null);

    }

    @Override
    protected void onTouchDownAction(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the first touch-down while not focusing creates and posts the runnable; later
            // touches are ignored until the autofocus callback clears the flag.
            if (!isFoucing) {
                float x = event.getX();
                float y = event.getY();
                isFoucing = true;
                mRunnable = new Runnable() {
                    public void run() {
                    }
                };
                mHandler.postDelayed(mRunnable, 3000);
            }
        }

        // The base class still receives every touch event, whether or not a focus cycle started.
        super.onTouchDownAction(event);
    }

    private void cameraOpen(){
        // Opens camera 0 or 1 according to cameraPosition; callers release any previously held
        // camera before this, since an open camera cannot be opened again.
        mCamera = Camera.open(cameraPosition);
        // Removes the previous preview and overlay views so the layout never holds two camera
        // surfaces at once.
        if (mPreview != null) {
            binding.cameraPreviewLayout.removeView(mPreview);
            binding.cameraPreviewLayout.removeView(mOverCameraView);
        }
        mPreview = new CameraPreview(getActivity(), mCamera);
        // Attaches the frame analyzer to the new preview, so frames flow as soon as the preview
        // starts.
        mPreview.setPreviewCallback(previewCallback);

        mOverCameraView = new OverCameraView(getActivity());
        // The overlay is added after the preview so it is drawn on top of the camera image.
        binding.cameraPreviewLayout.addView(mPreview);
        binding.cameraPreviewLayout.addView(mOverCameraView);

    }

    private boolean frameLock = true;//是否解锁继续请求AI，避免内存不够
    private int lockNum = 0;//解锁一定数量开始讲话
    /**
     * -1 means no analysis round has started; identifyBitmap sets it to the number of recognizers
     * started, and initLock restores -1.
     */
    private int lockMax = -1;
    //解锁讲话定时复位，5s，自动解开，防止识别出现问题
    private final Handler unLockHandler = new Handler(Looper.getMainLooper());
    private final Runnable unLockSpeakRun = new Runnable() {
        @Override
        public void run() {
            frameLock = true;
        }
    };

    //初始数值
    private void initLock() {
        // Resets the gate to open with no round pending, so replies that arrive afterwards only
        // count in unLock and are not spoken.
        frameLock = true;
        lockNum = 0;
        lockMax = -1;
    }
    /**
     * Each finished recognizer calls this once. Nothing is spoken until lockNum reaches lockMax.
     * Only the scene request is started, so lockMax is 1 and its reply speaks the merged text.
     */
    private void unLock() {
        lockNum++;
        Logger.e("lfntest", "解锁:" + lockNum + "  max:" + lockMax);
        // With lockMax at -1 the counter still advances but nothing is spoken; this happens after
        // initLock from a cancel or a pause.
        if (lockMax == -1) {//没数据
            return;
        }
        if (lockNum >= lockMax) {//聚集够了，可以播报了
            lockNum = 0;
            // For example, with lockMax 1 a reply of "a table and two chairs" leaves
            // textDescription as "", so the merged text is just the image description.
            String mergeStr = (imgDescription + textDescription);
            //没内容直接返回
            if (StringUtils.isEmpty(mergeStr)) {
                // Nothing to say, so the frame gate is reopened at once and the next armed frame
                // can be analyzed.
                frameLock = true;
                return;
            }
            //开启解锁定时器，防止播音卡住而解不开锁的问题(5s)
            startUnLockTimer(5 * 1000);


            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TTSHelper.getInstance().speech( mergeStr, "mergeStr", () -> {
                        try {
                            // Short pause after speech ends, so the end of the audio is not picked
                            // up as the start of the next utterance.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }

                        showVoice(true);
                        // Recognition resumes only if the user has not muted it in the meantime.
                        if(binding.ivMute.getContentDescription().equals("静音")){
                            IatUtils.getInstance().recognize();//打开语音识别
                        }
                        frameLock = true;
                        //取消定时器，已解锁
                        stopUnLockTimer();

                    });
                }
            });
        }
    }
    /*
    开启解锁定时器
     */
    public void startUnLockTimer(long delay) {
        // Posts the reset runnable; stopUnLockTimer removes it when speech finishes normally, so
        // at most one reset stays pending.
        unLockHandler.postDelayed(unLockSpeakRun, delay);
    }

    /*
    关闭解锁定时器
     */
    public void stopUnLockTimer() {
        unLockHandler.removeCallbacks(unLockSpeakRun);
    }


    /**
     * Returns true when the two frames are treated as the same scene, meaning their correlation
     * score is above 0.9.
     */
    private boolean imgCompare(Bitmap bmp, Bitmap bmp2) {
        // Both bitmaps are converted to OpenCV matrices, reduced to one gray channel and cast to
        // 32-bit float before comparison.
        Mat mat1 = new Mat();
        Mat mat2 = new Mat();
        Utils.bitmapToMat(bmp, mat1);
        Utils.bitmapToMat(bmp2, mat2);

        // 将图像转换为灰度图像
        Mat grayImage1 = new Mat();
        Mat grayImage2 = new Mat();
        Imgproc.cvtColor(mat1, grayImage1, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(mat2, grayImage2, Imgproc.COLOR_BGR2GRAY);

        // 将图像转换为32位浮点型
        grayImage1.convertTo(grayImage1, CvType.CV_32F);
        grayImage2.convertTo(grayImage2, CvType.CV_32F);

        // 使用相关性方法比较两个图像
        double result = Imgproc.compareHist(grayImage1, grayImage2, Imgproc.CV_COMP_CORREL);

        // For example, a correlation of 0.95 between consecutive frames returns true and skips the
        // request, while 0.6 returns false and a new description is requested.
        return result > 0.9;//这个值越大，说明，两张图片越相似
    }

    /*
   对图片进行判断
    */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames pass three gates in turn: no photo in progress and scene identification
            // enabled, frameLock open, and allow set by a recognized question.
            if (isTakePhoto||!ConfigItem.isSceneIdentify) {
                return;
            }
            if (!frameLock) {//还没解锁
                return;
            }
            if (!allow.get()) {
                return;
            }
            // Both gates are closed on the camera thread before the worker starts, so later frames
            // are dropped until this one's round finishes.
            allow.set(false);//重置
            frameLock = false;//关锁
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Preview size is read from the camera so the NV21 buffer is decoded at its
                    // real width and height.
                    int width = camera.getParameters().getPreviewSize().width;
                    int heigth = camera.getParameters().getPreviewSize().height;
                    Bitmap bmp = BitmapUtils.nv21ToBitmap(data, width, heigth);
                    //对图像进行旋转
                    Bitmap bmp_final = BitmapUtils.setTakePicktrueOrientation(cameraPosition, bmp);
                    //相似则不识别
                    if (temBmp != null && imgCompare(bmp_final,temBmp)) {
                        // A near-identical scene reopens the gate without a request, so the next
                        // armed frame can be analyzed.
                        frameLock = true;
                    } else {
                        identifyBitmap(bmp_final);
                    }
                    // The latest frame becomes the reference for the next comparison, whether or
                    // not it was sent for analysis.
                    temBmp = bmp_final;
                }
            }).start();
        }
    };

    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // When autofocus finishes, this clears the focusing state, erases the focus rectangle
            // on the overlay and cancels the pending timer, so the next touch can start a new
            // cycle.
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
            mHandler.removeCallbacks(mRunnable);
        }
    };


    /*
    对拍出来的图片处理
     */
    private void takePhoto(){
        // Stops speech and clears the last description, so replay during capture gives the failure
        // prompt instead of a stale answer.
        TTSHelper.getInstance().stop();
        imgDescription="";
        isTakePhoto=true;

        // Only the JPEG callback is given, so the picture bytes arrive in the last argument.
        mCamera.takePicture(null, null, null, (data, camera) -> {
            binding.llPhotoLayout.setVisibility(View.GONE);
            binding.llConfirmLayout.setVisibility(View.VISIBLE);
            mPreview.stopPreview();

            // Processing waits until the "please wait" prompt has finished, so the answer is not
            // spoken over it.
            TTSHelper.getInstance().speech("AI识别中，请稍后", "mergeStr", () -> {
                    Bitmap bitmap= BitmapUtils.Bytes2Bimap(data);
                    bitmap = BitmapUtils.setTakePicktrueOrientation(cameraPosition, bitmap);
                    // The captured image is rotated for the active camera, then scaled to fit the
                    // screen before it is compressed and sent.
                    bitmap=BitmapUtils.calculateSize(bitmap, ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());

                    byte[] compressedImage = SparkChainHelper.getInstance().bitmapToByteArray(bitmap);
                    // The callback is set before askImg, so the answer or failure is stored in
                    // imgDescription and can be replayed later.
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
                    SparkChainHelper.getInstance().askImg("简略的描述一下画面中的内容",compressedImage);
            });
        });
    }

    private String imgDescription;
    private String question;
    /**
     * Receives recognition results. Non-empty text either arms frame analysis or, in text mode,
     * starts a chat request.
     */
    private final IatUtils.IResponse iResponse = new IatUtils.IResponse() {
        @Override
        public void result(String value) {//回调内容
            //发送内容
            Log.i(TAG, "result111: " + value);
            // Empty results are ignored here, but commitCost below still runs for every result,
            // including empty ones.
            if (!TextUtils.isEmpty(value)) {
                showVoice(false);
                if (!isText) {
                    // The question waits in this field until a frame passes the gates, and
                    // imgDesIdentify then sends it with that frame.
                    question = value;
                    allow.set(true);//放开进行最终内容的输出
                } else {
                    //文本回答
                    chat.addSystemTextMessage("现在时间是"+DateUtils.date2String(new Date(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

                    chat.addUserTextMessage(value);

                    //获取非流式回答
                    Api.getInstance().getChat(chat.getImgHistory(),2)
                            .subscribe(new ApiObserver<String>() {
                                @Override
                                protected void onSuccess(String data) {
                                    if (isPause) {
                                        return;
                                    }
                                    Log.i(TAG, "onSuccess: " + data);
                                    BaseResponse response = GsonUtils.fromJson(data, BaseResponse.class);
                                    // A non-empty message in the response is shown as a toast, and
                                    // no answer is spoken.
                                    if(!TextUtils.isEmpty(response.getMessage())){
                                        XToastUtils.info(response.getMessage());
                                        return;
                                    }
                                    String answer= (String) response.getObj();
                                    Log.i(TAG, "收到非流式答案: " + answer);
                                    imgDescription = answer;

                                    if(isText){
                                        chat.addAssistantMessage(imgDescription);
                                        //声音
                                        TTSHelper.getInstance().speech(imgDescription, "mergeStr", () -> {
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {
                                            }

                                            showVoice(true);
                                            IatUtils.getInstance().recognize();//打开语音识别
                                        });
                                    }else{
                                        //非对话模式不应该输出图中
                                        if (imgDescription.startsWith("图中")) {
                                            imgDescription = imgDescription.replace("图中", "");
                                        }
                                        unLock();
                                    }
                                }

                                @Override
                                protected void onFailure(@NonNull SmoothHttpThrowable throwable) {
                                    imgDescription = "";
                                    // Any request failure speaks a notice that the user's credit
                                    // is insufficient, and unLock still runs so the round counter
                                    // advances.
                                    TTSHelper.getInstance().speech("您的积分已不足~");
                                    unLock();
                                }
                            });
                }
            }

            // Reports one speech recognition use to the server for each result callback.
            commitCost();
        }

        @Override
        public void error(String errMsg) {
            XToastUtils.info( errMsg);
        }
    };

    private void identifyBitmap(Bitmap bmp) {
        //还没开始识别
        lockMax = 0;
        imgDescription = "";
        textDescription = "";
        if (ConfigItem.isSceneIdentify) {
            lockMax++;
        }
        Logger.e("lfntest", "开始处理识别  进程数：" + lockMax);

        if (ConfigItem.isSceneIdentify) {
            imgDesIdentify(bmp);
        }

    }


    /*
描述图片处理
*/
    private void imgDesIdentify(Bitmap bmp) {
        // The bitmap is compressed, decoded back and Base64-encoded, so the image sent is the
        // compressed version.
        byte[] compressedImage = SparkChainHelper.getInstance().bitmapToByteArray(bmp);
        Bitmap bitmap = BitmapUtils.byteToBitmap(compressedImage);
        String base64 = BitmapUtils.bitmapToBase64(bitmap);

        List<ImageMessage> img = new ArrayList<>();
        // The request is three messages in order: a system instruction against markdown and
        // accessibility prompts, the image, and the question text.
        img.add(new ImageMessage("system", "生成的答案，不能包含markdown格式的任何内容。"+
                "问题中可能包含无障碍的提示音，请忽略这些提示音，比如说“点击两次激活”，“按钮”等"));
        img.add(new ImageMessage("user", base64, "image"));
        img.add(new ImageMessage("user", question, "text"));
        //获取非流式回答
        Api.getInstance().getImageChat(img, 0)
                .subscribe(new ApiObserver<List<ImageDescription>>() {
            @Override
            protected void onSuccess(List<ImageDescription> data) {
                // A reply that arrives after a pause resets the counters instead of being spoken.
                if (isPause) {
                    initLock();
                    return;
                }
                // An empty reply still calls unLock, so lockNum advances for this round.
                if (data.isEmpty()) {
                    unLock();
                    return;
                }
                // Only the last element of the returned list is used as the description.
                String s = data.get(data.size() - 1).getContent();
                imgDescription = s;

                if (imgDescription.startsWith("图中")) {
                    imgDescription = imgDescription.replace("图中", "");
                }

                unLock();
            }

            @Override
            protected void onFailure(@NonNull SmoothHttpThrowable throwable) {
                // On failure the description is cleared, so unLock finds nothing to say and
                // reopens the frame gate.
                imgDescription = "";
                unLock();
            }

        });


    }

    @Override
    protected TitleBar initTitle() {
        // Makes the status bar translucent with dark icons; returning null means no title bar is
        // created.
        StatusBarUtils.translucent(getActivity(),0);
        StatusBarUtils.setStatusBarLightMode(getActivity());
        return null;
    }


    private void canclePhoto() {
        binding.llPhotoLayout.setVisibility(View.VISIBLE);
        binding.llConfirmLayout.setVisibility(View.GONE);
        // Restarts the preview that the capture stopped, and clears isTakePhoto so frame analysis
        // can run again.
        mPreview.startPreview();
        isTakePhoto=false;

        TTSHelper.getInstance().stop();
        // Resets the counters, so a description still pending from before is counted but not
        // spoken.
        initLock();
    }

    private void playDescription() {
        if(!StringUtils.isEmpty(imgDescription)){
            // Replays the last stored description; with none stored it speaks a prompt to try
            // again.
            speech(imgDescription,true);
        }else{
            speech("识别失败，请再试一次",true);
        }
    }


    private void switchCapture(){
        isCapture = !isCapture;
        binding.videoButton.setImageResource(isCapture?R.mipmap.video_open:R.mipmap.video_close);
        binding.videoButtonText.setText("实时捕捉:".concat(isCapture?"开":"关"));
        binding.llCapture.setContentDescription("实时捕捉开关，状态".concat(isCapture?"开":"关"));
    }

    private void switchCamera(){
        // Toggles between camera 0 and camera 1, releasing the current camera before opening the
        // other; with only one camera it shows a toast instead.
        if(Camera.getNumberOfCameras()>1){
            if(cameraPosition==0){
                cameraPosition=1;
                releaseCamera();
                cameraOpen();
            }else{
                cameraPosition=0;
                releaseCamera();
                cameraOpen();
            }
        }else{
            XToastUtils.toast("未找到其他摄像头");
        }
    }
    /**
     * Holds the previous analyzed frame for imgCompare; null until the first frame has been
     * analyzed, so the first frame is always sent.
     */
    private Bitmap temBmp = null;
    private String textDescription;

    //释放相机
    private void releaseCamera() {
        // Does nothing when no camera is held. Otherwise the preview callback is cleared before
        // release, so no frame arrives for a released camera.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);//先清除掉摄像头的回调
            mPreview.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * 提交讯飞语音转文字的次数
     */
    private void commitCost(){
        // The result only decides between a failure toast and a log line; no other state changes.
        Api.getInstance().addCoinCost("ASR-kdxf")
                .subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                if (!data) {
                    XToastUtils.info("提交数据失败");
                }else{
                    Log.i(TAG, "onSuccess: 语音听写 积分流水上传成功");
                }
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is created and initialized here because onResume and the click handlers use
        // it in call mode.
        eteHelper=new EteHelper(requireActivity());
        eteHelper.init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // Released once and set to null, so the check stops a second release.
        if(eteHelper!=null){
            eteHelper.release();
            eteHelper=null;
        }
    }
}
