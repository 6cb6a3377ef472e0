// Stand-in for XQRCode (com.xuexiang.xqrcode) written for this project, over ZXing core: starts its
// capture activity for a result, switches the torch of the camera that the capture screen holds and
// makes QR code bitmaps (with a logo drawn in the middle when one is given).
package com.xuexiang.xqrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.xuexiang.xqrcode.camera.CameraManager;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;

public final class XQRCode {

    /** Result extras: RESULT_TYPE is RESULT_SUCCESS with the text in RESULT_DATA, or RESULT_FAILED. */
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_DATA = "result_data";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private XQRCode() {
    }

    /** Opens the capture screen; the decoded text comes back to the fragment's onActivityResult. */
    public static void startScan(@NonNull Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), CaptureActivity.class), requestCode);
    }

    public static boolean isFlashLightOpen() {
        return CameraManager.get().isFlashLightOpen();
    }

    /** Throws a RuntimeException when no camera is open or it has no torch. */
    public static void switchFlashLight(boolean open) {
        CameraManager.get().setFlashLight(open);
    }

    /**
     * The QR code of the content (UTF-8, error correction H), black on white, width × height; the
     * logo, when given, is drawn in the middle at a fifth of the width. Null when it cannot be encoded.
     */
    public static Bitmap createQRCodeWithLogo(String content, int width, int height, @Nullable Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int side = width / 5;
            int left = (width - side) / 2, top = (height - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }
}
