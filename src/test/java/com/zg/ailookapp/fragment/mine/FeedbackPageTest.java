/*
 * Tests the feedback page reached from the Mine tab: text, gallery photos and today's crash log
 * sent together, a removed photo left out, a server answer arriving after the page is gone, and
 * empty text refused. feedback signs a new user in and opens the page through MinePages; pickPhoto
 * answers the page's ACTION_PICK request with a small PNG written to the app's files folder;
 * todayCrashLog builds the path of today's crash log. Results are read from the files the backend
 * writes under target/backend-files: a crash log folder per user ID and feedback.log with one
 * tab-separated line per feedback.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 建议反馈: text and photos from the gallery, today's crash log, and an empty feedback refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackPageTest {

    @Before
    public void setUp() {
        // Clears the @SingleClick guard so a tap soon after an earlier test's tap is not dropped.
        TestBackend.clearClickGuard();
    }


    private static BaseActivity feedback(String phone) {
        HomeActivity home = AiPages.login(phone);
        // tapOpen taps the 建议反馈 row and starts the activity it asked for.
        BaseActivity page = MinePages.tapOpen(MinePages.mine(home), R.id.tv_suggestion);
        assertTrue(AiPages.page(page) instanceof FeedbackFragment);
        return page;
    }

    /** Picks a picture in the gallery, as the 添加照片 button asks for. */
    private static void pickPhoto(BaseActivity page, int n) throws Exception {
        TestBackend.click(AiPages.view(page, R.id.btn_photo));
        // The page asked for a result; the shadow hands back its request so the test can answer
        // it.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Pixel (n, n) is made red so each pick is a different image file.
        img.setRGB(n, n, 0xFF0000);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feedback" + n + ".png");
        ImageIO.write(img, "png", f);
        // RESULT_OK with the file's URI as data is the answer a gallery gives.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Today's crash log where the app's CrashHandler keeps it (MainInitTask names the folder). */
    private static File todayCrashLog() {
        // Locale.US keeps the date's digits ASCII whatever the default locale.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return new File(Environment.getExternalStorageDirectory(), "zgDir/" + RuntimeEnvironment.getApplication().getPackageName()
                + "/ToolCrash/" + day + ".log");
    }

    @Test
    public void sendsTextPhotosAndTodaysCrashLog() throws Exception {
        String phone = MinePages.newPhone();
        BaseActivity page = feedback(phone);
        File crash = todayCrashLog();
        crash.getParentFile().mkdirs();
        // The crash log is written after the page opens but before sending, and holds the phone so
        // it can be found again.
        Files.writeString(crash.toPath(), "java.lang.IllegalStateException: crash " + phone);
        pickPhoto(page, 1);
        pickPhoto(page, 2);
        LinearLayout images = AiPages.view(page, R.id.ll_images);
        assertEquals(View.VISIBLE, images.getVisibility());
        AiPages.type(page, R.id.et_feedback, "播报声音太小 " + phone);
        // The counter shows typed length over 300: 7 characters for the prefix with its space plus
        // an 11-digit phone gives 18/300.
        assertEquals((("播报声音太小 " + phone).length()) + "/300", AiPages.text(page, R.id.tv_text_num));
        TestBackend.click(AiPages.view(page, R.id.btn_feedback_confirm));
        AiPages.awaitToast("反馈成功~");
        // The app deletes the crash log once it is sent.
        TestBackend.await(() -> !crash.exists());

        // The backend files crash logs under the user's server ID.
        int id = MineTabTest.serverUser().getUserID();
        Path logs = Paths.get("target/backend-files/crashlogs/" + id);
        assertTrue(Files.isDirectory(logs));
        // Files.list is closed by try-with-resources; the folder's first file must hold this
        // test's phone.
        try (var s = Files.list(logs)) {
            assertTrue(Files.readString(s.findFirst().get()).contains("crash " + phone));
        }
        String line = null;
        // feedback.log is shared by all tests, so the line is picked by the phone and a tab; the
        // last such line wins.
        for (String l : Files.readAllLines(Paths.get("target/backend-files/feedback/feedback.log"), StandardCharsets.UTF_8)) {
            if (l.startsWith(phone + "\t")) line = l;
        }
        // Fields: phone, text, then the photo URLs joined by commas.
        String[] parts = line.split("\t");
        assertEquals("播报声音太小 " + phone, parts[1]);
        String[] photos = parts[2].split(",");
        assertEquals(2, photos.length);
        for (String url : photos) {
            // Each photo URL must serve non-empty content.
            assertTrue(TestBackend.get(url).length() > 0);
        }
    }

    @Test
    public void aDeletedPhotoIsNotSent() throws Exception {
        String phone = MinePages.newPhone();
        BaseActivity page = feedback(phone);
        pickPhoto(page, 1);
        pickPhoto(page, 2);
        LinearLayout images = AiPages.view(page, R.id.ll_images);
        // Child 0 is the first photo's frame and its child 1 the delete control, which leaves one
        // photo.
        TestBackend.click(((android.view.ViewGroup) images.getChildAt(0)).getChildAt(1));
        assertEquals(1, images.getChildCount());
        AiPages.type(page, R.id.et_feedback, "一张照片 " + phone);
        TestBackend.click(AiPages.view(page, R.id.btn_feedback_confirm));
        AiPages.awaitToast("反馈成功~");

        String line = null;
        for (String l : Files.readAllLines(Paths.get("target/backend-files/feedback/feedback.log"), StandardCharsets.UTF_8)) {
            if (l.startsWith(phone + "\t")) line = l;
        }
        // Only the remaining photo's URL is in the line.
        assertEquals(1, line.split("\t")[2].split(",").length);
    }

    /** The user leaves the page before the server answers: the feedback is stored, the app goes on. */
    @Test
    public void answerArrivesAfterLeaving() throws Exception {
        String phone = MinePages.newPhone();
        BaseActivity page = feedback(phone);
        AiPages.type(page, R.id.et_feedback, "离开之后 " + phone);
        // The check passes only if leaveBeforeAnswer returns null, meaning the late answer threw
        // nothing uncaught on this thread.
        Path log = Paths.get("target/backend-files/feedback/feedback.log");
        // a request sent after the feedback is stored: its answer comes back after the feedback's
        assertEquals(null, MinePages.leaveBeforeAnswer(page, AiPages.view(page, R.id.btn_feedback_confirm), () -> {
            try {
                // True only once feedback.log holds this phone's line and the later password login
                // has answered.
                return Files.readString(log).contains(phone + "\t") && AccountPagesTest.loginByPwd(phone, "x") != null;
            } catch (java.io.IOException e) {
                // Reading fails while feedback.log does not exist yet; the wait then tries again.
                return false;
            }
        }));
    }

    @Test
    public void refusesAnEmptyFeedback() {
        String phone = MinePages.newPhone();
        BaseActivity page = feedback(phone);
        TestBackend.click(AiPages.view(page, R.id.btn_feedback_confirm));
        AiPages.awaitToast("请输入反馈意见才能正常反馈");
        // With nothing typed the page refuses by toast and stays open.
        assertFalse(page.isFinishing());
    }
}
