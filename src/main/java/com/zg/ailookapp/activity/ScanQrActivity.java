/*
 * Extends the camera scan screen with a gallery path. A tap on iv_image opens an image picker, and
 * the picked image is decoded for a QR code. Its text goes to onAnalyzeSuccess, or a toast reports
 * that none was found. The picker result comes back through onActivityResult under REQUEST_IMAGE,
 * after the superclass has handled it.
 */
package com.zg.ailookapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xuexiang.xqrcode.decoding.QRCodeDecoder;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;

import java.io.InputStream;

/**
 * 二维码页的扫描：与 ScanCodeActivity 相同的扫描界面（activity_custom_capture_qr），另可从相册选一张图片识别。
 */
public class ScanQrActivity extends ScanCodeActivity {
    /**
     * Request code for the gallery pick; results under any other code are left to the superclass.
     */
    private static final int REQUEST_IMAGE = 9010;

    /**
     * 启动二维码扫描
     *
     * @param fragment    {@link Fragment}
     * @param requestCode 请求码
     * @param theme       扫描主题
     */
    public static void start(@NonNull Fragment fragment, int requestCode, int theme) {
        // Started from the fragment, so the result is delivered to that fragment's
        // onActivityResult under requestCode; the theme travels under the capture-theme extra key.
        Intent intent = new Intent(fragment.getContext(), ScanQrActivity.class);
        intent.putExtra("com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME", theme);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getCaptureLayoutId() {
        return R.layout.activity_custom_capture_qr;
    }

    @Override
    protected void beforeCapture() {
        // The superclass setup runs first, and the picker listener is added on top of whatever it
        // prepares.
        super.beforeCapture();
        findViewById(R.id.iv_image).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
                REQUEST_IMAGE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick, or a result without a content URI ends here with no
        // toast.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decode(data.getData());
        if (text != null) {
            onAnalyzeSuccess(text);
        } else {
            XToastUtils.error("未识别到二维码");
        }
    }

    /** 图片里二维码的内容；读不出图片或没有二维码时为 null。 */
    private String decode(Uri uri) {
        // Any failure to open or decode the image, including a file BitmapFactory cannot read,
        // makes decode return null, which the caller reports as no QR code.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : QRCodeDecoder.decode(bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
