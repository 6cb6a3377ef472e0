/*
 * Tests the QR tool page in both directions. Each test logs in with a fresh number and opens the
 * tool. Typed text becomes a bitmap that is decoded back and saved to the media store, while the
 * title's scan action starts ScanQrActivity for a result. openScanner records that request and the
 * built controller in fields, returnResult waits for the scanner to finish and feeds its result
 * back to the page, and close tears the controller down after each test. Native graphics mode
 * gives bitmaps real pixels for encoding and decoding.
 */
package com.zg.ailookapp.fragment.find;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xuexiang.xqrcode.decoding.QRCodeDecoder;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostMedia;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ScanHost;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.activity.ScanQrActivity;
import com.zg.ailookapp.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QR codes: making one (二维码生成 → 生成结果) and scanning one from the QR page's title action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodePagesTest {
    /**
     * Counter for unique phone numbers, shared by every test in the class so each login uses a new
     * number.
     */
    private static final AtomicInteger PHONE = new AtomicInteger(101);
    private ActivityController<ScanQrActivity> scan;
    /**
     * The intent the QR page started the scanner with; receiveResult needs this same intent to
     * route the scanner's result back.
     */
    private Intent request;

    @Before
    public void host() throws Exception {
        // Camera permission is granted up front so the scanner can start without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Installs the media store whose rows the save test counts.
        HostMedia.Store.install();
    }

    /** Leaving the scanner releases the camera. */
    @After
    public void close() {
        // Tests that never opened the scanner leave scan null.
        if (scan != null) {
            scan.pause().stop().destroy();
        }
    }

    static BaseActivity openQrPage() {
        // %04d pads the counter to four digits: 101 gives 15900000101, and the next call gives
        // 15900000102.
        String phone = String.format("1590000%04d", PHONE.getAndIncrement());
        return ToolPages.openTool(AiPages.login(phone), "二维码生成");
    }

    /** Taps the title's scan action and starts the scanner it asks for. */
    private ScanQrActivity openScanner(BaseActivity page) {
        // String.valueOf turns a missing content description into "null", so views without one are
        // compared without a NullPointerException.
        View action = AiPages.find(page.getWindow().getDecorView(), v -> "扫描".contentEquals(String.valueOf(v.getContentDescription())));
        TestBackend.click(action);
        request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ScanQrActivity.class.getName(), request.getComponent().getClassName());
        scan = Robolectric.buildActivity(ScanQrActivity.class, request).setup();
        return scan.get();
    }

    /** Hands the scanner's result back to the QR page. */
    private void returnResult(BaseActivity page, ScanQrActivity scanner) {
        // The result code and intent are read only once the scanner is finishing, the point at
        // which the page would normally receive them.
        TestBackend.await(scanner::isFinishing);
        shadowOf(page).receiveResult(request, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
    }

    @Test
    public void textBecomesAQrCodeThatIsSavedToTheGallery() {
        BaseActivity page = openQrPage();
        AiPages.type(page, R.id.et_produce_text, "巴灯 AiLook 二维码 123");
        // The counter counts characters: 2 + 1 + 6 + 1 + 3 + 1 + 3 = 17 for the typed text,
        // against a limit of 100.
        assertEquals("17/100", AiPages.text(page, R.id.tv_text_num));
        TestBackend.click(page.findViewById(R.id.btn_produce_confirm));
        BaseActivity result = ToolPages.openStarted();
        Bitmap qr = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_qrcode_result)).getDrawable()).getBitmap();
        // Decoding the shown bitmap checks the full round trip, not just that some image appeared.
        assertEquals("巴灯 AiLook 二维码 123", QRCodeDecoder.decode(qr));
        assertEquals("保存", AiPages.text(result, R.id.btn_confirm));
        TestBackend.click(result.findViewById(R.id.btn_confirm));
        AiPages.awaitToast("图片已保存到相册~");
        // Exactly one row means exactly one image reached the installed media store.
        assertEquals(1, HostMedia.Store.rows().size());
    }

    @Test
    public void emptyTextIsRefused() {
        BaseActivity page = openQrPage();
        TestBackend.click(page.findViewById(R.id.btn_produce_confirm));
        AiPages.awaitToast("请输入文本~");
        // Nothing was started, so no result page opened.
        assertNull(ToolPages.nextStarted());
    }

    @Test
    public void scannedCodeOpensItsText() throws Exception {
        BaseActivity page = openQrPage();
        ScanQrActivity scanner = openScanner(page);
        ScanHost.showQrCode(scanner, "https://example.org/door?id=7");
        returnResult(page, scanner);
        BaseActivity result = ToolPages.openStarted();
        assertEquals("https://example.org/door?id=7", AiPages.text(result, R.id.tv_result));
        // A scanned result shows only its text, with the QR image view hidden.
        assertEquals(View.GONE, result.findViewById(R.id.iv_qrcode_result).getVisibility());
        TestBackend.click(result.findViewById(R.id.btn_confirm));
        ClipboardManager cm = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // On this page the confirm button copies the text to the clipboard.
        assertEquals("https://example.org/door?id=7", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pickedPictureOfACodeIsDecoded() throws Exception {
        BaseActivity page = openQrPage();
        ScanQrActivity scanner = openScanner(page);
        // Encodes the text with ZXing and paints the matrix into a 300x300 bitmap, opaque black
        // where a module is set and opaque white elsewhere.
        BitMatrix m = new QRCodeWriter().encode("picked code 42", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File png = new File(scanner.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Checks that the PNG decodes before the scanner is asked to read it.
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        TestBackend.click(scanner.findViewById(R.id.iv_image));
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with a file URI to the PNG, as a picker would return a chosen
        // image.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        returnResult(page, scanner);
        assertEquals("picked code 42", AiPages.text(ToolPages.openStarted(), R.id.tv_result));
    }

    @Test
    public void cancelledScanOpensNothing() {
        BaseActivity page = openQrPage();
        ScanQrActivity scanner = openScanner(page);
        // Back leaves the scanner without any scan.
        TestBackend.click(scanner.findViewById(R.id.iv_back));
        returnResult(page, scanner);
        // no result page was started
        for (Intent next; (next = ToolPages.nextStarted()) != null; ) {
            assertEquals(ScanQrActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
