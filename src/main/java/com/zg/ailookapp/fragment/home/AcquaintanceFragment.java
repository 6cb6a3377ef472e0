/*
 * Collects a face photo plus a name and relation, then registers them with a device over a
 * Bluetooth command channel and a Wi-Fi hotspot socket. The photo comes back through
 * onActivityResult from the picker, a file chooser or the camera. It is decoded, turned upright
 * from its EXIF orientation, and its path is left in imagePath. Pressing save validates the
 * inputs, stores the FaceEntity JSON in data and sends startFaceAdd. The device's replies arrive
 * in msgEvent: a socketIP message joins its hotspot and opens a SocketClientManager whose connect
 * event uploads data with imagePath, and a tipMsg reply reports the outcome in a dialog. Leaving
 * through the back key or that dialog's negative button sends endFaceAdd, closes any socket and
 * releases the hotspot network, and onDestroyView runs similar cleanup.
 */
package com.zg.ailookapp.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.qualara.commoncore.store.FileIOUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentAcquaintanceBinding;
import com.zg.ailookapp.fragment.ai.word.GalleryPicker;
import com.zg.ailookapp.fragment.base.EventFragment;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.FaceEntity;
import com.zg.ailookapp.model.HotspotModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.service.SocketClientManager;
import com.zg.ailookapp.service.TCPClient;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;
import com.zg.ailookapp.utils.WifiHelper;
import com.zg.ailookapp.service.BleClientService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(anim = CoreAnim.none, name = "编辑信息")
public class AcquaintanceFragment extends EventFragment implements View.OnClickListener {

    /**
     * View binding created in onCreateContentView; every view access below goes through it, so
     * nothing may touch views before that call.
     */
    FragmentAcquaintanceBinding binding;
    /**
     * Result list of the picture selector; only its first entry is ever read.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * The picture currently shown in ivImage, already turned upright; every accepted pick replaces
     * it, and imgBase64 is derived from it again.
     */
    private Bitmap bitmap;
    /**
     * JSON of the FaceEntity built on save. socketHandler sends it together with imagePath once
     * the socket connects, so save must have run before that connect event arrives.
     */
    private String data;
    /**
     * Hotspot socket, null until the first socketIP message. Whether it is null or connected
     * decides if save may proceed and which cleanup onDestroyView runs.
     */
    SocketClientManager socketClient;
    /**
     * Second TCP link, opened on a worker thread when a tcpIP message arrives; its events go to
     * tcpHandler.
     */
    private TCPClient tcpClient;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Inflated with the caller's attachToRoot flag; the root view is what the base class
        // hosts.
        binding = FragmentAcquaintanceBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // WifiHelper is set up with the host activity here, before msgEvent can ask it to check,
        // join or release a network.
        WifiHelper.getInstance().init(requireActivity());
    }


    @Override
    protected void initViews() {
        // The image and its modify icon both open the same photo source sheet.
        binding.ivModify.setOnClickListener(this);
        binding.ivImage.setOnClickListener(this);


        // Rounded backgrounds: all corners on the save button, only the top of xll1 and only the
        // bottom of xll2. The 0x70 alpha prefix makes the form panels partly transparent.
        BackUtils.allRoundedCorner(binding.tvSave, 8, Color.parseColor("#3A3A3A"));
        BackUtils.topRoundedCorner(binding.xll1, 8, Color.parseColor("#70FDFDFD"));
        BackUtils.bottomRoundedCorner(binding.xll2, 8, Color.parseColor("#70FDFDFD"));

        binding.tvName.setOnClickListener(this);
        binding.tvSave.setOnClickListener(this);
    }

    /**
     * Body of onClick, reached only through the join point and the
     * AcquaintanceFragment$Invokef88134ea1f34e1789980bbbabc54bacc adapter. The image and modify
     * icons open a bottom sheet bound by PhotoSourceDialogBinder, save validates the form and
     * starts registration, and the name label turns into an edit field.
     */
    @AopKeep
    public final void onClick$$65cba8e17301a6a4817516479f524ecc$$AndroidAOP(View v) {
        int id = v.getId();
        if (id == R.id.iv_image || id == R.id.iv_modify) {
            CustomDialog.show(new PhotoSourceDialogBinder(this, R.layout.dialog_photo)).setAlign(CustomDialog.ALIGN.BOTTOM);
        } else if (id == R.id.tv_save) {
            String name = binding.etName.getText().toString();
            String relation = binding.etRelation.getText().toString();
            // The checks run in this order and stop at the first failure: photo, name, relation,
            // then socket state. imagePath stays empty until onActivityResult has accepted a
            // picture.
            if (StringUtils.isEmpty(imagePath)) {
                XToastUtils.error("请先添加人脸照片!");
                return;
            }
            if (StringUtils.isEmpty(name)) {
                XToastUtils.error("注册人姓名不能为空!");
                return;
            }
            if (StringUtils.isEmpty(binding.etRelation.getText().toString())) {
                XToastUtils.error("注册人关系不能为空!");
                return;
            }
            // A socket that exists but is not yet connected blocks a repeated save, which only
            // shows the wait toast. A null socket passes, because the socket is only created after
            // the device answers in msgEvent.
            if (socketClient != null && !socketClient.isConnect()) {
                XToastUtils.info("热点正在连接，请稍后!");
                return;
            }
            Log.e(TAG, "onClick: 发送数据~");
            // Save itself sends only the startFaceAdd command. The name, relation and photo travel
            // later, when the socket connects (socketHandler) or when the device asks over
            // Bluetooth (faceregist).
            data = GsonUtils.toJson(new FaceEntity(name, relation));
            // 发送蓝牙指令
            sendBluetoothMessage(MsgTag.operation, "startFaceAdd");

        } else if (id == R.id.tv_name) {
            // The label hides and the edit field takes focus, with the caret placed after any
            // existing text so that typing appends.
            v.setVisibility(View.GONE);
            binding.etName.setVisibility(View.VISIBLE);
            binding.etName.requestFocus();
            binding.etName.setSelection(binding.etName.getText().length());
        }
    }

    /**
     * Click entry point. It fetches the join point for the key string, and when isInit reports it
     * unconfigured it first records the argument classes, parameter names, void return and Invoke
     * adapter. It then passes this and v, so that joinPointExecute runs the body method together
     * with whatever aspects the library matches, such as SingleClick.
     */
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        try {
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_home_AcquaintanceFragment$Invokef88134ea1f34e1789980bbbabc54bacc",
                    AcquaintanceFragment.class, this, "onClick",
                    "onClick$$65cba8e17301a6a4817516479f524ecc$$AndroidAOP", false);
            // An initialised join point needs only the current target and argument; otherwise the
            // metadata is filled in once before those same two calls.
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            } else {
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new AcquaintanceFragment$Invokef88134ea1f34e1789980bbbabc54bacc());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            }
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so no ClassCastException occurs and
        // the very same Throwable object propagates.
        throw (T) thrown;
    }

    /**
     * Shows the registration result. An empty error_msg selects the success icon and hides the
     * message line; otherwise the failure icon and the message are shown. The positive button only
     * closes the dialog so another face can be added, while the negative button ends the whole
     * session.
     */
    private void showDialog(String title, String error_msg) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_acquaintance) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                ImageView iv_status = v.findViewById(R.id.iv_status);
                TextView tv_error_msg = v.findViewById(R.id.tv_error_msg);
                TextView tvNegative = (TextView) v.findViewById(R.id.tv_negative);
                TextView tvPositive = (TextView) v.findViewById(R.id.tv_positive);
                tvName.setText(title);
                if (TextUtils.isEmpty(error_msg)) {
                    tv_error_msg.setVisibility(View.GONE);
                    iv_status.setImageResource(R.drawable.ic_face_success);
                    tvPositive.setText("继续添加");
                } else {
                    iv_status.setImageResource(R.drawable.ic_face_failure);
                    tv_error_msg.setVisibility(View.VISIBLE);
                    tv_error_msg.setText(error_msg);
                    tvPositive.setText("重新添加");
                }
                // Ending the session: tell the device endFaceAdd, close any socket, release the
                // hotspot network, then leave the page and close the dialog.
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 发送蓝牙指令
                        sendBluetoothMessage(MsgTag.operation, "endFaceAdd");

                        if (socketClient != null) {
                            socketClient.close();
                        }
                        WifiHelper.getInstance().unregisterNetwork();
                        popToBack();
                        dialog.dismiss();
                    }
                });
                tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setMaskColor(Color.parseColor("#80000000"));
    }


    /**
     * Adds the face list icon to the inherited title bar; its content description gives
     * accessibility services a label for it.
     */
    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        TitleBar.ImageAction action = new FaceListAction();
        titleBar.addAction(action);
        titleBar.getViewByAction(action).setContentDescription("查看熟人");
        return titleBar;
    }

    /**
     * Title bar icon that opens FaceFragment. performAction follows the same join point pattern as
     * onClick, with its own key and AcquaintanceFragment$3$Invokead786edd7c41da61e25d580377d9b01c
     * as the adapter. It is an inner class, so the body can call the enclosing fragment's
     * openNewPage.
     */
    class FaceListAction extends TitleBar.ImageAction {

        FaceListAction() {
            super(R.drawable.ic_face_list);
        }

        @AopKeep
        public final void performAction$$38fb0eb4fb2176994a2b63e464f0f3b1$$AndroidAOP(View view) {
            openNewPage(FaceFragment.class);
        }

        @Override
        @AopKeep
        @SingleClick
        public void performAction(View view) {
            try {
                AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_home_AcquaintanceFragment$3$Invokead786edd7c41da61e25d580377d9b01c",
                        FaceListAction.class, this, "performAction",
                        "performAction$$38fb0eb4fb2176994a2b63e464f0f3b1$$AndroidAOP", false);
                if (androidAopJoinPoint.isInit()) {
                    androidAopJoinPoint.setTarget(this);
                    androidAopJoinPoint.setArgs(new Object[]{view});
                } else {
                    androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                    androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                    androidAopJoinPoint.setParamNames(new String[]{"view"});
                    androidAopJoinPoint.setReturnClass(void.class);
                    androidAopJoinPoint.setInvokeMethod(new AcquaintanceFragment$3$Invokead786edd7c41da61e25d580377d9b01c());
                    androidAopJoinPoint.setTarget(this);
                    androidAopJoinPoint.setArgs(new Object[]{view});
                }
                androidAopJoinPoint.joinPointExecute(null);
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Builds the picture selector request: images only, the XUI picture style, preview, a camera
     * entry and compression enabled, rotation and cropping disabled.
     */
    private PictureSelectionModel getPictureSelector(Fragment fragment) {
        return PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.XUIPictureStyle)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .rotateEnabled(false)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true);
    }

    /**
     * Path of the photo file that is sent to the device by socket or by Bluetooth. It is null
     * until a picture is accepted, and save refuses to proceed while it is empty.
     */
    private String imagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the previous picture and imagePath
        // in place.
        if (resultCode == Activity.RESULT_OK) {
            // Picture selector result. The original file is decoded and its EXIF is read from the
            // original path. imagePath then switches to the compressed copy when one exists, so
            // the file sent can differ from the bitmap shown.
            if (requestCode == 188) {
                //图片选择结果回调
                mSelectList = PictureSelector.obtainMultipleResult(data);
                if (mSelectList.size() > 0) {
                    LocalMedia localMedia = mSelectList.get(0);
                    // 获取原始图片路径
                    bitmap = BitmapFactory.decodeFile(localMedia.getPath());
                    imagePath = localMedia.getPath();
                    binding.ivImage.setImageBitmap(bitmap);
                    int orientation;
                    try {
                        Log.i(TAG, "onActivityResult: imagePath=" + imagePath);
                        orientation = getImageOrientation(imagePath);
                        Log.i(TAG, "onActivityResult: orientation=" + orientation);
                    } catch (IOException e) {
                        // An unreadable EXIF header leaves the orientation undefined, so the
                        // picture is shown unrotated.
                        Log.w(TAG, "onActivityResult: ", e);
                        orientation = ExifInterface.ORIENTATION_UNDEFINED;
                    }
                    String orientationString = getOrientationText(orientation);
                    Log.i(TAG, "onActivityResult: " + orientationString);


                    // getOrientationText puts this word only in the 90, 180 and 270 degree texts,
                    // so only those cases rotate; normal, undefined and other values keep the
                    // bitmap as decoded.
                    if (orientationString.contains("旋转")) {
                        // 修正图片方向
                        Bitmap correctedBitmap = correctImageOrientation(bitmap, orientation);
                        bitmap = correctedBitmap;
                        binding.ivImage.setImageBitmap(bitmap);
                    }

                    Log.i(TAG, "media.getCompressPath(): " + localMedia.getCompressPath());
                    // 获取压缩后图片路径
                    if (!localMedia.getCompressPath().isEmpty()) {
                        imagePath = localMedia.getCompressPath();
                    }

                    // Encoded from the upright bitmap, so the Base64 image matches what the user
                    // sees.
                    imgBase64 = BitmapUtils.bitmapToBase64(bitmap);
                }
            } else if (requestCode == 9009) {//文件管理器-图片选择结果回调
                File pictureFile = GalleryPicker.obtainResultFile(requireContext(), data);
                if (pictureFile == null) {
                    XToastUtils.error("图片有问题~");
                    return;
                }
                bitmap = BitmapFactory.decodeFile(pictureFile.getPath());
                imagePath = pictureFile.getPath();
                binding.ivImage.setImageBitmap(bitmap);
                int orientation;
                try {
                    Log.i(TAG, "onActivityResult: imagePath=" + imagePath);
                    orientation = getImageOrientation(imagePath);
                    Log.i(TAG, "onActivityResult: orientation=" + orientation);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                String orientationString = getOrientationText(orientation);
                Log.i(TAG, "onActivityResult: " + orientationString);


                if (orientationString.contains("旋转")) {
                    // 修正图片方向
                    Bitmap correctedBitmap = correctImageOrientation(bitmap, orientation);
                    bitmap = correctedBitmap;
                    binding.ivImage.setImageBitmap(bitmap);
                }
                imagePath = pictureFile.getPath();
                imgBase64 = BitmapUtils.bitmapToBase64(bitmap);
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {// 相机拍照结果回调
                if (currentPhotoPath == null || currentPhotoPath.isEmpty()) {
                    XToastUtils.error("未找到照片路径");
                    return;
                }
                File photoFile = new File(currentPhotoPath);
                if (!photoFile.exists()) {
                    XToastUtils.error("照片文件不存在");
                    return;
                }
                //更新系统图库
                MediaScannerConnection.scanFile(
                        requireContext(),
                        new String[]{currentPhotoPath},
                        new String[]{"image/jpeg"},
                        null
                );
                try {
                    // 从文件路径加载图片
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true; // 只获取尺寸信息
                    BitmapFactory.decodeFile(currentPhotoPath, options);
                    // 计算缩放比例，避免OOM
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    // 获取ImageView的尺寸
                    int viewWidth = binding.ivImage.getWidth();
                    int viewHeight = binding.ivImage.getHeight();
                    int scaleFactor = 1;
                    // Worked example: a 4000x3000 photo in a 1000x750 view has halves of 2000 and
                    // 1500. Both pass at factor 1 and at factor 2 (1000, 750), and fail at factor
                    // 4 (500 < 1000), so the loop ends with 4 and the decode yields 1000x750. A
                    // photo already within the view keeps factor 1.
                    if (imageHeight > viewHeight || imageWidth > viewWidth) {
                        int halfHeight = imageHeight / 2;
                        int halfWidth = imageWidth / 2;
                        // 取使缩放后尺寸仍不小于ImageView的最大2的幂
                        while (halfHeight / scaleFactor >= viewHeight && halfWidth / scaleFactor >= viewWidth) {
                            scaleFactor *= 2;
                        }
                    }
                    // 设置实际加载参数
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scaleFactor;
                    // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, at the cost of
                    // alpha and some colour depth.
                    options.inPreferredConfig = Bitmap.Config.RGB_565; // 减少内存使用
                    // 加载缩放后的图片
                    bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
                    if (bitmap != null) {
                        // imagePath is only updated once decoding succeeds, so a failed decode
                        // keeps the previous photo's path.
                        imagePath = currentPhotoPath;
                        binding.ivImage.setImageBitmap(bitmap);
                        // 获取图片方向信息
                        int orientation = getImageOrientation(imagePath);
                        String orientationString = getOrientationText(orientation);
                        // 如果有旋转，进行修正
                        if (orientationString.contains("旋转")) {
                            Bitmap correctedBitmap = correctImageOrientation(bitmap, orientation);
                            if (correctedBitmap != null) {
                                bitmap = correctedBitmap;
                                binding.ivImage.setImageBitmap(bitmap);
                            }
                        }
                        // 转换为Base64
                        imgBase64 = BitmapUtils.bitmapToBase64(bitmap);
                    } else {
                        XToastUtils.error("图片加载失败");
                    }
                } catch (Exception e) {
                    XToastUtils.error("处理图片时出错");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rotates by the EXIF angle through a Matrix with filtering; width and height swap for 90 and
     * 270. Example: 4000x3000 at ROTATE_90 returns 3000x4000. Any other orientation, or running
     * out of memory while copying, returns the input bitmap itself.
     */
    private Bitmap correctImageOrientation(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return bitmap; // 无需旋转
        }
        try {
            // 创建旋转后的Bitmap
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap; // 内存不足时返回原图
        }
    }


    /**
     * Reads the orientation from a content Uri through the content resolver. A null stream gives
     * ORIENTATION_UNDEFINED, and try-with-resources closes the stream even when ExifInterface
     * throws.
     */
    private int getImageOrientation(Uri photoUri) throws IOException {
        try (InputStream inputStream = requireContext().getContentResolver().openInputStream(photoUri)) {
            if (inputStream == null) return ExifInterface.ORIENTATION_UNDEFINED;

            ExifInterface exif = new ExifInterface(inputStream);
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
    }

    // 重载方法：通过图片路径获取方向（如果是本地文件路径）
    private int getImageOrientation(String imagePath) throws IOException {
        // A missing orientation tag also comes back as ORIENTATION_UNDEFINED; an unreadable file
        // throws IOException to the caller.
        ExifInterface exif = new ExifInterface(imagePath);
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    }


    /**
     * Writes the bitmap as a quality 100 JPEG to corrected_image.jpg in the app's external files
     * directory, replacing any earlier file of that name, then toasts the path or the error.
     */
    private void saveCorrectedImage(Bitmap correctedBitmap) {
        try {
            // 在应用的私有目录中保存文件
            File file = new File(requireActivity().getExternalFilesDir(null), "corrected_image.jpg");
            FileOutputStream out = new FileOutputStream(file);
            correctedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            Toast.makeText(requireActivity(), "图片已保存: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(requireActivity(), "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives SocketClientManager events on the looper of the thread that built the fragment.
     * Every message must carry a non-null obj, because it is turned into text before the switch.
     * Errors also close the wait dialog shown in msgEvent.
     */
    Handler socketHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String str = msg.obj.toString();
            switch (msg.what) {
                case SocketClientManager.TCP_ERROR:
                    Log.e("lfntest123", str);
                    WaitDialog.dismiss();
                    XToastUtils.toast(str);
                    break;
                case SocketClientManager.TCP_SEND:
                    Log.e("lfntest", str);
                    XToastUtils.toast(str);
                    break;
                case SocketClientManager.TCP_CONNECT:
                    Log.e("lfntest", str);
                    XToastUtils.toast("socket连接成功:" + str);
                    // A successful connection is what triggers the upload: data from save and the
                    // file at imagePath go out together.
                    socketClient.sendImage(data, imagePath);
                    break;
            }
        }
    };

    /**
     * Base64 of the current upright bitmap; it stays empty until a picture is chosen.
     */
    private String imgBase64 = "";
    /**
     * Address from the latest tcpIP message; the port is fixed at 1234.
     */
    private String tcpIp = "";

    /**
     * Receives TCPClient events on the creating thread's looper; it only logs or toasts and
     * changes no state.
     */
    Handler tcpHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String str = msg.obj.toString();
            switch (msg.what) {
                case TCPClient.TCP_ACCEPT:
                    XLogUtils.ld("lfntest", "接收消息：" + str);
                    break;
                case TCPClient.TCP_SEND:
                    XToastUtils.toast(str);
                    break;
                case TCPClient.TCP_CONNECT:
                    XToastUtils.toast("TCP连接成功:" + str);
                    break;
                case TCPClient.TCP_ERROR:
                    XToastUtils.toast(str);
                    break;
            }
        }
    };

    /**
     * Handles device messages from the Bluetooth service on the main thread; events with any other
     * code are ignored. The message tag selects the step: forced speech, a second TCP link, the
     * result report, the hotspot offer, or the device's request for the image over Bluetooth.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent bleEvent) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + bleEvent.toString());
        if (bleEvent.getCode() == BleClientService.MSG_DEV_MESSAGE) {
            ControlModel controlModel = bleEvent.getControlModel();
            XLogUtils.ld(TAG, "msgEvent 接收：" + controlModel.toString());
            switch (controlModel.getMsgTag()) {
                case MsgTag.speech:
                    //强制播报
                    speech(controlModel.getMsg());
                    break;
                case MsgTag.tcpIP:
                    //开启连接
                    tcpIp = controlModel.getMsg();
                    // tcpClient was never assigned, so this path only threw in its thread.
                    tcpClient = new TCPClient(tcpHandler);
                    // The connection runs on a new thread, off the main thread this handler is
                    // delivered on; an IOException is only printed.
                    new Thread(()->{
                        try {
                            tcpClient.conntcp(tcpIp, 1234);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }).start();

                    break;
                // Result report. The wait dialog closes first, whatever the outcome. msg is itself
                // a JSON BleEvent whose code or message picks the dialog, and a message matching
                // none of the three cases shows nothing.
                case MsgTag.tipMsg:
                    WaitDialog.dismiss();
                    BleEvent faceMessage = GsonUtils.fromJson(controlModel.getMsg(), BleEvent.class);
                    if (faceMessage.getCode() == 1031) {
                        showDialog("热点开启失败", faceMessage.getMessage());
                    } else if (faceMessage.getMessage().equals("人脸添加成功")) {
                        showDialog("熟人注册成功", "");
                        // On success the name field is cleared and the placeholder avatar is
                        // restored.
                        binding.etName.setText("");
                        binding.ivImage.setImageResource(R.mipmap.ic_avatarless);
                    } else if (faceMessage.getMessage().contains("人脸添加失败")) {
                        showDialog("熟人注册失败", "由于网络错误，人脸注册失败！");
                    }

                    break;

                // Hotspot offer. With Wi-Fi off, the user is asked to turn it on and this offer is
                // dropped before any wait dialog or connection attempt.
                case MsgTag.socketIP:
                    if (!WifiHelper.getInstance().isWifiEnabled()) {
                        showWifiSettingDialog("温馨提示", "巴灯导盲想要加入无线局域网ailook-wifi吗");
                        return;
                    }
                    WaitDialog.show("发送中，请勿离开当前页面。");
                    // 尝试连接到Wifi热点
                    HotspotModel hotspotModel = GsonUtils.fromJson(controlModel.getMsg(), HotspotModel.class);
                    WifiHelper.WifiConnectionInfo wifiConnectionInfo = WifiHelper.getInstance().getCurrentWifiInfo();
                    // Diagnostic trace written to socketBug.txt under zgDir on external storage;
                    // the later steps pass true to write to the same file.
                    FileIOUtils.writeFileFromString(Environment.getExternalStorageDirectory().getPath() + "/zgDir" + "/socketBug.txt", "检查WiFi的情况：" + (wifiConnectionInfo != null ? wifiConnectionInfo.ssid + "\t " + wifiConnectionInfo.ipAddress : null));
                    // When already joined to the expected hotspot SSID, any previous socket is
                    // closed and a new one connects straight away, skipping the join.
                    if (wifiConnectionInfo != null && wifiConnectionInfo.connected) {
                        // 获取SSID（WiFi名称）
                        String ssid = wifiConnectionInfo.ssid;
                        // 记录连接信息
                        Log.d("WifiInfo", "当前WiFi名称：" + ssid);
                        if (ssid.equals("Ailook-wifi")) {
                            if (socketClient != null) {
                                socketClient.close();
                            }
                            socketClient = new SocketClientManager(socketHandler);
                            socketClient.setNetwork(WifiHelper.getInstance().getHotspotNetwork());
                            socketClient.setSocketFactory(WifiHelper.getInstance().getHotspotSocketFactory());
                            socketClient.connect(hotspotModel.getIp(), hotspotModel.getPort());
                            FileIOUtils.writeFileFromString(Environment.getExternalStorageDirectory().getPath() + "/zgDir" + "/socketBug.txt", "热点相同的情况下连接的\n", true);
                            return;
                        }
                    }
                    Log.d(TAG, "热点即将连接0~" + hotspotModel.getIp() + "\t " + hotspotModel.getHotspotName());
                    Log.d(TAG, "热点即将连接~" + WifiHelper.getInstance().isConnectingTo("Ailook-wifi"));
                    // 热点正在连接时不重复连接
                    if (WifiHelper.getInstance().isConnectingTo(hotspotModel.getHotspotName())) {
                        Log.d(TAG, "热点正在连接中，等 onAvailable: " + hotspotModel.getHotspotName());
                        FileIOUtils.writeFileFromString(Environment.getExternalStorageDirectory().getPath() + "/zgDir" + "/socketBug.txt", "热点正在连接中或已经连接了\n", true);
                        return;
                    }
                    //android 10以上连接wifi
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WifiHelper.getInstance().connectHotspot(hotspotModel.getHotspotName(), hotspotModel.getHotspotPwd(), new WifiHelper.ConnHotspotCallback() {
                            @Override
                            public void onAvailable(boolean available) {
                                Log.e("lfntest", "当前连接wifi ip：" + WifiHelper.getInstance().getIPAddress());
                                socketClient = new SocketClientManager(socketHandler);
                                socketClient.setNetwork(WifiHelper.getInstance().getHotspotNetwork());
                                socketClient.setSocketFactory(WifiHelper.getInstance().getHotspotSocketFactory());
                                socketClient.connect(hotspotModel.getIp(), hotspotModel.getPort());
                                FileIOUtils.writeFileFromString(Environment.getExternalStorageDirectory().getPath() + "/zgDir" + "/socketBug.txt", "首次连接热点以及socket--连接成功\n", true);
                            }
                        });
                    } else {

                        //android 10以下连接wifi
                        boolean resultBoolean = WifiHelper.getInstance().connectToWifi(hotspotModel.getHotspotName(), hotspotModel.getHotspotPwd());
                        if (resultBoolean) {
                            socketClient = new SocketClientManager(socketHandler);
                            socketClient.setNetwork(WifiHelper.getInstance().getHotspotNetwork());
                            socketClient.setSocketFactory(WifiHelper.getInstance().getHotspotSocketFactory());
                            socketClient.connect(hotspotModel.getIp(), hotspotModel.getPort());
                            FileIOUtils.writeFileFromString(Environment.getExternalStorageDirectory().getPath() + "/zgDir" + "/socketBug.txt", "首次连接热点以及socket", true);

                        } else {
                            WaitDialog.dismiss();
                            XToastUtils.error("热点连接失败");
                        }
                    }
                    break;
                // The device asks for the image over Bluetooth; only a msg of "1" sends the file
                // at imagePath.
                case MsgTag.faceregist:
                    Log.i(TAG, "msgEvent: 开始发送图片消息");
                    Log.i(TAG, "msgEvent: " + controlModel.getMsg());
                    if ("1".equals(controlModel.getMsg())) {
                        sendBluetoothImgMessage(imagePath);
                    }
                    break;
            }

        }
    }


    /**
     * Asks the user to switch Wi-Fi on. OK calls WifiHelper.openWifi, and both buttons close the
     * dialog themselves.
     */
    private void showWifiSettingDialog(String title, String msg) {
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle(title)
                .setMessage(msg)
                .setOkButton("确定")
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // 打开Wifi
                        WifiHelper.getInstance().openWifi();
                        baseDialog.dismiss();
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
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        baseDialog.dismiss();
                        return true;
                    }
                }).show();
    }


    /**
     * Cleanup when the view goes away. With a socket, the device is told endFaceAdd, the hotspot
     * network is released, Wi-Fi is switched off for one fixed device brand, and the socket is
     * closed. Without a socket, only the network is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("WifiHelper", "onDestroyView: 销毁");
        if (socketClient != null) {
            // 发送蓝牙指令
            sendBluetoothMessage(MsgTag.operation, "endFaceAdd");
            WifiHelper.getInstance().unregisterNetwork();
            if (Build.BRAND.equals("HUAWEI")) {
                WifiHelper.getInstance().closeWifi();
            }
            socketClient.close();
        } else {
            WifiHelper.getInstance().unregisterNetwork();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the session in the same steps as the result dialog's negative button,
        // then consumes the event so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理返回键逻辑
            Log.d("BackKey", "返回键被按下");
            sendBluetoothMessage(MsgTag.operation, "endFaceAdd");
            if (socketClient != null) {
                socketClient.close();
            }
            WifiHelper.getInstance().unregisterNetwork();
            popToBack();
            return true; // 返回true表示拦截该事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the page pauses.
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * Turns an EXIF orientation into display text. Callers detect rotation by searching this text
     * for the word used in the three rotation cases, so editing those strings changes which photos
     * get rotated.
     */
    private String getOrientationText(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return "正常 (0°)";
            case ExifInterface.ORIENTATION_ROTATE_90:
                return "旋转了90°";
            case ExifInterface.ORIENTATION_ROTATE_180:
                return "旋转了180°";
            case ExifInterface.ORIENTATION_ROTATE_270:
                return "旋转了270°";
            case ExifInterface.ORIENTATION_UNDEFINED:
                return "方向信息未定义";
            default:
                return "未知方向";
        }
    }


}
