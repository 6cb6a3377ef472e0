/*
 * Robolectric tests that drive the text-recognition pages end to end, each from a fresh login. A
 * picture reaches the photo page in one of two ways: through the album pick intent as a PNG file,
 * or through a shadowed camera that hands back JPEG bytes from a static field. The pictures
 * themselves are drawn with Java2D. The tests then wait on private fields of the page fragment,
 * read by reflection, and check the text shown, the read-aloud audio, sharing and the history
 * entry. Setup before each test registers a back camera, grants the camera permission and empties
 * the "words" history preference.
 */
package com.zg.ailookapp.fragment.ai.word;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text recognition: the photo page (文字识别22), its result page (文字识别结果) and a history entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WordPagesTest.HostCamera.class)
public class WordPagesTest {
    /**
     * Gives each openWordPage call its own phone number, so every test logs in as a new user; the
     * first call formats 1 into "15900000001".
     */
    private static final AtomicInteger PHONE = new AtomicInteger(1);

    /** The host's camera: a picture taken is the JPEG the sensor sees (Robolectric's gives none). */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        /**
         * Static, so a test can set it before pressing the shutter without reaching the shadow
         * instance; whatever it holds, null included, is passed to the JPEG callback.
         */
        static byte[] sensor;
        @RealObject
        private Camera camera;

        /**
         * Ignores the shutter, raw and postview callbacks and calls only the JPEG one, at once,
         * with the sensor bytes and the real camera object.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(sensor, camera);
        }
    }

    @Before
    public void camera() {
        // Registers camera id 0 as back-facing, so the page finds a camera to open and the sensor
        // turn in picture() matches it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clears the recognition history, so the album test's history grid holds exactly the one
        // entry it adds.
        SPUtils.getInstance().put("words", "");
    }

    /** A picture with the words, black on white (Java2D), upright or turned as the back camera's sensor sees it. */
    public static BufferedImage picture(String words, boolean sensor) {
        // The text is drawn at 56-point bold with its baseline at (30, 140) on a 640x240 white
        // canvas, which leaves room for short phrases like "HELLO CAMERA".
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 240);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
        g.drawString(words, 30, 140);
        g.dispose();
        if (!sensor) {
            return img;
        }
        // the app turns the back camera's picture 90° clockwise, so the sensor sees it 90° the other way
        BufferedImage turned = new BufferedImage(240, 640, BufferedImage.TYPE_INT_RGB);
        // Pixel (x, y) moves to (y, 639 - x): the top-left (0, 0) lands at the bottom-left (0,
        // 639) and the top-right (639, 0) at the top-left (0, 0). The result is a 240x640 portrait
        // image.
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 640; x++) {
                turned.setRGB(y, 639 - x, img.getRGB(x, y));
            }
        }
        return turned;
    }

    public static File png(String name, BufferedImage img) throws Exception {
        // The file lives under the app's files directory, and its path is what the history is
        // later checked against.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
        return f;
    }

    static BaseActivity openWordPage() {
        String phone = String.format("1590000%04d", PHONE.getAndIncrement());
        BaseActivity page = ToolPages.openTool(AiPages.login(phone), "文字识别22");
        // the models come from the backend; the first is chosen
        TestBackend.await(() -> "通用文字识别（中英）".equals(AiPages.text(page, R.id.tv_model_name)));
        return page;
    }

    /** Picks the picture from the album; returns the result page that opens. */
    static BaseActivity pick(BaseActivity page, File picture) {
        TestBackend.click(page.findViewById(R.id.iv_album));
        // Takes the intent the album button started for a result, then answers it with RESULT_OK
        // and the file's Uri as the picked image.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return ToolPages.openStarted();
    }

    /** The text shown once the recognition answered (the page starts with a placeholder answer). */
    static String answer(BaseActivity result) {
        // Compares the fragment's answer field with the placeholder rather than reading the view.
        // An empty answer still differs from the placeholder, so the blank-picture test ends too.
        TestBackend.await(() -> !"凡事发生必有利于我".equals(field(AiPages.page(result), "answer")), 60_000);
        return AiPages.text(result, R.id.tv_answer);
    }

    static Object field(Object o, String name) {
        try {
            // Looks only at fields declared on the object's own class, not on its superclasses;
            // any reflection failure is rethrown as an AssertionError and fails the test.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void photoFromTheCameraIsRecognisedWithTheChosenModel() throws Exception {
        BaseActivity page = openWordPage();
        // the English model from the list
        TestBackend.click(page.findViewById(R.id.fl_model_name));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "英文识别");
        assertEquals("英文识别", AiPages.text(page, R.id.tv_model_name));
        // the camera opens shortly after the page shows; the shutter takes the picture
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        TestBackend.await(() -> field(AiPages.page(page), "mCamera") != null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The picture is encoded as the turned sensor view, so "HELLO CAMERA" is recognised only
        // if the app turns the shot upright.
        ImageIO.write(picture("HELLO CAMERA", true), "jpg", jpeg);
        HostCamera.sensor = jpeg.toByteArray();
        TestBackend.click(page.findViewById(R.id.iv_take_photo));
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BaseActivity result = ToolPages.openStarted();
        // The result page's title carries the model chosen on the photo page, not the default one.
        assertEquals("英文识别", AiPages.text(result, R.id.tv_tl_title));
        assertEquals("HELLO CAMERA", answer(result));
    }

    @Test
    public void albumPictureIsRecognisedReadAloudKeptAndShared() throws Exception {
        File picture = png("words.png", picture("OPEN 9 TO 5", false));
        BaseActivity result = pick(openWordPage(), picture);
        assertEquals("通用文字识别（中英）", AiPages.text(result, R.id.tv_tl_title));
        assertEquals("OPEN 9 TO 5", answer(result));
        // kept in the history under the picture's path
        assertTrue(SPUtils.getInstance().getString("words", "").contains(picture.getPath()));

        // read aloud: the speech of the text is handed to the player
        TestBackend.click(result.findViewById(R.id.iv_play));
        // The fragment's decode field holds the synthesised speech; the test requires more than
        // 1000 bytes and a media item loaded in the player.
        TestBackend.await(() -> field(AiPages.page(result), "decode") != null, 30_000);
        assertTrue(((byte[]) field(AiPages.page(result), "decode")).length > 1000);
        assertNotNull(ExoPlayerKit.get().getPlayer().getCurrentMediaItem());

        // shared as text
        TestBackend.click(result.findViewById(R.id.iv_share));
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser that wraps the real send intent; the recognised text is
        // its EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("OPEN 9 TO 5", share.getStringExtra(Intent.EXTRA_TEXT));

        // a history entry opens its page; recognising again comes back with the same text
        TestBackend.click(result.findViewById(R.id.iv_open_album));
        View list = AiPages.awaitCustom("历史识别图片列表");
        RecyclerView grid = list.findViewById(R.id.rv_tts);
        // Exactly one grid item is expected, because the history was emptied before the test.
        TestBackend.await(() -> grid.getChildCount() == 1);
        TestBackend.click(grid.getChildAt(0).findViewById(R.id.fl_item));
        TestBackend.await(() -> result.getSupportFragmentManager().findFragmentByTag("识别历史") != null);
        WordHistoryFragment history = (WordHistoryFragment) result.getSupportFragmentManager().findFragmentByTag("识别历史");
        TestBackend.await(history::isResumed);
        TestBackend.click(((TextView) history.getView().findViewById(R.id.iv_identify)));
        // Recognising from the history brings the detect fragment back, and the same text must
        // appear again.
        TestBackend.await(() -> ((WordDetectFragment) AiPages.page(result)).isVisible());
        TestBackend.await(() -> "OPEN 9 TO 5".equals(AiPages.text(result, R.id.tv_answer)), 60_000);
    }

    @Test
    public void pictureWithoutTextGivesNoText() throws Exception {
        // An all-white 320x240 picture with nothing drawn on it, so the recogniser finds no text.
        BufferedImage blank = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = blank.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 240);
        BaseActivity result = pick(openWordPage(), png("blank.png", blank));
        // the answer is what the recogniser found: nothing
        assertEquals("", answer(result));
    }
}
