/*
 * Shows a live camera preview, takes photos for an AI description, and, while no photo is on
 * screen, keeps sampling preview frames for scene description and text recognition as switched on
 * in ConfigItem. Each preview frame goes to previewCallback, which takes frameLock, turns the NV21
 * bytes into an upright bitmap on a worker thread, drops frames that look like the last one and
 * passes the rest to identifyBitmap. identifyBitmap counts the enabled recognisers into lockMax
 * and starts them; each one reports once to unLock, which speaks the merged result and then frees
 * frameLock. frameGen is raised by takePhoto and initLock, so late results from an older round are
 * ignored. The camera is opened in onResume and released in onPause.
 */
package com.zg.ailookapp.fragment.utilities;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.log.Logger;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.AICallBack;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.databinding.ActivityCamreBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.http.bean.request.ImageRequest;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.TTSHelper;
import com.zg.ailookapp.widget.CameraPreview;
import com.zg.ailookapp.widget.OverCameraView;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

@Page(name = "相机识别", extra = R.mipmap.ic_widget_camera)
public class CameraIdentifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateContentView; every view handler and cameraOpen/releaseCamera reach the layout
     * through it.
     */
    ActivityCamreBinding binding;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = ActivityCamreBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    /**
     * Null whenever the camera is released; cameraOpen and releaseCamera are the only places that
     * change it.
     */
    private Camera mCamera;
    private CameraPreview mPreview;//相机实时流预览类
    private OverCameraView mOverCameraView;//自定义的聚集图层
    private boolean isCapture = false;//实时捕获状态（实时获取摄像头画面，并进行识别 当前未启用）
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    /**
     * Passed to Camera.open and to the orientation step for both live frames and photos, so
     * bitmaps come out upright for either lens.
     */
    private int cameraPosition = 0;//摄像头位置 0为后置 1为前置
    /**
     * Set on touch and cleared by the focus callback or the 3 s timeout; while set, further
     * touches start no new focus request.
     */
    private boolean isFoucing;//聚焦标志

    @Override
    protected void initViews() {

    }

    @Override
    protected void initArgs() {
        // Keeps the screen on while this page is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created once here and closed in onDestroy; every ocrDetect call uses this instance.
        textRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened on every resume because onPause always releases the camera.
        cameraOpen();
    }

    @Override
    protected void initListeners() {
        binding.cancleButton.setOnClickListener(this);
        binding.returnButton.setOnClickListener(this);
        binding.replayButton.setOnClickListener(this);
        binding.llCapture.setOnClickListener(this);
        binding.switchButton.setOnClickListener(this);
        binding.takePhotoButton.setOnClickListener(this);

        // Result path for photos: askImageToBitmap in takePhoto reports here, and the text is kept
        // in imgDescription so the replay button can speak it again.
        SparkChainHelper.getInstance().setLLMConfig(1, new AICallBack() {
            @Override
            public void onSuccess(String content, Object extra) {
                Logger.e("lfntest","content:"+content);
                imgDescription = content;
                TTSHelper.getInstance().speech(content);
            }

            @Override
            public void onError(int err, String errMsg) {
                Logger.e("lfntest","err:"+err+errMsg);
                imgDescription = "";
                TTSHelper.getInstance().speech("识别失败");

            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        if (viewid == R.id.return_button) {
            popToBack();
        } else if (viewid == R.id.take_photo_button) {
            // Taps are ignored while a photo result is on screen.
            if (!isTakePhoto) {
                takePhoto();
            }
        } else if (viewid == R.id.ll_capture) {
            switchCapture();
        } else if (viewid == R.id.cancle_button) {
            canclePhoto();
        } else if (viewid == R.id.replay_button) {
            playDescription();
        } else if (viewid == R.id.switch_button) {
            switchCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending focus timeout so it cannot touch the overlay after release, and clears
        // isFoucing so focusing works after resume.
        mHandler.removeCallbacks(mRunnable);
        isFoucing = false;
        releaseCamera();
        TTSHelper.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textRecognizer != null) {
            textRecognizer.close();
        }

    }

    /**
     * 触屏事件回调 用于聚焦
     *
     * @param event
     */
    @Override
    protected void onTouchDownAction(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isFoucing) {
                float x = event.getX();
                float y = event.getY();
                isFoucing = true;
                // Focus is only requested with an open camera and a live preview, but the timeout
                // below is still posted, so isFoucing clears after 3 s either way.
                if (mCamera != null && !isTakePhoto) {
                    mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, x, y);
                }
                // Kept in a field so the focus callback and onPause can cancel this exact
                // runnable.
                mRunnable = () -> {
                    XToastUtils.toast("自动聚焦超时,请调整合适的位置拍摄！");
                    isFoucing = false;
                    mOverCameraView.setFoucuing(false);
                    mOverCameraView.disDrawTouchFocusRect();
                };
                //设置聚焦超时时间
                mHandler.postDelayed(mRunnable, 3000);
            }
        }

        super.onTouchDownAction(event);
    }

    /**
     * 聚焦回调函数
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Runs whether or not focusing succeeded; clears the overlay and cancels the 3 s
            // timeout.
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
            mHandler.removeCallbacks(mRunnable);
        }
    };


    /**
     * 打开相机
     */
    private void cameraOpen() {
        //开启指定摄像头 (默认打开后置摄像头 有需求可调整)
        mCamera = Camera.open(cameraPosition);
        //创建预览类实例
        mPreview = new CameraPreview(getActivity(), mCamera);
        // Frame listener is attached before the view is added, so sampling starts with the first
        // preview frame.
        mPreview.setPreviewCallback(previewCallback);//预览流监听
        mOverCameraView = new OverCameraView(getActivity());//聚焦实例
        //添加预览view到界面
        binding.cameraPreviewLayout.addView(mPreview);
        // Added after the preview, so the focus overlay is drawn on top of it.
        binding.cameraPreviewLayout.addView(mOverCameraView);
    }


    /**
     * 实时相机监听开关
     */
    private void switchCapture() {
        // Only the button icon, label and accessibility text follow this flag; previewCallback
        // does not read it.
        isCapture = !isCapture;

        binding.videoButton.setImageResource(isCapture ? R.mipmap.video_open : R.mipmap.video_close);
        binding.videoButtonText.setText("实时捕捉:".concat( isCapture ? "开" : "关"));
        binding.llCapture.setContentDescription(isCapture ? "实时捕捉开关，状态开" : "实时捕捉开关，状态关");

    }

    /**
     * 切换前后置摄像头
     */
    private void switchCamera() {
        // Toggles between camera ids 0 and 1; the current camera is released before the other is
        // opened, since the preview view and callback are rebuilt in cameraOpen.
        if (Camera.getNumberOfCameras()>1){
            if (cameraPosition==0){
                cameraPosition = 1;
                releaseCamera();
                cameraOpen();
            }else {
                cameraPosition = 0;
                releaseCamera();
                cameraOpen();
            }
        }else {
            XToastUtils.toast("未找到其他摄像头");
        }

    }

    /**
     * True means the next preview frame may be taken; false while a frame is being recognised or
     * its result is being spoken.
     */
    private boolean frameLock = true;
    /**
     * Reports received so far in the current round; reset when the round ends and in initLock.
     */
    private int lockNum = 0;
    /**
     * Number of reports the round expects; -1 means no round has been set up, so unLock cannot
     * finish one.
     */
    private int lockMax = -1;
    /**
     * Generation stamp read on the worker thread that starts recognisers and in their callbacks; a
     * callback whose captured value differs returns without reporting.
     */
    private volatile int frameGen = 0;
    private String imgDescription;
    private String textDescription;
    private final Handler unLockHandler = new Handler(Looper.getMainLooper());
    /**
     * Fallback that frees frameLock if speech completion has not done so before the timer fires.
     */
    private final Runnable unLockSpeakRun = new Runnable() {
        @Override
        public void run() {
            frameLock = true;
        }
    };

    /**
     * 相机预览流监听
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            // No frames are sampled while a photo result is shown.
            if (!isTakePhoto) {//拍照结果未展示
                if (ConfigItem.isSceneIdentify || ConfigItem.isOcrDetect) {//已开启场景识别或文字识别
                    // Only one frame is in flight at a time; frames arriving while the lock is
                    // false are dropped.
                    if (frameLock) {
                        frameLock = false;
                        // Read on the callback thread, before the worker thread starts, and
                        // captured for it.
                        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int previewWidth = previewSize.width;
                                int previewHeight = previewSize.height;
                                Bitmap temBitmap = BitmapUtils.nv21ToBitmap(bytes,previewWidth,previewHeight);
                                Bitmap bimap = BitmapUtils.setTakePicktrueOrientation(cameraPosition,temBitmap);
                                // Frames are only compared when both have the same size, e.g.
                                // after a camera switch the first frame is always recognised; a
                                // duplicate frees the lock at once so the next frame is tried.
                                if (temBmp != null && temBmp.getWidth() == bimap.getWidth()
                                        && temBmp.getHeight() == bimap.getHeight() && imgCompare(bimap, temBmp)){
                                    //图像重复，丢帧处理
                                    frameLock = true;
                                } else {
                                    identifyBitmap(bimap);
                                }
                                // Updated for every sampled frame, duplicate or not, so each
                                // comparison is against the previous sample.
                                temBmp = bimap;

                            }
                        }).start();


                    }
                }
            }


        }
    };
    private Bitmap temBmp = null;

    /**
     * Starts a fresh round: callbacks still running from earlier frames see a new generation and
     * return without calling unLock.
     */
    private void initLock() {
        frameGen++;
        frameLock = true;
        lockNum = 0;
        lockMax = -1;
    }

    /**
     * Called exactly once by each recogniser started in identifyBitmap for the current frame, on
     * success or failure.
     * Only when all lockMax of them have reported does it speak and release the lock.
     */
    private void unLock() {
        lockNum++;
        Logger.e("lfntest", "解锁:" + lockNum+"  max:"+lockMax);

        // Example with both recognisers on: lockMax is 2, the first report makes lockNum 1 and
        // does nothing, the second makes it 2 and ends the round.
        if(lockMax != -1 && lockNum >= lockMax){
            lockNum = 0;
            // Both parts are reset to empty in identifyBitmap, so only results of this round are
            // merged.
            String mergeStr = imgDescription + textDescription;

            if (!StringUtils.isEmpty(mergeStr)) {
                // 5 s fallback frees frameLock if speech completion is late; the completion
                // callback cancels it.
                startUnLockTimer(5 * 1000);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TTSHelper.getInstance().speech(mergeStr, "mergeStr", () -> {
                            //播放完成 延时2s 再继续识别
                            try {
                                // Waits 2 s after speaking before allowing the next frame.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                            }
                            frameLock = true;
                            stopUnLockTimer();
                        });
                    }
                });



            } else {
                // Nothing to say, so sampling resumes at once.
                frameLock = true;
            }

        }
    }


    /**
     * 解锁时间
     *
     * @param delayTime
     */
    public void startUnLockTimer(long delayTime) {
        unLockHandler.postDelayed(unLockSpeakRun, delayTime);
    }

    public void stopUnLockTimer() {
        unLockHandler.removeCallbacks(unLockSpeakRun);
    }


    /**
     * Converts both bitmaps to grey and float and passes the grey images themselves to compareHist
     * with method 0, which the inline note calls correlation; a score above 0.9 counts as a
     * repeat, e.g. 0.95 gives true and exactly 0.9 gives false.
     */
    private boolean imgCompare(Bitmap bit1, Bitmap bit2) {
        Mat img1 = new Mat();
        Mat img2 = new Mat();
        Utils.bitmapToMat(bit1, img1);
        Utils.bitmapToMat(bit2, img2);

        //转为灰度图后比较
        Mat hist1 = new Mat();
        Mat hist2 = new Mat();
        Imgproc.cvtColor(img1, hist1, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(img2, hist2, Imgproc.COLOR_BGR2GRAY);

        hist1.convertTo(hist1, CvType.CV_32F);
        hist2.convertTo(hist2, CvType.CV_32F);
        double comp = Imgproc.compareHist(hist1, hist2, 0);//相关性
        if (comp > 0.9){//图像重复
            return true;
        }else {
            return false;
        }
    }

    /**
     * 拍照结果展示中
     */
    private boolean isTakePhoto;
    /**
     * Raises frameGen so recognisers still running for a live frame are ignored, and sets
     * isTakePhoto so sampling stops and repeat taps do nothing; frameLock is restored later by
     * initLock in canclePhoto.
     */
    private void takePhoto() {
        TTSHelper.getInstance().stop();
        frameGen++;
        imgDescription = "";
        isTakePhoto = true;
        //开启相机拍照
        mCamera.takePicture(null, null, null, (bytes, camera) -> {
            binding.llPhotoLayout.setVisibility(View.GONE);
            binding.llConfirmLayout.setVisibility(View.VISIBLE);
            // Preview is frozen so the user sees the captured scene until cancel.
            mPreview.stopPreview();
            // Decoding and sending start only after the waiting prompt finishes speaking.
            TTSHelper.getInstance().speech("AI识别中，请稍后", "mergeStr", () -> {
                Bitmap bitmap = BitmapUtils.Bytes2Bimap(bytes);
                // Rotated for the active lens, then sized against the screen dimensions before
                // sending.
                Bitmap bitmap1 = BitmapUtils.calculateSize(BitmapUtils.setTakePicktrueOrientation(cameraPosition,bitmap), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                // The answer arrives in the AICallBack registered in initListeners.
                SparkChainHelper.getInstance().askImageToBitmap("简略的描述一下画面中的内容",bitmap1);
            });

        });
    }

    /*
     * 取消图片发送
     */
    private void canclePhoto() {
        // Returns to live mode; initLock then starts a new generation so sampling resumes.
        binding.llPhotoLayout.setVisibility(View.VISIBLE);
        binding.llConfirmLayout.setVisibility(View.GONE);
        mPreview.startPreview();
        isTakePhoto = false;
        TTSHelper.getInstance().stop();
        initLock();
    }

    /**
     * 播放图片描述
     */
    private void playDescription() {
        // Replays whichever description was stored last, from a photo or from live scene
        // description.
        if (!StringUtils.isEmpty(imgDescription)) {
            speech(imgDescription,true);
        } else {
            speech("识别失败，请再试一次", true);
        }

    }

    /**
     * Runs on the worker thread started by previewCallback. lockMax is counted before any
     * recogniser starts, e.g. with only text recognition on it is 1 and the single report ends the
     * round.
     */
    private void identifyBitmap(Bitmap bitmap) {
        lockMax = 0;
        imgDescription = "";
        textDescription = "";
        if(ConfigItem.isSceneIdentify){
            lockMax++;
        }
        if(ConfigItem.isOcrDetect){
            lockMax++;
        }

        Logger.e("lfntest","开始处理识别  进程数："+lockMax);

        if(ConfigItem.isSceneIdentify) {//图像描述
            imgDesIdentify(bitmap);
        }

        if (ConfigItem.isOcrDetect) {//文字识别
            ocrDetect(bitmap);
        }

    }

    /**
     * 图像描述
     * @param bitmap
     */
    private void imgDesIdentify(Bitmap bitmap) {
        // The bitmap is sent as base64 inside an ImageRequest.
        String base64 = BitmapUtils.bitmapToBase64(bitmap);
        final int gen = frameGen;
        Api.getInstance().imageDescription(new ImageRequest(base64)).subscribe(new ApiObserver<String>() {
            @Override
            protected void onSuccess(String response) {
                // Stale result: returns without unLock, so it cannot complete the current round.
                if (gen != frameGen) return;
                BaseResponse<String> baseResponse = GsonUtils.fromJson(response, BaseResponse.class);
                // Answers ending with the words for picture or photo, or mentioning blur, are
                // counted as a report but not stored.
                if (baseResponse.getObj().endsWith("图片") || baseResponse.getObj().endsWith("照片") || baseResponse.getObj().contains("模糊")) {
                    unLock();

                } else {
                    if (!imgDescription.equals(baseResponse.getObj())) {
                        imgDescription = baseResponse.getObj();
                    }
                    unLock();
                }
            }

            @Override
            protected void onFailure(SmoothHttpThrowable exception) {
                // Stale check comes after the base handling so the failure is still passed to
                // super.
                super.onFailure(exception);
                if (gen != frameGen) return;
                Logger.e("lfntest","图片描述识别失败");
                unLock();
            }
        });
    }

    //图像文字识别
    private TextRecognizer textRecognizer;

    private void ocrDetect(Bitmap bitmap) {
        // Rotation 0 because the bitmap was already turned upright.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        final int gen = frameGen;
        textRecognizer.process(image)
                .addOnSuccessListener(new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text visionText) {
                        if (gen != frameGen) return;
                        if (visionText.getTextBlocks().size() > 0) {
                            StringBuilder ocrResult = new StringBuilder();
                            for (Text.TextBlock block : visionText.getTextBlocks()) {
                                for (Text.Line line : block.getLines()){
                                    String lineText = line.getText();
                                    Log.e("lfntest1", "lineText:" + lineText+ " 置信度：" + line.getConfidence());
                                    // Single-character lines are always skipped.
                                    if (lineText.length() != 1) {
                                        //竖排且置信度低的行跳过
                                        if ((line.getAngle() > 80 || line.getAngle() < -80) && line.getConfidence() < 0.65) {
                                        } else {
                                            // Lines angled beyond ±80° with confidence under 0.65
                                            // are dropped first; then lines of up to 5 characters
                                            // need confidence above 0.5 and longer ones above 0.3,
                                            // e.g. a 2-character line at 0.6 is kept, a vertical
                                            // one at 0.6 is not.
                                            if (lineText.length() <= 5) {
                                                if (line.getConfidence() > 0.5) {
                                                    ocrResult.append(lineText);
                                                }
                                            } else {
                                                if (line.getConfidence() > 0.3) {
                                                    ocrResult.append(lineText);
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                            // Every branch, with or without text, reports exactly once so the
                            // round can complete.
                            if (ocrResult.length() > 0) {
                                textDescription = "检测到文字:\n" + ocrResult;
                                Log.e(TAG, "ocrResult:" + ocrResult);
                                unLock();
                            } else {
                                Log.e(TAG, "未发现文字！");
                                unLock();
                            }
                        } else {
                            Log.e(TAG, "未发现文字！");
                            unLock();
                        }
                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A stale failure is ignored like a stale success.
                                if (gen != frameGen) return;
                                e.printStackTrace();
                                Log.e(TAG, "识别失败：" + e.getMessage());
                                unLock();
                            }
                        });
    }




    /**
     * 释放相机资源
     */
    private void releaseCamera() {
        // Repeated calls do nothing once the camera is null; the callback is cleared before
        // release so no frame reaches a released camera, and both views are removed so cameraOpen
        // can add fresh ones.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mPreview.stopPreview();
            binding.cameraPreviewLayout.removeView(mPreview);
            binding.cameraPreviewLayout.removeView(mOverCameraView);
            mCamera.release();
            mCamera = null;
        }
    }

}
