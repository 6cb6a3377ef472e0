/*
 * Runs a live traffic-light recognition screen. After the user accepts a disclaimer, one camera
 * preview frame is turned into a bitmap on a worker thread and sent with a fixed prompt to an
 * image chat API. The reply is shown in a dialog, with a red or green light sound. Three flags
 * pace this loop: allow is granted by the disclaimer or by the dialog's 重新识别 button, frameLock is
 * closed while a frame is in flight, and isTakePhoto blocks frames while a still photo is
 * described through SparkChainHelper and TTS. lockNum and lockMax count replies so that unLock
 * acts only once every request started for a frame has answered. Unless the fragment runs in call
 * mode, the camera is opened in onResume and released in onPause; in call mode a call layout
 * replaces the preview until the video button turns it on.
 */
package com.zg.ailookapp.fragment.ai;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.log.Logger;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.AICallBack;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.databinding.FragmentTlBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.ChatContext;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.ImageMessage;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.SoundPoolPlayer;
import com.zg.ailookapp.utils.TTSHelper;
import com.zg.ailookapp.utils.ToolsUtils;
import com.zg.ailookapp.widget.CameraPreview;
import com.zg.ailookapp.widget.OverCameraView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * AI识图
 */

@Page(name = "红绿灯识别", extra = R.mipmap.ic_widget_camera)
public class TlFragment extends AppFragment implements View.OnClickListener {

    /**
     * 是否能截取图片
     */
    private boolean isCapture = true;

    FragmentTlBinding binding;

    /**
     * Created together with mCamera in cameraOpen. releaseCamera calls mPreview.stopPreview(), so
     * mPreview must still be set whenever mCamera is non-null.
     */
    private CameraPreview mPreview;
    private Camera mCamera;

    /**
     * True from takePhoto until canclePhoto. While true, preview frames are ignored and the
     * shutter button does nothing.
     */
    private boolean isTakePhoto;
    private Handler mHandler = new Handler();
    /**
     * Replaced by a touch in onTouchDownAction and posted on mHandler; onPause and the auto-focus
     * callback remove it.
     */
    private Runnable mRunnable;
    private OverCameraView mOverCameraView;
    /**
     * Camera id passed to Camera.open; switchCamera flips it between 0 and 1, and BitmapUtils uses
     * it to rotate frames and photos.
     */
    private int cameraPosition = 0;

    /**
     * Sent as the user text of each image request; it is set to 识别红绿灯 only when the disclaimer or
     * the result dialog grants allow.
     */
    private String question;

    /**
     * One-shot permission to analyse a frame. The preview callback sets it false before starting
     * work, and only the dialog handlers set it true again.
     */
    private AtomicBoolean allow = new AtomicBoolean(false);
    private boolean isText = false;
    private ChatContext chat = new ChatContext();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // The binding is kept in a field because initViews, onClick and the callbacks reach every
        // view through it.
        binding = FragmentTlBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    /**
     * Read from the fragment arguments in initArgs, defaulting to false. When true, the camera is
     * neither opened on resume nor released on pause.
     */
    private boolean isCall;

    private SoundPoolPlayer player;
    private int redId;
    private int greenId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sound ids are loaded here and again in onResume after a pause, because onPause releases
        // the shared player.
        player = SoundPoolPlayer.getInstance();
        player.init(requireContext());
        redId = player.load(requireContext(), R.raw.red_light);
        greenId = player.load(requireContext(), R.raw.green_light);
    }

    @Override
    protected void initArgs() {
        // Keeps the display on while this page is shown, so the preview keeps producing frames.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isCall = getArguments().getBoolean("isCall", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPause is true only after onPause released the player, so the sounds are reloaded just
        // then and a first resume does not load them twice.
        if (isPause) {
            player.init(requireContext());
            redId = player.load(requireContext(), R.raw.red_light);
            greenId = player.load(requireContext(), R.raw.green_light);
        }
        isPause = false;
        // The disclaimer is shown on every resume; frames stay blocked until it is accepted,
        // because allow is set only by its OK button.
        showTipDialog();
        if (!isCall) {
            cameraOpen();
        }
    }

    @Override
    protected void initViews() {


        binding.ivTlBack.setOnClickListener(v -> popToBack());
        // The text back button reuses the icon's click handler, so both leave the page the same
        // way.
        binding.tvBack.setOnClickListener(v -> binding.ivTlBack.performClick());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.ivTlBack.getLayoutParams();
        int height = StatusBarUtils.getStatusBarHeight(requireContext());
        // Places the back icon 16 dp below the status bar, whose height is added because the
        // status bar is made translucent in initTitle.
        params.topMargin = SizeUtils.dp2px(16) + height;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        binding.ivTlBack.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) binding.tvTlTitle.getLayoutParams();
        params2.topMargin = height;
        params2.gravity = Gravity.TOP | Gravity.CENTER;
        binding.tvTlTitle.setLayoutParams(params2);

        // Each tap raises the zoom level by one from the number shown on the button. For example,
        // a label of 2 sets zoom 3. If parsing or applying the zoom throws, the error is logged
        // and the label keeps its old value, because setText runs after scale.
        binding.tvZoom.setOnClickListener(v -> {
            if (isScale()) {
                String text = binding.tvZoom.getText().toString();
                try {
                    int i = Integer.parseInt(text) + 1;
                    int addZoom = i;
                    scale(addZoom);
                    binding.tvZoom.setText("" + addZoom);
                } catch (Exception e) {
                    Log.e(TAG, "变焦出错了: ");
                }
            } else {
                ToastUtils.toast(requireContext(), "不支持变焦");
            }
        });
        BackUtils.allRoundedCorner(binding.tvZoom, 25, Color.parseColor("#1AFFFFFF"));

        binding.ivHangup.setOnClickListener(v -> popToBack());

        BackUtils.allRoundedCorner(binding.flSpeakState, 16, Color.parseColor("#33201E1D"));
        Glide.with(requireContext())
                .asGif()
                .load(R.drawable.ai_call_voice) // gif 路径
                .override(300, 200)  // 建议设定尺寸
                .fitCenter()
                .listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                @Nullable Object model,
                                                @NonNull Target<GifDrawable> target,
                                                boolean isFirstResource) {
                        if (e != null) {
                            e.logRootCauses("GlideError");
                            Log.e(TAG, "onLoadFailed: " + e.getMessage());
                        }
                        // 返回 false，表示由 Glide 继续处理展示（如显示占位图或错误图）
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull GifDrawable resource,
                                                   @NonNull Object model,
                                                   @NonNull Target<GifDrawable> target,
                                                   @NonNull DataSource dataSource,
                                                   boolean isFirstResource) {
                        // return false 表示交给 Glide 内部展示
                        return false;
                    }
                })
                .into(binding.ivSpeakState);

        // Stopping speech and calling showVoice(true) swaps the kill button back to the speaking
        // animation.
        binding.llSpeakKill.setOnClickListener(v -> {
            TTSHelper.getInstance().stop();
            showVoice(true);
        });

        binding.llSpeakKill.setVisibility(View.GONE);
        binding.flSpeakState.setVisibility(View.GONE);

        binding.ivVideo.setVisibility(View.GONE);
        binding.ivMute.setVisibility(View.GONE);
        // In call mode the preview is hidden and the video button is labelled 打开视频通话. onClick
        // reads that label as "video is off", and the system prompt is added to the chat context.
        if (isCall) {
            binding.cameraPreviewLayout.setVisibility(View.GONE);
            binding.callLayout.setVisibility(View.VISIBLE);
            binding.ivVideo.setContentDescription("打开视频通话");
            binding.ivVideo.setImageResource(R.drawable.ic_video_on);
            isText = true;
            chat.addSystemTextMessage("1、当前位于打开视频中，所以不要返回图片这类字眼" +
                    "2、当前为红绿灯识别功能，是红灯就返回红灯，是绿灯就返回绿灯，没有红绿灯就返回未识别到红绿灯");
        }

        Glide.with(this)
                .asGif()
                .load(R.drawable.frame3) // gif 路径
                .into(binding.ivGif);
    }

    /**
     * Posted to the UI thread because it touches views and may be called from other threads. true
     * shows the speaking animation and hides the kill button; false does the reverse.
     */
    private void showVoice(boolean isOpen) {
        ThreadUtils.runOnUiThread(() -> {
            if (isOpen) {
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
        // Every button goes through onClick, which dispatches on the view id.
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
        int id = v.getId();
        if (id == R.id.return_button) {
            popToBack();
        } else if (id == R.id.take_photo_button) {
            // Ignored while a photo is already being taken or described.
            if (!isTakePhoto) {
                takePhoto();
            }
        } else if (id == R.id.ll_capture) {
            switchCapture();
        } else if (id == R.id.cancle_button) {
            canclePhoto();
        } else if (id == R.id.replay_button) {
            playDescription();
        } else if (id == R.id.switch_button) {
            switchCamera();
        } else if (id == R.id.iv_video) {
            // The content description holds the toggle state. 关闭视频通话 means video is on, so this
            // branch turns it off.
            if (binding.ivVideo.getContentDescription().toString().equals("关闭视频通话")) {
                binding.cameraPreviewLayout.setVisibility(View.GONE);
                binding.callLayout.setVisibility(View.VISIBLE);
                // The camera is released before mPreview is set to null, because releaseCamera
                // calls mPreview.stopPreview().
                releaseCamera();
                mPreview.setPreviewCallback(null);
                binding.cameraPreviewLayout.removeView(mPreview);
                binding.cameraPreviewLayout.removeView(mOverCameraView);
                mPreview = null;
                mOverCameraView = null;

                binding.ivVideo.setContentDescription("打开视频通话");
                binding.ivVideo.setImageResource(R.drawable.ic_video_on);
                isText = true;
            } else {
                // Turning video on clears earlier image history and re-adds the system prompt,
                // opens the camera, and posts mRunnable after 3 s.
                chat.clearImgHistory();
                chat.addSystemTextMessage("1、当前位于打开视频中，所以不要返回图片这类字眼" +
                        "2、当前为红绿灯识别功能，是红灯就返回红灯，是绿灯就返回绿灯，没有红绿灯就返回未识别到红绿灯");
                binding.cameraPreviewLayout.setVisibility(View.VISIBLE);
                binding.callLayout.setVisibility(View.GONE);
                cameraOpen();
                mHandler.postDelayed(mRunnable, 3000);

                binding.ivVideo.setContentDescription("关闭视频通话");
                binding.ivVideo.setImageResource(R.drawable.ic_video_off);
                isText = false;
            }
        } else if (id == R.id.iv_mute) {
            // 静音 as the description means muted. Tapping it restores the icon state, hides the
            // speaking panel and stops any speech before relabelling to 有声.
            if (binding.ivMute.getContentDescription().toString().equals("静音")) {
                showVoice(true);
                binding.flSpeakState.setVisibility(View.GONE);
                TTSHelper.getInstance().stop();
                binding.ivMute.setImageResource(R.drawable.ic_voice_on);
                binding.ivMute.setContentDescription("有声");
            } else {
                binding.flSpeakState.setVisibility(View.VISIBLE);
                binding.ivMute.setImageResource(R.drawable.ic_voice_off);
                binding.ivMute.setContentDescription("静音");
            }
        }
    }

    private boolean isPause = false;

    @Override
    public void onPause() {
        super.onPause();
        // Replies that arrive after this are discarded in imgDesIdentify, because isPause is
        // checked there.
        isPause = true;
        if (!isCall) {
            mHandler.removeCallbacks(mRunnable);
            releaseCamera();
        }
        TTSHelper.getInstance().stop();
        SoundPoolPlayer.getInstance().stop(redId);
        SoundPoolPlayer.getInstance().stop(greenId);
        // The player is released here and rebuilt in onResume, since isPause is set just above.
        SoundPoolPlayer.getInstance().release();
    }

    @Override
    protected void onTouchDownAction(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only one touch is handled until isFoucing is cleared again in autoFocusCallback;
            // touches in between fall through to the superclass only.
            if (!isFoucing) {
                float x = event.getX();
                float y = event.getY();
                isFoucing = true;
                mRunnable = () -> {
                };
                Log.i(TAG, "onTouchDownAction: 这里？");
                mHandler.postDelayed(mRunnable, 3000);
            }
        }

        super.onTouchDownAction(event);
    }


    private void cameraOpen() {
        // Old views are removed first, so repeated resumes or camera switches do not stack
        // previews. The overlay is added after the preview, so it is drawn above it.
        binding.cameraPreviewLayout.removeView(mPreview);
        binding.cameraPreviewLayout.removeView(mOverCameraView);
        // Camera.open fails while the device camera is still held, which is why every caller
        // releases the camera first.
        mCamera = Camera.open(cameraPosition);
        // Create our Preview view and set it as the content of our activity.
        mPreview = new CameraPreview(getActivity(), mCamera);
        mPreview.setPreviewCallback(previewCallback);
        mOverCameraView = new OverCameraView(getActivity());
        binding.cameraPreviewLayout.addView(mPreview);
        binding.cameraPreviewLayout.addView(mOverCameraView);
    }

    private boolean isFoucing;
    /**
     * 自动聚焦回调接口实例
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Clears the focus flag so the next touch is handled, and removes the pending
            // mRunnable.
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
            mHandler.removeCallbacks(mRunnable);
        }
    };

    /**
     * frameLock gates preview frames. lockNum counts replies to the current frame, and lockMax is
     * the number of requests started for it, with -1 meaning none.
     */
    private boolean frameLock = true;
    private int lockNum = 0;
    private int lockMax = -1;

    /**
     * Returns to the idle state used by canclePhoto. With lockMax at -1, unLock only counts and
     * never shows a result.
     */
    private void initLock() {
        frameLock = true;
        lockNum = 0;
        lockMax = -1;
    }

    /**
     * Called once per finished request. With lockMax 1, the first reply makes lockNum 1, which
     * reaches the limit, so the result is handled and lockNum goes back to 0.
     */
    private void unLock() {
        lockNum++;
        Logger.e("lfntest", "解锁:" + lockNum + "  max:" + lockMax);
        if (lockMax != -1 && lockNum >= lockMax) {
            lockNum = 0;
            // textDescription is set to an empty string in identifyBitmap, so content is just the
            // image reply, such as 红灯.
            String content = imgDescription + textDescription;


            if (StringUtils.isEmpty(content)) {
                // With an empty result, frameLock reopens but allow stays false, so no new frame
                // is analysed until allow is granted again.
                frameLock = true;
                return;
            } else {
                // Reopens frameLock after 500 ms. Frames still wait for allow, which only the
                // dialog's 重新识别 button sets.
                startUnLockTimer(500);
                try {
                    // Waits 200 ms before playing the sound; an interruption just skips the rest
                    // of the wait.
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }
                // Only the exact texts 红灯 and 绿灯 make a sound; green also vibrates. Any other
                // reply, such as a failure message, only shows the dialog.
                if (content.equals("红灯")) {
                    player.play(redId);
                } else if (content.equals("绿灯")) {
                    ToolsUtils.vibrateTip(requireActivity());
                    player.play(greenId);
                }
            }

            MessageDialog.build()
                    .setStyle(IOSStyle.style())
                    .setTheme(DialogX.THEME.LIGHT)
                    .setTitle("识别结果")
                    .setMessage(content)
                    .setOkButton("重新识别")
                    .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            // 重新识别 stops both sounds, cancels the pending frameLock timer and
                            // grants allow, so the next preview frame starts a new request.
                            player.stop(redId);
                            player.stop(greenId);
                            frameLock = true;
                            stopUnLockTimer();
                            question = "识别红绿灯";
                            allow.set(true);
                            baseDialog.dismiss();
                            return true;
                        }
                    })
                    .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                    .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                    .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                    .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                    .setCancelButton("返回")
                    .setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            baseDialog.dismiss();
                            popToBack();
                            return true;
                        }
                    })
                    .setBackgroundColor(Color.WHITE)
                    .show();
        }
    }

    /**
     * Converts both bitmaps to grayscale float matrices and compares them with histogram
     * correlation. Only a score strictly above 0.9 counts as similar, so 0.95 returns true and 0.9
     * returns false.
     */
    private boolean imgCompare(Bitmap bitmap1, Bitmap targetBitmap) {
        Mat currentFrameMat = new Mat();
        Mat lastFrameMat = new Mat();

        Utils.bitmapToMat(bitmap1, currentFrameMat);
        Utils.bitmapToMat(targetBitmap, lastFrameMat);

        // 转为灰度图像
        Mat grayCurrent = new Mat();
        Mat grayLast = new Mat();
        Imgproc.cvtColor(currentFrameMat, grayCurrent, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(lastFrameMat, grayLast, Imgproc.COLOR_BGR2GRAY);

        grayCurrent.convertTo(grayCurrent, CvType.CV_32F);
        grayLast.convertTo(grayLast, CvType.CV_32F);

        double similarity = Imgproc.compareHist(grayCurrent, grayLast, Imgproc.HISTCMP_CORREL);
        if (similarity > 0.9) {  // 可根据实验调整阈值
            return true;
        } else {
            return false;
        }
    }

    private Bitmap temBmp = null;

    /**
     * isTakePhoto is set before the shot, so preview frames stop being analysed while the photo is
     * described.
     */
    private void takePhoto() {
        TTSHelper.getInstance().stop();
        imgDescription = "";
        isTakePhoto = true;
        // Only the JPEG callback is supplied. The preview is stopped inside it, so the captured
        // frame stays on screen.
        mCamera.takePicture(null, null, null, (data, camera) -> {
            binding.llPhotoLayout.setVisibility(View.GONE);
            binding.llConfirmLayout.setVisibility(View.VISIBLE);
            mPreview.stopPreview();
            // The photo is processed only after the waiting prompt has been spoken, in the speech
            // completion callback.
            TTSHelper.getInstance().speech("AI识别中，请稍后", "mergeStr", () -> {
                Bitmap bitmap = BitmapUtils.Bytes2Bimap(data);
                bitmap = BitmapUtils.setTakePicktrueOrientation(cameraPosition, bitmap);
                // The photo is scaled against the screen width and height before being encoded for
                // the model.
                bitmap = BitmapUtils.calculateSize(bitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                byte[] imgByte = SparkChainHelper.getInstance().bitmapToByteArray(bitmap);
                // The callback is registered before askImg, so the reply lands in imgDescription
                // for replay and is spoken at once; an error clears it and speaks 识别失败.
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
                SparkChainHelper.getInstance().askImg("简略的描述一下画面中的内容", imgByte);
            });
        });
    }

    /**
     * Undoes takePhoto: restarts the preview, lets frames through again and resets the reply
     * counter to its idle state.
     */
    private void canclePhoto() {
        binding.llPhotoLayout.setVisibility(View.VISIBLE);
        binding.llConfirmLayout.setVisibility(View.GONE);
        mPreview.startPreview();
        isTakePhoto = false;
        TTSHelper.getInstance().stop();
        initLock();
    }

    /**
     * Replays the last photo description, or asks the user to try again when none was stored.
     */
    private void playDescription() {
        if (!StringUtils.isEmpty(imgDescription)) {
            speech(imgDescription, true);
        } else {
            speech("识别失败，请再试一次", true);
        }
    }


    private void switchCapture() {
        // Flips the live-capture flag and keeps the icon, label and accessibility text in step
        // with it.
        isCapture = !isCapture;
        binding.videoButton.setImageResource(isCapture ? R.mipmap.video_open : R.mipmap.video_close);
        binding.videoButtonText.setText("实时捕捉:".concat(isCapture ? "开" : "关"));
        binding.llCapture.setContentDescription(isCapture ? "实时捕捉开关，状态开" : "实时捕捉开关，状态关");
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // With more than one camera, the current one is released before the other id is opened;
        // with a single camera only a toast is shown.
        if (Camera.getNumberOfCameras() > 1) {
            if (cameraPosition == 0) {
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
     * 是否支持变焦
     */
    private boolean isScale() {
        // Reads the current camera's parameters, so it needs an open camera.
        return mCamera.getParameters().isZoomSupported();
    }

    private void scale(int addZoom) {
        Camera.Parameters parameters = mCamera.getParameters();
        int maxZoom = parameters.getMaxZoom();
        Log.i(TAG, "scale: maxZoom=" + maxZoom);
        int currentZoom = parameters.getZoom();
        Log.i(TAG, "scale: currentZoom=" + currentZoom);

        // The requested level is applied as given; maxZoom and currentZoom are only logged.
        parameters.setZoom(addZoom);
        mCamera.setParameters(parameters);
    }

    private String imgDescription;
    private String textDescription;

    /**
     * Resets both descriptions and sets lockMax to the number of requests about to start, so
     * unLock knows how many replies to wait for.
     */
    private void identifyBitmap(Bitmap bitmap1) {
        lockMax = 0;
        imgDescription = "";
        textDescription = "";
        if (ConfigItem.isSceneIdentify) {
            lockMax++;
        }
        Logger.e("lfntest", "开始处理识别" + "  进程数：" + lockMax);
        // Only the scene request is started here, so only it adds 1 to lockMax, and its reply
        // calls unLock once.
        if (ConfigItem.isSceneIdentify) {
            imgDesIdentify(bitmap1);
        }

    }

    private void imgDesIdentify(Bitmap bitmap1) {
        // The request below sends the base64 of the full-size bitmap1.
        Bitmap bitmap2 = BitmapUtils.calculateSize(bitmap1, ScreenUtils.getScreenWidth() / 20, ScreenUtils.getScreenHeight() / 20);
        byte[] imgByte = SparkChainHelper.getInstance().bitmapToByteArray(bitmap2);
        String img = BitmapUtils.bitmapToBase64(bitmap1);
        List<ImageMessage> list = new ArrayList<>();

        // The request holds three messages in order: the system prompt, the frame as an image
        // message, and question as the user text.
        list.add(new ImageMessage("system", "1、当前位于打开视频中，所以不要返回图片这类字眼" +
                "2、当前为红绿灯识别功能，是红灯就返回红灯，是绿灯就返回绿灯，没有红绿灯就返回未识别到红绿灯", "text"));

        list.add(new ImageMessage("user", img, "image"));

        list.add(new ImageMessage("user", question, "text"));

        Api.getInstance().getImageChatHLD(list, 0)
                .subscribe(new ApiObserver<List<ImageDescription>>() {
                    @Override
                    protected void onSuccess(List<ImageDescription> imageDescriptions) {
                        // A reply that arrives after onPause is dropped. imgDescription stays
                        // empty from identifyBitmap, so unLock only reopens frameLock.
                        if (isPause) {
                            unLock();
                            return;
                        }
                        if (imageDescriptions.isEmpty()) {
                            imgDescription = "识别失败，请再试一次";
                            unLock();
                            return;
                        }
                        // Only the last element's content is used. An empty list ends above after
                        // calling unLock.
                        String fullContent = imageDescriptions.get(imageDescriptions.size() - 1).getContent();
                        Log.i(TAG, "收到回复: " + fullContent);
                        imgDescription = fullContent;
                        // Once the reply starts with 图中, replace removes every occurrence, so 图中红灯
                        // becomes 红灯 and then matches the red-light case in unLock.
                        if (imgDescription.startsWith("图中")) {
                            imgDescription = imgDescription.replace("图中", "");
                        }
                        unLock();
                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable throwable) {
                        // A failure while paused leaves the text empty, so no dialog appears;
                        // otherwise the retry message is shown in the result dialog.
                        imgDescription = isPause ? "" : "识别失败，请再试一次";
                        unLock();
                    }
                });
    }

    private void releaseCamera() {
        // mCamera is set to null after release, so a second call does nothing. The preview
        // callback is cleared first, so no frame arrives during teardown.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mPreview.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected TitleBar initTitle() {
        // Makes the status bar translucent with dark icons and builds no title bar; initViews
        // offsets the page's own back icon and title by the status bar height.
        StatusBarUtils.translucent(getActivity(), 0);
        StatusBarUtils.setStatusBarLightMode(getActivity());
        return null;
    }

    private void showTipDialog() {
        // The dialog can't be dismissed by back or by tapping outside, so the user must agree or
        // leave the page.
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle("重要提醒")
                .setMessage("本功能为技术研究阶段，开发者不对本红绿灯识别模块的准确性做任何保证。" +
                        "其受复杂环境影响易误判、漏检，识别结果仅作参考。" +
                        "因依赖本功能导致的任何风险与损失，开发者不承担任何责任。" +
                        "您确定使用该功能，说明已知悉并承担因使用本功能造成的任何损失。")
                .setOkButton("同意")
                .setCancelButton("不同意")
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // On agreement, allow is granted after 2 s on the current looper. The next
                        // preview frame after that starts the first request.
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                question = "识别红绿灯";
                                allow.set(true);
                            }
                        }, 2000);
                        baseDialog.dismiss();
                        return true;
                    }
                })
                .setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        baseDialog.dismiss();
                        popToBack();
                        return true;
                    }
                })
                .setBackgroundColor(Color.parseColor("#F8F8F8"))
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                .setOnBackgroundMaskClickListener(null)
                .setOnBackPressedListener(null)
                .setCancelable(false)
                .show();
    }

    /**
     * Posted by startUnLockTimer on the main looper to reopen frameLock after a result.
     */
    private final Runnable unLockSpeakRun = new Runnable() {
        @Override
        public void run() {
            frameLock = true;
        }
    };
    private final Handler unLockHandler = new Handler(Looper.getMainLooper());

    public void startUnLockTimer(long duration) {

        unLockHandler.postDelayed(unLockSpeakRun, duration);
    }

    /**
     * Drops a pending reopen. The 重新识别 handler calls it after setting frameLock itself.
     */
    public void stopUnLockTimer() {
        unLockHandler.removeCallbacks(unLockSpeakRun);
    }

    /**
     * Only one preview frame is analysed per request. It must not be in photo mode, scene
     * identification must be enabled, frameLock must be open, and allow must have been granted.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            if (isTakePhoto || !ConfigItem.isSceneIdentify)
                return;
            if (!frameLock) {
                return;
            }
            if (!allow.get() || !allow.get()) {
                return;
            }
            // Both gates are closed before the worker starts, so frames arriving in the meantime
            // return early and only one frame is in flight.
            allow.set(false);
            frameLock = false;
            // The preview size is read here, on the callback, and captured for the worker thread
            // that decodes the NV21 bytes.
            final int lastWidth = camera.getParameters().getPreviewSize().width;
            final int lastHeight = camera.getParameters().getPreviewSize().height;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decoding, rotation and the request setup run on a new thread, outside the
                    // preview callback.
                    Bitmap bitmap1 = BitmapUtils.nv21ToBitmap(bytes, lastWidth, lastHeight);
                    Bitmap bitmap2 = BitmapUtils.setTakePicktrueOrientation(cameraPosition, bitmap1);
                    identifyBitmap(bitmap2);
                }
            }).start();
        }
    };
}
