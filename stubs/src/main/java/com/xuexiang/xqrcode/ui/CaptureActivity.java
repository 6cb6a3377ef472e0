// Stand-in for XQRCode (com.xuexiang.xqrcode) written for this project: the capture screen. It puts
// the camera view (preview surface and viewfinder) into fl_zxing_container of its layout, opens the
// camera once the surface exists, decodes the preview frames with ZXing off the main thread and
// returns the first text as RESULT_OK with result_type 1 and result_data.
package com.xuexiang.xqrcode.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.xuexiang.xqrcode.R;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.camera.CameraManager;
import com.xuexiang.xqrcode.decoding.QRCodeDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String KEY_CAPTURE_THEME = "com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME";
    private static final String TAG = "CaptureActivity";

    private final Handler main = new Handler(Looper.getMainLooper());
    private ExecutorService decoder;
    private SurfaceHolder holder;
    private boolean hasSurface;
    private volatile boolean decoding;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra(KEY_CAPTURE_THEME, R.style.XQRCodeTheme));
        super.onCreate(savedInstanceState);
        setContentView(getCaptureLayoutId());
        ViewGroup container = findViewById(R.id.fl_zxing_container);
        LayoutInflater.from(this).inflate(R.layout.xqrcode_layout_camera, container, true);
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        beforeCapture();
    }

    /** The screen's layout; it must hold a FrameLayout fl_zxing_container for the camera view. */
    protected int getCaptureLayoutId() {
        return R.layout.xqrcode_activity_capture;
    }

    /** Called once the layout and the camera view are in place. */
    protected void beforeCapture() {
    }

    protected void onCameraInitSuccess() {
    }

    protected void onCameraInitFailed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        decoder = Executors.newSingleThreadExecutor();
        if (hasSurface) {
            initCamera();
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        CameraManager.get().closeDriver();
        decoder.shutdownNow();
        if (!hasSurface) {
            holder.removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera() {
        try {
            CameraManager.get().openDriver(holder, this);
            onCameraInitSuccess();
        } catch (Exception e) {
            Log.e(TAG, "camera init failed", e);
            CameraManager.get().closeDriver();
            onCameraInitFailed();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        hasSurface = false;
    }

    /** One frame at a time: frames that arrive while one is decoded are dropped. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoding || done || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        if (data.length < w * h) {
            return;
        }
        decoding = true;
        byte[] frame = data.clone();
        decoder.execute(() -> {
            String text = QRCodeDecoder.decode(frame, w, h);
            decoding = false;
            if (text != null) {
                main.post(() -> onAnalyzeSuccess(text));
            }
        });
    }

    /** Returns the text to the caller and closes the screen. */
    protected void onAnalyzeSuccess(String text) {
        if (done) {
            return;
        }
        done = true;
        Bundle bundle = new Bundle();
        bundle.putInt(XQRCode.RESULT_TYPE, XQRCode.RESULT_SUCCESS);
        bundle.putString(XQRCode.RESULT_DATA, text);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
