/*
 * Runs a full-screen camera page for text recognition. onResume opens a camera after a short delay
 * and builds the preview and overlay views. A shutter tap or a gallery result turns an image into
 * a file path, which is handed to the "文字识别结果" page together with the chosen recognition model as
 * JSON. The model list comes from the API in onCreate, fills a shared list behind a bottom-sheet
 * picker, and its first entry becomes curModel. Preview frames pass a gate made of isTakePhoto,
 * the ConfigItem flags, frameLock and allow; an admitted frame is decoded from NV21 on its own
 * thread and sent as base64 to the image-chat API, and unLock counts replies against lockMax
 * before re-arming allow.
 */
package com.zg.ailookapp.fragment.ai.word;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ScreenUtils;
import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.log.Logger;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.databinding.FragmentWordBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.ChatContext;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.ImageMessage;
import com.zg.ailookapp.model.bean.TextRModelBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapPersistUtil;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.widget.CameraPreview;
import com.zg.ailookapp.widget.OverCameraView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 文字识别
 */
@Page(name = "文字识别22", extra = R.mipmap.ic_widget_camera)
public class WordFragment extends AppFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateContentView; the model-list callback in onCreate and the picker dialog
     * both write to its tvModelName label.
     */
    FragmentWordBinding binding;

    /**
     * The open camera, set by cameraOpen and switchCamera and set to null by releaseCamera;
     * takePhoto does nothing while it is null.
     */
    private Camera mCamera;
    /**
     * Recreated together with mOverCameraView by setupCameraPreview each time a camera is opened,
     * and removed by releaseCamera and onPause.
     */
    private CameraPreview mPreview;
    private OverCameraView mOverCameraView;
    /**
     * Flipped by switchCapture on each tap of the capture-mode view.
     */
    private boolean isCapture = false;

    /**
     * Decoded from the picked file in onActivityResult; the result page receives only the path,
     * not this bitmap.
     */
    private Bitmap bitmap;
    /**
     * Holds the touch-focus timeout posted in onTouchDownAction; the autofocus callback and
     * onPause remove it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    /**
     * True from a touch-down until autoFocusCallback clears it, so further touches do not post
     * another timeout while it is set.
     */
    private boolean isFoucing;

    /**
     * Passed as the id to Camera.open and to the orientation helper when rotating captured and
     * preview bitmaps; switchCamera toggles it between 0 and 1, and cameraOpen may change it when
     * it falls back to the other id.
     */
    private int cameraPosition = 0;//0代表前置摄像头,1代表后置摄像头

    /**
     * One-shot permit for preview frames: previewCallback consumes it by setting it false when it
     * admits a frame, and unLock or a failed image-chat request sets it true again.
     */
    private AtomicBoolean allow = new AtomicBoolean(false);
    private ChatContext chat = new ChatContext();
    /**
     * Set in onPause and cleared in onResume; the delayed cameraOpen and the image-chat success
     * handler both check it.
     */
    private boolean isPause = false;

    /**
     * Ends a focus cycle: clears the focusing flags, hides the touch-focus rectangle and cancels
     * the pending timeout.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
            mHandler.removeCallbacks(mRunnable);
        }
    };

    /**
     * Sent as the last user text message in each image-chat request; it is null until unLock
     * assigns "文字识别".
     */
    private String question;
    /**
     * True while a capture is being saved; it blocks repeat shutter taps and makes previewCallback
     * ignore frames, and both result callbacks of the save task reset it.
     */
    private boolean isTakePhoto;
    //文字说明
    private String textDescription;
    //图片说明
    private String imgDescription;
    /**
     * The model sent to the result page as JSON; it is the first model returned in onCreate until
     * the user picks another in the dialog.
     */
    private TextRModelBean curModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the recognition models once per fragment creation; an empty reply leaves list
        // and curModel untouched.
        Api.getInstance()
                .getTextRecognitionModel()
                .subscribe(new ApiObserver<List<TextRModelBean>>() {
                    @Override
                    protected void onSuccess(List<TextRModelBean> data) {
                        if (!data.isEmpty()) {
                            // list is the adapter's backing list, so the picker dialog shows these
                            // entries.
                            list.addAll(data);
                            curModel = data.get(0);
                            // Posted to the TextView so the label is set on its UI thread,
                            // whatever thread delivers the reply.
                            binding.tvModelName.post(() -> binding.tvModelName.setText(curModel.getCompanyNumber()));
                        }
                    }
                });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentWordBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // Keeps the display awake while the live camera preview is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initViews() {
        StatusBarUtils.getStatusBarHeight(requireContext());
        // Gives the model chip a 16-radius rounded background with a translucent white fill;
        // tapping it opens the model picker.
        BackUtils.allRoundedCorner(binding.flModelName, 16, Color.parseColor("#1AFFFFFF"));
        binding.flModelName.setOnClickListener(v -> {
            showDialog("选择模型");
        });
    }

    @Override
    protected void initListeners() {
        // Only these four views are given this listener here; onClick matches them by id.
        binding.ivAlbum.setOnClickListener(this);
        binding.ivTakePhoto.setOnClickListener(this);
        binding.ivSwitchCamera.setOnClickListener(this);
        binding.ivTlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both shutter ids check isTakePhoto first, so a tap made while a capture is still being
        // saved does nothing.
        if (v.getId() == R.id.iv_tl_back) {
            popToBack();
        } else if (v.getId() == R.id.take_photo_button) {
            if (!isTakePhoto) {
                takePhoto();
            }
        } else if (v.getId() == R.id.ll_capture) {
            switchCapture();
        } else if (v.getId() == R.id.cancle_button) {
            canclePhoto();
        } else if (v.getId() == R.id.replay_button) {
            playDescription();
        } else if (v.getId() == R.id.iv_switch_camera) {
            switchCamera();
        } else if (v.getId() == R.id.iv_take_photo) {
            if (!isTakePhoto) {
                takePhoto();
            }
        } else if (v.getId() == R.id.iv_album) {
            openGallery();
        }
    }

    @Override
    protected void onTouchDownAction(MotionEvent event) {
        // On a finger-down, and only when no focus cycle is running, marks focusing and posts a
        // no-op runnable 3000 ms later; the base class still receives every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isFoucing) {
                event.getX();
                event.getY();
                isFoucing = true;
                mRunnable = () -> {
                };
                mHandler.postDelayed(mRunnable, 3000);
            }

        }
        super.onTouchDownAction(event);
    }

    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // Picks the supported size whose aspect ratio is within 0.1 of w/h and whose height is
        // closest to h. Example with 1280x720 (ratio 1.778): 640x480 (1.333) is skipped, 1920x1080
        // differs by 360 in height and 1280x720 by 0, so 1280x720 is returned. Ties keep the
        // earlier size because the comparison is strict.
        final double ASPECT_TOLERANCE = 0.1;
        if (sizes == null) {
            // A null list returns null, and so does an empty one, since neither loop runs; callers
            // keep the camera's default size then.
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        //获取一个最理想的预览尺寸
        int targetHeight = h;
        //尺寸必须是满足宽高比例
        double targetRatio = (double) w / h;
        //根据高宽比例获取保存的尺寸
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        //如果没有获取到合适的,那么就取高度的差值最小的那个
        if (optimalSize == null) {
            // Second pass ignores the aspect ratio and keeps the height closest to h, so any
            // non-empty list yields a size.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * True means a preview frame may start a new recognition round; previewCallback clears it when
     * it admits a frame.
     */
    private boolean frameLock = true;//是否允许处理预览帧
    /**
     * Number of replies received in the current round, compared with lockMax in unLock.
     */
    private int lockNum = 0;//锁接口和锁文字接口返回计数
    /**
     * Replies expected per round, set by identifyBitmap from the enabled detectors; -1 means no
     * round has been set up, so unLock just counts.
     */
    private int lockMax = -1;//接口返回计数多少才解锁
    private void initLock() {
        // Called from canclePhoto to drop any half-counted round.
        frameLock = true;
        lockNum = 0;
        lockMax = -1;
    }

    private void unLock() {
        // Returns early until lockMax replies have arrived. Example with both detectors on,
        // lockMax is 2: the first reply leaves lockNum at 1 and returns, the second reaches 2,
        // resets the count and goes on.
        lockNum++;
        Logger.e("lfntest", "解锁:" + lockNum + "  max:" + lockMax);
        if (lockMax == -1 || lockNum < lockMax) {
            return;
        }
        lockNum = 0;
        //必须有大模型返回结果
        if(StringUtils.isEmpty(imgDescription+textDescription)){
            frameLock = true;
            return;
        }
        // The thread sleeps 200 ms, sets frameLock itself and then removes the 500 ms timer, which
        // would have set the same flag.
        startUnLockTimer(500);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        frameLock = true;
        stopUnLockTimer();
        // Arming allow lets the next preview frame start another round with this question.
        question = "文字识别";
        allow.set(true);
    }

    /**
     * Bound to the main looper, so unLockSpeakRun always runs on the UI thread whichever thread
     * starts the timer.
     */
    private final Handler unLockHandler = new Handler(Looper.getMainLooper());
    public void startUnLockTimer(long interval){
        unLockHandler.postDelayed(unLockSpeakRun, interval);
    }

    public void stopUnLockTimer(){
        unLockHandler.removeCallbacks(unLockSpeakRun);
    }
    private final Runnable unLockSpeakRun = new Runnable() {
        @Override
        public void run() {
            frameLock = true;
        }
    };

    /**
     * 比较两张图片是否相似
     */
    private boolean imgCompare(Bitmap bitmap1, Bitmap bitmap2) {
        // Converts both bitmaps to Mats, then to grayscale and floating point, and returns true
        // when compareHist with correlation scores above 0.9, where 1.0 means identical.
        Mat mat1 = new Mat();
        Mat mat2 = new Mat();
        Utils.bitmapToMat(bitmap1, mat1);
        Utils.bitmapToMat(bitmap2, mat2);

        // 将图片转换为灰度图像
        Mat grayImage1 = new Mat();
        Mat grayImage2 = new Mat();
        Imgproc.cvtColor(mat1, grayImage1, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(mat2, grayImage2, Imgproc.COLOR_BGR2GRAY);

        // 转换为浮点类型
        grayImage1.convertTo(grayImage1, 5);
        grayImage2.convertTo(grayImage2, 5);

        // 计算直方图相似度
        double similarity = Imgproc.compareHist(grayImage1, grayImage2, Imgproc.HISTCMP_CORREL);
        return similarity > 0.9;
    }

    private void takePhoto() {
        if (mCamera == null) {
            return;
        }
        // Clears the previous description and sets isTakePhoto before the capture, so preview
        // frames and repeat taps are ignored until the save finishes.
        imgDescription = "";
        isTakePhoto = true;
        // takePicture's fourth argument is the JPEG callback, so data holds the encoded photo; the
        // first three callbacks are not used.
        mCamera.takePicture(null, null, null, (data, camera) -> {
            mCamera.stopPreview();
            // The camera is released as soon as the JPEG arrives, and nothing in this method opens
            // it again.
            releaseCamera();
            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<File>() {
                @Override
                public File doInBackground() throws Throwable {
                    // Decoding, rotating to match cameraPosition and writing the file run on a
                    // cached background thread; onSuccess and onFail then report the result.
                    Bitmap bitmap = BitmapUtils.Bytes2Bimap(data);
                    bitmap = BitmapUtils.setTakePicktrueOrientation(cameraPosition,bitmap);
                    // The file goes to the app's external pictures folder, so no storage
                    // permission is needed for it.
                    File pictureDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File file = BitmapPersistUtil.saveBitmap(requireContext(), bitmap, pictureDir);
                    return file;
                }

                @Override
                public void onSuccess(File result) {
                    // A null file means saving failed; either way isTakePhoto is reset so the
                    // shutter works again.
                    if (result != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", result.getAbsolutePath());
                        bundle.putString("model", GsonUtils.toJson(curModel));
                        openNewPage("文字识别结果", bundle);
                    } else {
                        XToastUtils.error("保存失败");
                    }
                    isTakePhoto = false;
                }

                @Override
                public void onFail(Throwable t) {
                    super.onFail(t);
                    XToastUtils.error("处理失败: " + t.getMessage());
                    isTakePhoto = false;
                }
            });
        });
    }

    private void canclePhoto() {
        // Restarts the preview and clears the reply counter so the next frame starts a fresh
        // round.
        mPreview.startPreview();
        isTakePhoto = false;
        initLock();
    }

    private void playDescription() {
        // Speaks the last image description, or a retry prompt when it is empty.
        if (!StringUtils.isEmpty(imgDescription)) {
            speech(imgDescription, true);
        } else {
            speech("识别失败，请再试一次", true);
        }
    }

    private void switchCapture() {
        isCapture = !isCapture;
    }

    private boolean isScale() {
        // Reads the parameters of mCamera, so it needs an open camera.
        return mCamera.getParameters().isZoomSupported();
    }

    /**
     * 缩放
     *
     * @param zoomValue 缩放值
     */
    private void scale(int zoomValue) {
        // Camera zoom is an index from 0 to getMaxZoom(); the caller must pass a value in that
        // range, as maxZoom and the current zoom are only logged here.
        Camera.Parameters mParameters = mCamera.getParameters();
        int maxZoom = mParameters.getMaxZoom(); //获取相机最大缩放倍数
        Log.i(TAG, "scale: " + "maxZoom=" + maxZoom);
        int currentZoom = mParameters.getZoom();
        Log.i(TAG, "scale: " + "currentZoom=" + currentZoom);
        mParameters.setZoom(zoomValue);
        mCamera.setParameters(mParameters);
    }

    /******************************功能相关*********************************/
    private void identifyBitmap(Bitmap bitmap) {
        // Counts the enabled detectors into lockMax so unLock knows how many replies end the
        // round. Example: both flags on gives 2, only one gives 1.
        lockMax = 0;
        imgDescription = "";
        textDescription = "";
        if(ConfigItem.isSceneIdentify){
            lockMax++;
        }
        if(ConfigItem.isOcrDetect){
            lockMax++;
        }
        Logger.e("lfntest","开始处理识别  进程数：" + lockMax);
        // Only the scene-identify flag sends a request from this method.
        if(ConfigItem.isSceneIdentify){
            imgDesIdentify(bitmap);
        }
    }
    private void imgDesIdentify(Bitmap bitmap) {
        // Shrinks the frame to one twentieth of the screen size in each direction (for example
        // 1080x2340 becomes 54x117) before passing it to SparkChainHelper.
        Bitmap smallBitmap = BitmapUtils.calculateSize(bitmap, ScreenUtils.getScreenWidth() / 20, ScreenUtils.getScreenHeight() / 20);
        SparkChainHelper.getInstance().bitmapToByteArray(smallBitmap);
        // The full-size frame, not the small one, is base64-encoded and sent as the image message.
        String filePath = BitmapUtils.bitmapToBase64(bitmap);
        List<ImageMessage> messageArrayList = new ArrayList<>();
        // Messages go in order: system instructions, then the image, then the question text.
        messageArrayList.add(new ImageMessage("system", "1、当前位于打开视频中，所以不要返回图片这类字眼" +
                "2、当前为文字识别功能，返回画面中识别到的文字，没有文字就返回未识别到文字", "text"));
        messageArrayList.add(new ImageMessage("user", filePath, "image"));
        messageArrayList.add(new ImageMessage("user", question, "text"));
        Api.getInstance()
                .getImageChat(messageArrayList, 0)
                .subscribe(new ApiObserver<List<ImageDescription>>() {
                    @Override
                    protected void onSuccess(List<ImageDescription> content) {
                        // Replies that arrive after onPause, or with no items, are dropped without
                        // calling unLock.
                        if (isPause) {
                            return;
                        }
                        if (content.isEmpty()) {
                            return;
                        }
                        // Keeps the content of the last item in the reply list.
                        imgDescription = content.get(content.size() - 1).getContent();
                        Log.i(TAG, "收到回复: " + imgDescription);
                        if (imgDescription.startsWith("图中")) {
                            // replace removes every occurrence of the phrase, not only the leading
                            // one.
                            imgDescription = imgDescription.replace("图中", "");
                        }
                        unLock();
                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable e) {
                        // A failed request still counts toward lockMax, and allow is set true even
                        // when unLock found no text.
                        unLock();
                        allow.set(true);
                    }
                });
    }

    private PictureSelectionModel getPictureSelector(Fragment context) {
        // Single-image gallery with a camera entry, image preview and compression, and no
        // cropping.
        return PictureSelector
                .create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true);
    }

    /**
     * Holds the last PictureSelector result; only its first item is used.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the two request codes resolves one image file and opens the result page with its
        // path and the current model as JSON.
        if (requestCode == 9009 && resultCode == Activity.RESULT_OK && data != null) {
            // 获取图片文件
            File file = GalleryPicker.obtainResultFile(requireContext(), data);
            if (file != null) {
                Log.d("Gallery", "获取到图片文件: " + file.getAbsolutePath());
                Log.i(TAG, "onActivityResult image path: " + file.getPath());
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                String path = file.getPath();
                if (!TextUtils.isEmpty(path)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    bundle.putString("model", GsonUtils.toJson(curModel));
                    openNewPage("文字识别结果", bundle);
                }
            } else {
                // Shown only when the request code matched and the picker returned no usable file.
                Toast.makeText(requireContext(), "无法获取图片", Toast.LENGTH_SHORT).show();
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            mSelectList = PictureSelector.obtainMultipleResult(data);
            if (mSelectList.size() > 0) {
                LocalMedia mediaFile = mSelectList.get(0);
                Log.i(TAG, "onActivityResult image path: " + mediaFile.getPath());

                // 图片
                bitmap = BitmapFactory.decodeFile(mediaFile.getPath());
                String path = mediaFile.getPath();
                if (!TextUtils.isEmpty(path)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    bundle.putString("model", GsonUtils.toJson(curModel));
                    openNewPage("文字识别结果", bundle);
                }
            }
        }
    }


    @Override
    protected TitleBar initTitle() {
        // Sets a dark status bar and returns no TitleBar for this page.
        setStatusBarColor(getActivity(), Color.parseColor("#1C1D21"));
        return null;
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity the activity
     * @param color    the color to set
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Paints the status bar with color, then picks light or dark status-bar icons from its
        // brightness.
        Window window = activity.getWindow();
        // 清除状态栏半透明效果
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏背景色
        window.setStatusBarColor(color);

        // 判断颜色深浅自动设置文字图标颜色
        View decorView = window.getDecorView();
        // Example: #1C1D21 gives 28*0.299 + 29*0.587 + 33*0.114 ≈ 29.1, below 186, so the
        // light-status-bar flag is cleared and the icons stay white.
        boolean isDark = !isLightColor(color);
        int flags = decorView.getSystemUiVisibility();
        if (isDark) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 深色背景用白色图标
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;  // 浅色背景用黑色图标
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        // Weighted luma of the color; above 186 counts as light. Example: pure white scores 255.
        return (Color.red(color) * 0.299 +
                Color.green(color) * 0.587 +
                Color.blue(color) * 0.114) > 186;
    }

    /**
     * Filled by the model request in onCreate; the adapter and the dialog's item click both read
     * from it.
     */
    private List<TextRModelBean> list = new ArrayList<>();
    private BaseQuickAdapter<TextRModelBean, BaseViewHolder> adapter = new BaseQuickAdapter<TextRModelBean, BaseViewHolder>(R.layout.adapter_item, list) {

        @Override
        protected void convert(BaseViewHolder helper, TextRModelBean item) {
            // Each row shows the model's getCompanyNumber value, the same text used for the chip
            // label.
            helper.setText(R.id.tv_item, item.getCompanyNumber());
        }
    };

    private void showDialog(final String title) {
        // Opens a bottom-aligned dialog with a half-transparent black mask that lists models
        // through the shared adapter.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_param_tts) {
            @Override
            public void onBind(final CustomDialog dialog, View v) {

                TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
                TextView cancelTv = (TextView) v.findViewById(R.id.tv_confirm_select);
                cancelTv.setText("取消");
                // An empty title hides the title view instead of showing a blank line.
                if (android.text.TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.GONE);
                } else {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(title);
                }
                RecyclerView rv_tts = (RecyclerView) v.findViewById(R.id.rv_tts);
                rv_tts.setAdapter(adapter);
                rv_tts.setLayoutManager(new LinearLayoutManager(getContext()));
                // The click listener is set again on each show, so it always dismisses the dialog
                // that is currently open.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        String voice = list.get(position).getCompanyNumber();
                        binding.tvModelName.setText(voice);
                        // Sets the label and curModel from the same list entry, keeping them in
                        // step for the next capture.
                        curModel = list.get(position);
                        dialog.dismiss();
                    }
                });

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        })
                .setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.BOTTOM);
    }


    // 注册从文件选择器返回的结果回调
    private final ActivityResultLauncher<Intent> pickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // 处理返回结果
                if (result.getResultCode() != Activity.RESULT_CANCELED &&
                        result.getData() != null) {
                    // A gallery pick returns its content URI as the data of the result intent;
                    // when it has one, that URI is shown and the method returns.
                    Uri uri = result.getData().getData();
                    if (uri != null) {
                        // 成功获取到从相册选择的图片
                        showImage(uri);
                        return;
                    }
                }
                // 从拍照返回
                if (this.cameraUri != null) {
                    // With no data URI, the camera app's photo is read from cameraUri, which was
                    // passed to it as EXTRA_OUTPUT.
                    showImage(this.cameraUri);
                }
            });
    /**
     * Set fresh by showGalleryWithCamera before each chooser launch.
     */
    private Uri cameraUri; // 用于存储拍照生成的图片 URI

    private void showGalleryWithCamera() {
        // 创建文件选择器 Intent
        Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Lists all image types for the content picker, while the camera intent is offered as an
        // extra choice in the same chooser.
        pickImageIntent.setType("image/*");

        // 创建相机 Intent
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new URI is made per launch so the camera app writes to a new file.
        cameraUri = createImageUri(); // 时时生成相机图片 URI
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        // 创建组合 Intent，将其传递给选择器
        Intent chooser = Intent.createChooser(pickImageIntent, "选择图片");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                takePictureIntent // 将相机 Intent 添加到组合列表
        });

        // 启动文件选择器
        pickLauncher.launch(chooser);
    }

    // 用于创建唯一 URI
    private Uri createImageUri() {
        // Builds a file name from the current time to the second in the external cache folder; two
        // calls in the same second give the same name.
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()) + ".jpg";
        File storageDir = requireContext().getExternalCacheDir();
        File imageFile = new File(storageDir, fileName);
        // FileProvider turns the path into a content URI that the camera app can write to; the
        // authority must match the provider declared in the manifest, or this throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(requireContext(),
                requireContext().getPackageName() + ".fileprovider",
                imageFile);
    }

    private void showImage(Uri uri) {
    }

    private void pickImage() {
    }

    // 注册系统选择器的回调
    ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                // GetContent yields null when the user backs out, so nothing is shown then.
                if (uri != null) {
                    Log.d("ImageUri", "Selected image URI: " + uri.toString());
                    // Shows the resolved file path in a toast; it can be null for URIs without a
                    // file path.
                    XToastUtils.info(getRealPathFromUri(requireContext(),uri));
                }
            });


    // 根据 URI 获取实际路径
   public String getRealPathFromUri(Context context, Uri uri) {
        // Reads the DATA column of the first row; a null cursor or no rows gives null, and the
        // cursor is closed in finally on every path that opens it.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has
                    // no DATA column.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(columnIndex);
                    return path; // 返回真实路径
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    private void switchCamera() {
        // Only devices with more than one camera try to switch; otherwise a toast says so.
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras > 1) {
            try {
                // 1. 释放当前相机资源
                releaseCamera();
                // 2. 稍微延迟切换，防止硬件资源未完全释放
                Thread.sleep(100);
                // 3. 确定要切换到的摄像头ID
                int newPosition;
                if (cameraPosition == 0) {
                    binding.ivSwitchCamera.setContentDescription("切换到后置摄像头");
                    newPosition = 1;
                } else {
                    binding.ivSwitchCamera.setContentDescription("切换到前置摄像头");
                    newPosition = 0;
                }
                // 4. 安全打开新摄像头
                Camera camera = safeCameraOpen(newPosition);
                if (camera != null) {
                    // cameraPosition changes only after the new camera opened, so a failed switch
                    // keeps the old id.
                    cameraPosition = newPosition;
                    mCamera = camera;
                    setupCameraPreview();
                } else {
                    XToastUtils.toast("切换摄像头失败，正在恢复");
                    // 尝试恢复原摄像头
                    Camera originalCamera = safeCameraOpen(cameraPosition);
                    if (originalCamera != null) {
                        mCamera = originalCamera;
                        setupCameraPreview();
                    }
                }
            } catch (Exception e) {
                Logger.e("switchCamera", "切换摄像头异常: " + e.getMessage());
                XToastUtils.toast("切换摄像头失败");
                // 异常时尝试重新打开原摄像头
                try {
                    // On any exception the original camera id is reopened, and a failure there is
                    // only logged.
                    Camera camera = safeCameraOpen(cameraPosition);
                    if (camera != null) {
                        mCamera = camera;
                        setupCameraPreview();
                    }
                } catch (Exception ex) {
                    Logger.e("switchCamera", "恢复摄像头也失败: " + ex.getMessage());
                }
            }
        } else {
            XToastUtils.toast("未找到其他摄像头");
        }
    }
    // 安全打开摄像头的构建方法
    private Camera safeCameraOpen(int cameraId) {
        // Opens the camera, uses continuous-picture focus when supported, sets NV21 preview frames
        // (the format previewCallback decodes) and a preview size near 1280x720; any exception is
        // logged and null is returned.
        try {
            Camera camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                // 优化参数设置
                if (parameters.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                parameters.setPreviewFormat(ImageFormat.NV21);
                Camera.Size previewSize = getOptimalPreviewSize(
                        parameters.getSupportedPreviewSizes(), 1280, 720);
                // If getOptimalPreviewSize returns null, the camera's default preview size is
                // kept.
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                }
                camera.setParameters(parameters);
            }
            return camera;
        } catch (Exception e) {
            Logger.e("safeCameraOpen", "打开摄像头失败: " + e.getMessage());
            return null;
        }
    }

    // 设置相机预览的构建方法
    private void setupCameraPreview() {
        // Needs an open mCamera; old preview and overlay views are removed first so the layout
        // holds one of each.
        if (mCamera == null) return;
        try {
            // 避免重复添加预览
            if (mPreview != null) {
                binding.cameraPreviewLayout.removeView(mPreview);
                mPreview = null;
            }
            if (mOverCameraView != null) {
                binding.cameraPreviewLayout.removeView(mOverCameraView);
                mOverCameraView = null;
            }
            // 创建新的预览和覆盖视图
            mPreview = new CameraPreview(getActivity(), mCamera);
            // The frame callback is set on the preview so each newly built preview feeds
            // previewCallback.
            mPreview.setPreviewCallback(previewCallback);
            mOverCameraView = new OverCameraView(getActivity());
            // 添加到布局
            binding.cameraPreviewLayout.addView(mPreview);
            binding.cameraPreviewLayout.addView(mOverCameraView);
            // 启动预览
            mPreview.startPreview();
        } catch (Exception e) {
            Logger.e("setupCameraPreview", "设置预览失败: " + e.getMessage());
        }
    }

    private void cameraOpen() {
        // Releases any open camera, waits 50 ms and opens cameraPosition; if that fails the other
        // id is tried and kept. Example: id 0 fails and id 1 opens, so cameraPosition becomes 1.
        try {
            // 确保先释放旧摄像头
            if (mCamera != null) {
                releaseCamera();
            }
            // 短暂延迟，确保资源释放
            Thread.sleep(50);
            // 安全打开摄像头
            mCamera = safeCameraOpen(cameraPosition);
            if (mCamera == null) {
                // 尝试其他摄像头
                int alternativePosition = (cameraPosition == 0) ? 1 : 0;
                mCamera = safeCameraOpen(alternativePosition);
                if (mCamera != null) {
                    cameraPosition = alternativePosition;
                }
            }
            if (mCamera != null) {
                setupCameraPreview();
            } else {
                // Reached when neither camera id opened.
                XToastUtils.toast("无法打开相机");
            }
        } catch (Exception e) {
            Logger.e("cameraOpen", "初始化相机失败: " + e.getMessage());
            XToastUtils.toast("相机初始化失败");
        }
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            // Frames are skipped during a capture, when both detectors are off, while frameLock is
            // false or when allow is false; an admitted frame clears both allow and frameLock, so
            // only one frame is processed per round.
            if(!isTakePhoto){
                if(!(ConfigItem.isSceneIdentify || ConfigItem.isOcrDetect)){
                    return;
                }
                if(!frameLock){
                    return;
                }
                if(allow.get()){
                    allow.set(false);
                    frameLock = false;
                }else {
                    return;
                }
                // The preview size is read on the callback thread before the worker starts,
                // because the worker needs width and height to decode the NV21 bytes.
                final Camera.Size previewSize = camera.getParameters().getPreviewSize();
                // Each admitted frame gets its own new thread for conversion and recognition,
                // keeping the camera callback short.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int width = previewSize.width;
                        int height = previewSize.height;
                        Bitmap bitmap = BitmapUtils.nv21ToBitmap(bytes,width,height);
                        bitmap = BitmapUtils.setTakePicktrueOrientation(cameraPosition,bitmap);
                        identifyBitmap(bitmap);
                    }
                }).start();
            }
        }
    };

    private Bitmap temBmp = null;

    /**
     * Removes the frame callback first so no frame arrives during teardown, then stops and removes
     * the preview view and releases the camera; mCamera is set to null in finally even when a step
     * throws.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // 停止预览并移除回调
                mCamera.setPreviewCallback(null);
                if (mPreview != null) {
                    mPreview.stopPreview();
                    binding.cameraPreviewLayout.removeView(mPreview);
                    mPreview = null;
                }
                // 释放摄像头
                mCamera.release();
            } catch (Exception e) {
                Logger.e("releaseCamera", "释放相机异常: " + e.getMessage());
            } finally {
                mCamera = null;
            }
        }
        // 确保资源完全释放的短暂延迟
        try {
            // Waits 30 ms even when no camera was open; an interruption is restored on the thread.
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onResume() {
        // Opens the camera 300 ms after resuming, unless onPause runs first.
        super.onResume();
        isPause = false;
        new Handler().postDelayed(() -> {
            if (!isPause) {
                cameraOpen();
            }
        }, 300);
    }

    /**
     * isPause also makes in-flight image-chat replies be ignored. The overlay view is removed here;
     * releaseCamera removes the preview view.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Set before the release so a cameraOpen still waiting from onResume skips its work.
        isPause = true;
        // 1. 移除所有待执行的任务
        mHandler.removeCallbacks(mRunnable);
        // 2. 释放相机资源
        releaseCamera();
        // 3. 清理预览和覆盖视图
        if (mPreview != null) {
            // Handles a preview view that releaseCamera did not remove, for example when it had no
            // camera to release.
            binding.cameraPreviewLayout.removeView(mPreview);
            mPreview = null;
        }
        if (mOverCameraView != null) {
            binding.cameraPreviewLayout.removeView(mOverCameraView);
            mOverCameraView = null;
        }
    }
}
