/*
 * Decodes a barcode from a bitmap or an image file with ML Kit and returns the raw value of the
 * first barcode found, or null. Both entry points build an InputImage and pass it to syncScan,
 * which blocks the calling thread until the scanner reports success or failure.
 */
package com.zg.ailookapp.fragment.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class MLKitQR {

    /**
     * Rotation 0 means the bitmap is scanned as it is oriented.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        return syncScan(image);
    }

    public static String decodeFile(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file returns null before ML Kit is used, and an IOException while loading the
        // image also gives null.
        if (!file.exists()) return null;

        try {
            InputImage image = InputImage.fromFilePath(context, Uri.fromFile(file));
            return syncScan(image);
        } catch (IOException e) {
            return null;
        }
    }

    // 阻塞等待识别完成，返回第一个条码的原始内容
    private static String syncScan(InputImage image) {
        // Either listener releases this single-count latch, so await returns after a failure as
        // well as after a success.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<String> data = new AtomicReference<>(null);

        BarcodeScanner scanner = BarcodeScanning.getClient();
        scanner
                .process(image)
                .addOnSuccessListener(barcodes -> {
                    if (!barcodes.isEmpty()) {
                        data.set(barcodes.get(0).getRawValue());
                    }
                    latch.countDown();
                })
                .addOnFailureListener(e -> latch.countDown());

        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
        // Each call creates its own scanner client and closes it once the result is in.
        scanner.close();
        return data.get();
    }
}
