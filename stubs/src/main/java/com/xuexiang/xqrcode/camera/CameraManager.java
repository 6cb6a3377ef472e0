// Stand-in for XQRCode (com.xuexiang.xqrcode) written for this project: holds the one open camera
// (android.hardware.Camera) of the capture screen, its preview and its torch.
package com.xuexiang.xqrcode.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Holds one shared back camera for all callers behind synchronized methods. openDriver opens it
 * only when none is held, then previews at the largest supported size within 1280x720, or at
 * 640x480 when none fits, turned 90 degrees. closeDriver releases it. The torch setter throws when
 * no camera is open or torch mode is unsupported.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();
    private Camera camera;

    private CameraManager() {
    }

    public static CameraManager get() {
        return INSTANCE;
    }

    /** Opens the back camera, picks a preview size near 1280x720 and previews into the holder. */
    public synchronized void openDriver(SurfaceHolder holder, Camera.PreviewCallback callback) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (s.width <= 1280 && s.height <= 720 && (best == null || s.width * s.height > best.width * best.height)) {
                    best = s;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        } else {
            parameters.setPreviewSize(640, 480);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The open camera, or null. */
    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized boolean isFlashLightOpen() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public synchronized void setFlashLight(boolean open) {
        if (camera == null) {
            throw new IllegalStateException("camera not open");
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            throw new UnsupportedOperationException("no torch");
        }
        parameters.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
