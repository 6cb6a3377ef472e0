/*
 * Shows the live preview of a camera that is passed in already opened, and configures it each time
 * the drawing surface is created. surfaceCreated sets the display rotation, reads the supported
 * preview and picture sizes, stores each with its short side first, keeps only those of the fixed
 * aspect ratio, picks sizes, sets the focus mode and starts the preview. startPreview and
 * stopPreview attach and detach the frame callback and keep the isPreview flag that
 * surfaceDestroyed checks. The rotation is captured once in the constructor, so the camera keeps
 * the orientation the screen had when the view was built.
 */
package com.zg.ailookapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.qualara.commoncore.log.Logger;
import com.zg.ailookapp.utils.AspectRatio;
import com.zg.ailookapp.utils.Size;
import com.zg.ailookapp.utils.SizeMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

/**
 * Preview surface that configures and drives a camera it receives already opened. Camera setup
 * runs in surfaceCreated, surfaceDestroyed only stops a running preview so that the next
 * surfaceCreated starts it again on the same camera, and the camera is released when the view is
 * detached from its window.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private Camera.PreviewCallback previewCallback;
    /**
     * Set true by startPreview and false by stopPreview, so it tells whether frames are currently
     * running.
     */
    private boolean isPreview;

    /**
     * The context is cast to Activity to read the display rotation, so any other kind of context
     * throws ClassCastException here. The target ratio is fixed at 9:18, short side first, to
     * match how sizes are stored in surfaceCreated.
     */
    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        // 获取 SurfaceHolder
        mHolder = getHolder();
        mHolder.addCallback(this);
        // 已弃用，但旧设备需要
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 获取当前屏幕方向作为初始值
        mDisplayOrientation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        mAspectRatio=AspectRatio.of(9,18);

    }

    /**
     * Stored only; the camera gets it on the next startPreview, so a preview already running keeps
     * its old callback.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {

            Logger.e("lfntest","容器 width："+getWidth()+"  height:"+getHeight());

            // setRotation below takes the degrees for saved JPEGs from the same method.
            mCamera.setDisplayOrientation(getDisplayOrientation(false));
            // 获取相机参数并设置
            Camera.Parameters parameters = mCamera.getParameters();
            // 设置预览尺寸
            mPreviewSizes.clear();
            // Each size is stored short side first, for example 1920x1080 becomes 1080x1920, so
            // sizes compare directly with a portrait view and its 9:18 ratio.
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                Log.i("zxd","预览的尺寸: "+size.width+"*"+size.height);

                int w=Math.min(size.width,size.height);
                int h=Math.max(size.width,size.height);
                mPreviewSizes.add(new Size(w, h));
            }
            mPictureSizes.clear();
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                int w=Math.min(size.width,size.height);
                int h=Math.max(size.width,size.height);
                mPictureSizes.add(new Size(w, h));
            }
              //预览尺寸
            Size previewSize = chooseOptimalSize(mPreviewSizes.sizes(mAspectRatio));
            //图片尺寸
            Size pictureSize = mPictureSizes.sizes(mAspectRatio).last();
            // previewSize is the smallest 9:18 size covering the view; pictureSize is the largest
            // 9:18 picture size. If no preview size has that ratio, chooseOptimalSize returns the
            // view's own dimensions instead.
            Logger.e("lfntest","预览宽高  width:"+previewSize.getWidth()+"   height:"+previewSize.getHeight());

            // Parameters are applied before setPreviewDisplay and startPreview, since the preview
            // size must not change while a preview runs. The picture size is taken from the same
            // aspect ratio so captured images match the preview frame. Both are passed long side
            // first, as the camera lists them.
            parameters.setPreviewSize(previewSize.getHeight(), previewSize.getWidth());
            //图片尺寸，此处预览尺寸和照片尺寸尽量一致。
            parameters.setPictureSize(pictureSize.getHeight(), pictureSize.getWidth());

            Logger.e("lfntest","相机宽高  width:"+parameters.getPreviewSize().width+"   height:"+parameters.getPreviewSize().height);


            // 设置图片保存格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            // 设置预览格式
            parameters.setPreviewFormat(ImageFormat.NV21);
            // 设置图片旋转角度
            parameters.setRotation(getDisplayOrientation(true));
            // 设置对焦模式
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is preferred and plain auto focus is the fallback; if neither
            // is listed, the camera's current focus mode is left as it is.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // All settings go to the camera in this one call, before the display is bound and
            // frames start.
            mCamera.setParameters(parameters);
            // 设置预览显示
            mCamera.setPreviewDisplay(holder);
            // 开始预览
            startPreview();
            isPreview = true;
        } catch (Exception e) {
            // Any failure lands here, including last() on an empty ratio set for pictures.
            // isPreview then stays false, so surfaceDestroyed will not stop this camera.
            Logger.e("CameraPreview", "相机预览错误: " + e.getMessage());
        }
    }

    /**
     * Restarts frames on every size or format change: stopPreview clears the callback and stops
     * frames, the holder is bound again and startPreview reattaches the callback and runs one
     * autofocus. An IOException from binding is only printed, and the preview is still started.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 如果预览面或其属性更改，请在此处进行更改
        if (holder.getSurface() == null) {
            // 预览面不存在
            return;
        }

        // 停止预览
        stopPreview();

        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 更改后再启动预览
        startPreview();
    }

    /**
     * Stopping only when isPreview is true skips cameras that failed setup or were already
     * stopped.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 停止预览；相机留给下次 surfaceCreated 重新预览（如回到前台），视图移除时才释放
        if(mCamera!=null && isPreview) {
            stopPreview();
        }
    }

    /**
     * The camera is released only here, and the field is set to null so a second detach does
     * nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放相机。调用方已释放的相机再释放一次无害。
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * The callback is attached before frames start so the first frames reach it; every start also
     * triggers one autofocus pass.
     */
    public void startPreview() {
        mCamera.setPreviewCallback(previewCallback);
        mCamera.startPreview();
        isPreview = true;
        safeAutoFocusOnce();
    }

    /**
     * The callback is detached first so no frame is delivered during or after the stop.
     */
    public void stopPreview() {
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        isPreview = false;
    }


    /**
     * Refilled on each surfaceCreated with sizes stored short side first; surfaceCreated reads
     * them back through sizes() for one aspect ratio, as a sorted set.
     */
    private final SizeMap mPreviewSizes = new SizeMap();

    private  AspectRatio mAspectRatio;

    /**
     * Holds a Surface.ROTATION_* constant read in the constructor, not degrees;
     * getDisplayOrientation converts it.
     */
    private int mDisplayOrientation;


    // 设备 EGLSurface 的宽高比
    private AspectRatio getDeviceAspectRatio(Activity activity) {
        int w = activity.getWindow().getDecorView().getWidth();
        int h = activity.getWindow().getDecorView().getHeight();
        int min = Math.min(w, h); int max = Math.max(w, h);

        return AspectRatio.of(min, max);
    }

    private final SizeMap mPictureSizes = new SizeMap();
    /**
     * Returns the first size in ascending order that covers the view in both dimensions. Example:
     * a 1080x2160 view with sizes 720x1440, 1080x2160 and 1440x2880 gives 1080x2160; a 1600x3200
     * view fits none, so the last and largest, 1440x2880, is returned.
     */
    private Size chooseOptimalSize(SortedSet<Size> sizes) {
        int desiredWidth = getWidth();
        int desiredHeight = getHeight();

        // In landscape the view is wider than tall, so the swap puts the short side first,
        // matching the stored sizes.
        if (isLandscape(mDisplayOrientation)) {
            int t = desiredWidth;
            desiredWidth = desiredHeight;
            desiredHeight = t;
        }

        Size result = new Size(desiredWidth, desiredHeight);
        if (sizes == null || sizes.isEmpty()) {
            return result;
        }

        for (Size size : sizes) { // Iterate from small to large
            // Both sides must reach the view's size, so the preview is never scaled up along
            // either side.
            if (desiredWidth <= size.getWidth() && desiredHeight <= size.getHeight()) {
                return size;
            }
        }


        return sizes.last(); // Tried the largest, could not fit in.
    }


    /**
     * Camera id 0 is always queried. For the preview, a back camera with orientation 90 on
     * ROTATION_0 gives (90-0+360)%360 = 90, and a front camera with orientation 270 on ROTATION_90
     * gives (360-(270+90)%360)%360 = 0. For saved JPEGs (picture true) a back camera gives
     * (orientation+rotation)%360 and a front camera (orientation-rotation+360)%360.
     */
    private int getDisplayOrientation(boolean picture) {
        int rotation = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);

        // An unknown constant leaves rotation at 0.
        switch (mDisplayOrientation) {
            case Surface.ROTATION_0: rotation = 0; break;
            case Surface.ROTATION_90: rotation = 90; break;
            case Surface.ROTATION_180: rotation = 180; break;
            case Surface.ROTATION_270: rotation = 270; break;
        }
        // Adding 45 and truncating to a multiple of 90 rounds to the nearest quarter turn; 90
        // becomes 135 and then 90 again, so the mapped values pass through unchanged.
        rotation += 45;
        rotation = rotation / 90 * 90;

        if (picture) {
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (info.orientation - rotation + 360) % 360
                    : (info.orientation + rotation) % 360;
        }
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + rotation) % 360) % 360
                : (info.orientation - rotation + 360) % 360;
    }
    /**
     * True only for ROTATION_90 and ROTATION_270, the quarter turns where width and height trade
     * places.
     */
    private boolean isLandscape(int displayOrientation) {
        return (displayOrientation == Surface.ROTATION_90 ||
                displayOrientation == Surface.ROTATION_270);
    }

    private Size getOptimalPreviewSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        if (sizes == null || sizes.isEmpty()) {
            throw new IllegalArgumentException("无支持的预览尺寸");
        }
        double targetRatio = (double) targetWidth / (double) targetHeight;
        Logger.d("lfntest","目标宽高比: " + targetRatio);
        // 将 Camera.Size 转换为自定义 Size 类
        List<Size> customSizes = new ArrayList<>();
        for (Camera.Size size : sizes) {
            customSizes.add(new Size(size.width, size.height));
        }

        // 优先选择宽高比接近的尺寸
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Size size : customSizes) {
            double ratio = (double) size.getWidth() / (double) size.getHeight();
            if (Math.abs(ratio - targetRatio) < 0.01) {
                double diff = Math.abs(size.getWidth() - targetWidth) + Math.abs(size.getHeight() - targetHeight);
                if (optimalSize == null || diff < minDiff) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }

        // 如果没有找到，选择宽高比最接近的尺寸
        if (optimalSize == null) {
            double ratioDiff = Double.MAX_VALUE;
            for (Size size : customSizes) {
                double ratio = (double) size.getWidth() / (double) size.getHeight();
                double diff = Math.abs(ratio - targetRatio);
                if (diff < ratioDiff) {
                    ratioDiff = diff;
                    optimalSize = size;
                } else if (diff == ratioDiff) {
                    // 如果宽高比相同，优先选择分辨率更高的
                    if (optimalSize == null || size.getWidth() * size.getHeight() > optimalSize.getWidth() * optimalSize.getHeight()) {
                        optimalSize = size;
                    }
                }
            }
        }

        // 如果还是没找到，选择分辨率最高的
        if (optimalSize == null) {
            optimalSize = customSizes.get(0);
            for (Size size : customSizes) {
                if (size.getWidth() * size.getHeight() > optimalSize.getWidth() * optimalSize.getHeight()) {
                    optimalSize = size;
                }
            }
        }
        Logger.d("lfntest","选择预览尺寸: " + optimalSize + " 宽高比: " + ((double) optimalSize.getWidth() / (double) optimalSize.getHeight()));

        return optimalSize;
    }
    private Size getOptimalPictureSize(List<Camera.Size> sizes, Size previewSize) {
        if (sizes == null || sizes.isEmpty()) {
            throw new IllegalArgumentException("无支持的图片尺寸");
        }
        final double ASPECT_TOLERANCE = 0.05;
        double targetRatio = (double) previewSize.getWidth() / (double) previewSize.getHeight();
        Logger.d("lfntest","图片目标宽高比: " + targetRatio);
        Size optimalSize = null;
        long maxPixels = 0;
        // 优先选择宽高比接近且像素数最大的尺寸
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / (double) size.height;
            if (Math.abs(ratio - targetRatio) < ASPECT_TOLERANCE) {
                long pixels = (long) size.width * size.height;
                if (optimalSize == null || pixels > maxPixels) {
                    optimalSize = new Size(size.width, size.height);
                    maxPixels = pixels;
                }
            }
        }
        // 如果没有找到，选择像素数最大的
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                long pixels = (long) size.width * size.height;
                if (optimalSize == null || pixels > maxPixels) {
                    optimalSize = new Size(size.width, size.height);
                    maxPixels = pixels;
                }
            }
        }
        Logger.d("lfntest","选择图片尺寸: " + optimalSize + " 宽高比: " + ((double) optimalSize.getWidth() / (double) optimalSize.getHeight()));
        return optimalSize;
    }

    // 触发一次自动对焦，完成后切换为连续对焦
    private void safeAutoFocusOnce() {
        // Exceptions from autoFocus are caught and logged, so startPreview still completes when
        // focusing can't run.
        try {
            mCamera.autoFocus((success, camera) -> {
                Camera.Parameters params = camera.getParameters();
                if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    camera.setParameters(params);
                }
                // Runs after the single focus pass has reported; the focus mode is switched to
                // continuous video first when the camera supports it.
                camera.cancelAutoFocus();
            });
        } catch (Exception e) {
            Logger.e("CameraPreview", "autoFocus failed: " + e.getMessage());
        }
    }
}
