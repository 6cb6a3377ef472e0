/*
 * Shows a live camera preview for a scanning screen using the legacy Camera API, with the camera's
 * lifetime tied to the preview surface rather than to the activity. onCreate registers the
 * activity as the surface's callback. surfaceCreated opens the camera, attaches it to the surface,
 * sizes the preview and starts it. surfaceChanged rotates the display to portrait, and
 * surfaceDestroyed stops and releases the camera. On destroy, the scanner overlay's endless
 * animation is cancelled.
 */
package com.zg.ailookapp.test1;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zg.ailookapp.R;

import java.io.IOException;
import java.util.List;

public class ScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // The display surface must be attached before startPreview. If this throws
            // IOException, parameter setup and preview start are skipped and only the stack trace
            // is printed.
            camera.setPreviewDisplay(holder);
            setupCameraParameters();
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupCameraParameters() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        // 设置预览尺寸
        // The display is rotated 90 degrees, so the view's sides are swapped to match the camera's
        // landscape sizes.
        Camera.Size optimalSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), surfaceView.getHeight(), surfaceView.getWidth());
        parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        camera.setParameters(parameters);
    }

    /**
     * First pass: among sizes whose width/height ratio is within 0.1 of the target, keeps the one
     * whose height is closest to the requested height. Strict less-than keeps the first of tied
     * sizes. Second pass: runs only if no size passed the ratio test, and takes the closest height
     * of any ratio. Example with a 1920x1080 target (ratio 1.78): 640x480 (ratio 1.33) is skipped,
     * and 1920x1080 beats 1280x720 with a height gap of 0 against 360.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // 适配预览尺寸
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double aspectRatioDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1) continue;
            if (Math.abs(size.height - height) < aspectRatioDiff) {
                optimalSize = size;
                aspectRatioDiff = Math.abs(size.height - height);
            }
        }

        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // setDisplayOrientation rotates only how the preview is shown, not the frame data, and it
        // is reapplied on every surface change.
        camera.setDisplayOrientation(90); // 设置预览竖屏显示
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Guards against a camera that was never opened by surfaceCreated.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在 Activity 销毁时释放动画资源
        ScannerView scannerView = findViewById(R.id.scanner_view);
        // The overlay's animator repeats indefinitely, so it is cancelled here and stops
        // invalidating the view after the screen is gone.
        scannerView.release();
    }
}
