/*
 * Robolectric tests for three camera tools: traffic-light detection, camera scene description and
 * picture description. Each test opens a tool and starts its preview by invoking the surface
 * callbacks that the system would. It then feeds synthetic NV21 frames through the shadow camera's
 * preview callback. Results are read from DialogX message dialogs, the SoundPool shadow, the list
 * of spoken texts, or a label. The @Before step registers a back camera and grants camera and
 * microphone permissions, and E2ETest reuses it. field() reads private state of the page fragments
 * and the camera by reflection.
 */
package com.zg.ailookapp.fragment.ai.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.mlkit.common.internal.CommonComponentRegistrar;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar;
import com.google.mlkit.vision.text.internal.TextRegistrar;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.SpeechUtils;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.SoundPoolPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera pages: traffic lights (红绿灯识别), camera description (相机识别), picture description (图片识别). */
@RunWith(RobolectricTestRunner.class)
public class CameraPagesTest {

    @Before
    public void backCamera() {
        // Cleared so that the first tap of this test is not treated as too soon after the previous
        // test's tap.
        TestBackend.clearClickGuard();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Camera id 0 is registered as back-facing with orientation 90, then the permissions are
        // granted so no prompt appears.
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass fails here with an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The host's camera shows the preview surface and starts the preview, as the system does once the view is laid out. */
    static Camera startPreview(BaseActivity page) {
        // mPreview is the page's surface view; mCamera is read only after the callbacks have run,
        // and the preview must be running by then.
        SurfaceView preview = (SurfaceView) field(AiPages.page(page), "mPreview");
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Every registered callback is told the surface was created, in the order they were added.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera camera = (Camera) field(AiPages.page(page), "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** One NV21 preview frame in the camera's preview size: the top half in one colour, the bottom in another. */
    static byte[] frame(Camera camera, int top, int bottom) {
        // The frame uses the camera's current preview size, so the page decodes it with the
        // dimensions it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: for 640×480 that
        // is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            // Rows above h/2 take top and the rest take bottom; with h = 480, rows 0–239 are top.
            int rgb = y < h / 2 ? top : bottom;
            int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
            // BT.601 conversion from RGB: for 0xFF2020 (255, 32, 32) this gives lum 98, v 239 and
            // u 90.
            int lum = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            int v = (int) (0.5 * r - 0.419 * g - 0.081 * b + 128);
            int u = (int) (-0.169 * r - 0.331 * g + 0.5 * b + 128);
            for (int x = 0; x < w; x++) {
                nv21[y * w + x] = (byte) lum;
                // Each 2×2 block shares one chroma pair: row y/2 of the chroma plane holds w
                // bytes, and x & ~1 rounds x down to even, so x = 4 and x = 5 write the same pair.
                // V comes before U, the NV21 order.
                int uv = w * h + (y / 2) * w + (x & ~1);
                // Clamped to 0..255 before the byte cast; the red example's v of 239 passes
                // unchanged.
                nv21[uv] = (byte) Math.max(0, Math.min(255, v));
                nv21[uv + 1] = (byte) Math.max(0, Math.min(255, u));
            }
        }
        return nv21;
    }

    /** The result dialog with this message (the messages shown are named when it does not come). */
    static MessageDialog message(String text) {
        try {
            return AiPages.awaitMessage(text);
        } catch (AssertionError e) {
            // On timeout, lists the message of every MessageDialog still running, to show what did
            // appear.
            List<String> shown = new ArrayList<>();
            for (com.kongzue.dialogx.interfaces.BaseDialog d : com.kongzue.dialogx.interfaces.BaseDialog.getRunningDialogList()) {
                if (d instanceof MessageDialog) {
                    shown.add(String.valueOf(((MessageDialog) d).getMessage()));
                }
            }
            throw new AssertionError("shown: " + shown, e);
        }
    }

    static BaseActivity openTool(String name) {
        // Each call logs in a new user through AiChatTest's phone counter.
        return ToolPages.openTool(AiChatTest.login(), name);
    }

    @Test
    public void trafficLightIsJudgedFromTheCameraAndSounded() {
        BaseActivity page = openTool("红绿灯识别");
        // The disclaimer must be confirmed before detection runs.
        MessageDialog tip = AiPages.awaitMessage(TIP);
        AiPages.ok(tip);
        // Advances the main looper two seconds, so work delayed after the confirmation runs before
        // the preview starts.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Camera camera = startPreview(page);
        // Bright red upper half over a near-black lower half.
        shadowOf(camera).invokePreviewCallback(frame(camera, 0xFF2020, 0x101010));
        MessageDialog result = message("红灯");
        // The pool is taken from the SoundPoolPlayer singleton, so its played resources can be
        // checked.
        ShadowSoundPool pool = shadowOf((android.media.SoundPool) field(SoundPoolPlayer.getInstance(), "soundPool"));
        assertTrue(pool.wasResourcePlayed(R.raw.red_light));
        assertFalse(pool.wasResourcePlayed(R.raw.green_light));

        // 重新识别: the next frame shows a green light
        AiPages.ok(result);
        // After OK, one second of looper time passes before the next frame is fed.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(camera).invokePreviewCallback(frame(camera, 0x20E040, 0x101010));
        result = message("绿灯");
        assertTrue(pool.wasResourcePlayed(R.raw.green_light));

        // no light in the frame: said as it is, without a sound
        pool.clearPlayed();
        AiPages.ok(result);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Two greys, with neither red nor green in the frame.
        shadowOf(camera).invokePreviewCallback(frame(camera, 0x808080, 0x303030));
        MessageDialog none = message("未识别到红绿灯");
        assertFalse(pool.wasResourcePlayed(R.raw.red_light));
        assertFalse(pool.wasResourcePlayed(R.raw.green_light));
        // DialogX keeps its shown dialogs in a static list; later test classes look their dialogs up there.
        none.dismiss();
        TestBackend.await(() -> !com.kongzue.dialogx.interfaces.BaseDialog.getRunningDialogList().contains(none));
    }

    /**
     * Must match the dialog's text exactly, because awaitMessage finds the dialog by that text.
     */
    private static final String TIP = "本功能为技术研究阶段，开发者不对本红绿灯识别模块的准确性做任何保证。" +
            "其受复杂环境影响易误判、漏检，识别结果仅作参考。" +
            "因依赖本功能导致的任何风险与损失，开发者不承担任何责任。" +
            "您确定使用该功能，说明已知悉并承担因使用本功能造成的任何损失。";

    @Test
    public void trafficLightIsStillJudgedAndSoundedAfterLeavingAndReturning() {
        HomeActivity home = AiChatTest.login();
        ExoPlayerKit.get().init(RuntimeEnvironment.getApplication());
        // Opened as a new activity; its intent is then built into an ActivityController, so the
        // test can drive its lifecycle.
        home.openPage(new CoreSwitchBean(PageConfig.getInstance().findPage("红绿灯识别")).setNewActivity(true));
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, ToolPages.nextStarted()).setup();
        BaseActivity page = controller.get();
        AiPages.ok(AiPages.awaitMessage(TIP));
        // the user leaves the app briefly and comes back
        controller.pause().stop().restart().resume();
        // The disclaimer is shown again after the return and must be confirmed again.
        AiPages.ok(AiPages.awaitMessage(TIP));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Camera camera = startPreview(page);
        shadowOf(camera).invokePreviewCallback(frame(camera, 0xFF2020, 0x101010));
        MessageDialog result = message("红灯");
        ShadowSoundPool pool = shadowOf((android.media.SoundPool) field(SoundPoolPlayer.getInstance(), "soundPool"));
        assertTrue(pool.wasResourcePlayed(R.raw.red_light));
        // Dismissed and awaited, so the static dialog list no longer holds it for later tests.
        result.dismiss();
        TestBackend.await(() -> !com.kongzue.dialogx.interfaces.BaseDialog.getRunningDialogList().contains(result));
    }

    @Test
    public void trafficLightIsJudgedWithTextDetectionOn() {
        // The static flag is saved and restored in finally, so a failure still leaves the default
        // for other tests.
        boolean ocr = ConfigItem.isOcrDetect;
        ConfigItem.isOcrDetect = true;
        try {
            BaseActivity page = openTool("红绿灯识别");
            AiPages.ok(AiPages.awaitMessage(TIP));
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Camera camera = startPreview(page);
            // The same red frame as the first test; the verdict must not change with text
            // detection on.
            shadowOf(camera).invokePreviewCallback(frame(camera, 0xFF2020, 0x101010));
            MessageDialog result = message("红灯");
            result.dismiss();
            TestBackend.await(() -> !com.kongzue.dialogx.interfaces.BaseDialog.getRunningDialogList().contains(result));
        } finally {
            ConfigItem.isOcrDetect = ocr;
        }
    }

    @Test
    public void cameraSceneIsDescribedAndSpokenAndBlurIsIgnored() {
        // ML Kit's start-up provider (MlKitInitProvider, which Robolectric does not run) with the
        // registrars that the libraries' manifests list
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication(), List.of(new CommonComponentRegistrar(),
                new VisionCommonRegistrar(), new TextRegistrar()));
        BaseActivity page = openTool("相机识别");
        Camera camera = startPreview(page);
        // Blue upper half over a yellow lower half, so both colours must be named.
        shadowOf(camera).invokePreviewCallback(frame(camera, 0x2040E0, 0xE0E020));
        // Waits for any spoken line with the description prefix, then checks the most recent one.
        TestBackend.await(() -> AiPages.spoken().stream().anyMatch(t -> t.startsWith("画面中以")));
        String said = AiPages.spoken().get(AiPages.spoken().size() - 1);
        assertTrue(said, said.matches("画面中以(蓝色|黄色)为主，还有(蓝色|黄色)，竖向的场景"));

        // after the speech (and 2 s) the next frame is taken; a flat, blurred one is not spoken
        shadowOf(SpeechUtils.getInstance().getTextToSpeech()).getUtteranceProgressListener().onDone("mergeStr");
        // Waits up to 10 s for the page's frameLock flag to read true, before the flat frame and
        // again after it. The spoken count is therefore compared only once that frame has been
        // handled.
        TestBackend.await(() -> (boolean) field(AiPages.page(page), "frameLock"), 10_000);
        int before = AiPages.spoken().size();
        shadowOf(camera).invokePreviewCallback(frame(camera, 0x808080, 0x808080));
        TestBackend.await(() -> (boolean) field(AiPages.page(page), "frameLock"), 10_000);
        // The flat frame added nothing to the spoken list.
        assertEquals(before, AiPages.spoken().size());
    }

    @Test
    public void pickedPictureIsDescribed() throws Exception {
        BaseActivity page = openTool("图片识别");
        // btn_photo opens the picture selector for result, which is answered with the two-colour
        // PNG.
        TestBackend.click(page.findViewById(R.id.btn_photo));
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        File photo = AiChatTest.photo("identify.png");
        media.setPath(photo.getPath());
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // the SparkChain model describes it
        TestBackend.await(() -> AiPages.text(page, R.id.tv_label).contains("简略的描述一下图片的内容"));
        // the description service describes the whole picture
        TestBackend.click(page.findViewById(R.id.btn_identify));
        TestBackend.await(() -> AiPages.text(page, R.id.tv_label).startsWith("画面中以"));
        // The picture is wider than it is tall, and either half's colour may be named first.
        assertTrue(AiPages.text(page, R.id.tv_label), AiPages.text(page, R.id.tv_label).matches("画面中以(红色|蓝色)为主，还有(红色|蓝色)，横向的场景"));
    }
}
