// Stand-in for XQRCode (com.xuexiang.xqrcode) written for this project, over ZXing core: starts its
// capture activity for a result and switches the torch of the camera that the capture screen holds.
package com.xuexiang.xqrcode;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuexiang.xqrcode.camera.CameraManager;
import com.xuexiang.xqrcode.ui.CaptureActivity;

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
}
