/*
 * Runs ScanCodeActivity under Robolectric with an explicit intent and keeps its controller in a
 * field so that close can take it through pause, stop and destroy after each test. One test shows
 * a QR image through ScanHost and expects the activity to finish with RESULT_OK, result_type set
 * to XQRCode.RESULT_SUCCESS and the code's text in result_data. The other test presses iv_back and
 * expects RESULT_CANCELED.
 */
package com.zg.ailookapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.xuexiang.xqrcode.XQRCode;
import com.zg.ailookapp.R;
import com.zg.ailookapp.ScanHost;
import com.zg.ailookapp.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own scan screen (opened by the mine tab's scan entry) over the XQRCode capture screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    /**
     * Assigned only by start; close dereferences it, so every test must call start before it ends.
     */
    private ActivityController<ScanCodeActivity> scan;

    private ActivityController<ScanCodeActivity> start() {
        scan = Robolectric.buildActivity(ScanCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanCodeActivity.class)).setup();
        return scan;
    }

    /** Leaving the screen releases the camera. */
    @After
    public void close() {
        scan.pause().stop().destroy();
    }

    @Test
    public void returnsTheTextOfTheCodeItSees() throws Exception {
        start();
        assertNotNull(scan.get().findViewById(R.id.viewfinder_view));
        ScanHost.showQrCode(scan.get(), "https://example.org/ailook?id=42");
        // The code is decoded after the image is shown, so the test waits for finishing instead of
        // asserting it at once.
        TestBackend.await(scan.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
        Intent result = shadowOf(scan.get()).getResultIntent();
        assertEquals(XQRCode.RESULT_SUCCESS, result.getIntExtra("result_type", 0));
        assertEquals("https://example.org/ailook?id=42", result.getStringExtra("result_data"));
    }

    @Test
    public void backLeavesWithoutAResult() {
        start();
        TestBackend.click(scan.get().findViewById(R.id.iv_back));
        assertTrue(scan.get().isFinishing());
        // RESULT_CANCELED is the Activity default, so this holds as long as back sets no other
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan.get()).getResultCode());
    }
}
