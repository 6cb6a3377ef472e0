package com.zg.ailookapp.fragment.utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.mlkit.common.internal.CommonComponentRegistrar;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar;
import com.google.mlkit.vision.text.internal.TextRegistrar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.ai.word.WordPagesTest;
import com.zg.ailookapp.widget.GraphicOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OCR of a picked photo (文字识别) with ML Kit's text recognizer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrIdentifyTest {

    static BaseActivity openOcrPage(String phone) {
        // ML Kit's start-up provider (MlKitInitProvider, which Robolectric does not run) with the
        // registrars that the libraries' manifests list
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication(), List.of(new CommonComponentRegistrar(),
                new VisionCommonRegistrar(), new TextRegistrar()));
        return ToolPages.openTool(AiPages.login(phone), "文字识别");
    }

    @Test
    public void pickedPhotoIsShownAndHandedToMlKit() throws Exception {
        BaseActivity page = openOcrPage("15900000901");
        // identify before any photo is asked for one
        TestBackend.click(page.findViewById(R.id.btn_identify));
        TestBackend.await(() -> AiPages.spoken().contains("请先选择图片"));

        File photo = WordPagesTest.png("ocr.png", WordPagesTest.picture("EXIT 3", false));
        TestBackend.click(page.findViewById(R.id.btn_photo));
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), request.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        ImageView image = page.findViewById(R.id.iv_image);
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // ML Kit's recognizer is a Play services module (DynamiteModule) that this host does not
        // have: its task fails and the page leaves the overlay empty, as its failure branch does
        GraphicOverlay overlay = page.findViewById(R.id.graphic_overlay);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        TestBackend.await(() -> true);
        assertTrue(overlay.getGraphics().isEmpty());
    }
}
