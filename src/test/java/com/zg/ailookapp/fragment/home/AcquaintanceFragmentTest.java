/*
 * Tests the acquaintance registration page end to end against the device returned by
 * DevicePages.connect. A photo comes from the album or from a registered camera activity, and a
 * name and relation are typed. Saving must send startFaceAdd, then a header holding the user JSON
 * and the file size, then the photo bytes, while the page joins the device's Wi-Fi through the
 * WifiHelper singleton. Further tests cover the device refusing a duplicate name, validation
 * before anything is sent, a TCP announcement, and a Wi-Fi join that never completes. tearDown
 * recycles WifiHelper because its singleton state outlives each test.
 */
package com.zg.ailookapp.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.device.DevicePages;
import com.zg.ailookapp.utils.WifiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.device.DevicePages.awaitSent;
import static com.zg.ailookapp.fragment.device.DevicePages.awaitToast;
import static com.zg.ailookapp.fragment.device.DevicePages.clickRow;
import static com.zg.ailookapp.fragment.device.DevicePages.clickText;
import static com.zg.ailookapp.fragment.device.DevicePages.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering an acquaintance's face (编辑信息): the photo from the album, the device's hotspot joined
 * through WifiHelper on the host's Wi-Fi shadows, and the photo sent to the device's TCP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AcquaintanceFragmentTest {
    /**
     * Device returned by DevicePages.connect; tests seed faces on it and read back what it
     * received.
     */
    private StandInDevice device;

    @Before
    public void setUp() {
        device = DevicePages.connect();
    }

    @After
    public void tearDown() {
        DevicePages.disconnect();
        WifiHelper.getInstance().recycle();
    }

    /** A real JPEG in the album. */
    private static File albumPhoto() throws IOException {
        // A 64x64 gradient: red and green run from 0 to 252 (63 * 4) and blue stays at 128, so
        // every channel stays within Color's 0 to 255 range.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, new Color(x * 4, y * 4, 128).getRGB());
            }
        }
        // Written to the app cache under a fixed name, so each call overwrites the previous file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_face.jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The activity the page started for a result with this action (earlier starts skipped). */
    private static ShadowActivity.IntentForResult started(BaseActivity page, String action) {
        ShadowActivity.IntentForResult next;
        do {
            // Pops started-for-result intents until one carries the wanted action, so earlier
            // starts by the page are skipped; a null means the queue ran out.
            next = shadowOf(page).getNextStartedActivityForResult();
        } while (next != null && !action.equals(next.intent.getAction()));
        // The latest toast text goes into the failure message, because the page may have refused
        // with a toast instead of starting anything.
        org.junit.Assert.assertNotNull(action + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), next);
        return next;
    }

    /** Picks the photo through the photo sheet's album row, the user choosing it in the gallery. */
    private static void pickFromAlbum(BaseActivity page, File photo) {
        TestBackend.click(page.findViewById(R.id.iv_image));
        clickRow(page, "图库选取");
        ShadowActivity.IntentForResult pick = started(page, Intent.ACTION_PICK);
        // The page gets the photo back as a file URI, as if it had been chosen in the gallery.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestBackend.await(() -> true, 50);
    }

    private static void fill(BaseActivity page, String name, String relation) {
        TestBackend.click(page.findViewById(R.id.tv_name));
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_relation)).setText(relation);
    }

    @Test
    public void registersAFaceOverTheDevicesHotspot() throws IOException {
        File photo = albumPhoto();
        BaseActivity page = DevicePages.open(AcquaintanceFragment.class);
        pickFromAlbum(page, photo);
        fill(page, "赵六", "同学");
        TestBackend.click(page.findViewById(R.id.tv_save));

        // Success is checked only after startFaceAdd reaches the device; the longer timeout that
        // follows covers the join and the transfer.
        awaitSent(device, "2|startFaceAdd");
        TestBackend.await(() -> findText(page, "熟人注册成功") != null, 20_000);
        String header = device.faceHeaders().get(0);
        // Header shape: 21|, then the JSON with userName and userRelation, then | and the photo's
        // length in bytes, so the header must match the file actually sent.
        assertTrue(header, header.matches("21\\|\\{.*\"userName\":\"赵六\",\"userRelation\":\"同学\"\\}\\|"
                + photo.length()));
        // The bytes the device stored must equal the JPEG file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), device.lastFile);
        assertTrue(device.faceNames().contains("赵六/同学"));
        // The page went through WifiHelper to the network named Ailook-wifi.
        assertEquals("Ailook-wifi", WifiHelper.getInstance().getName());

        // Finishing sends endFaceAdd and closes the page.
        clickText(page, "完成");
        awaitSent(device, "2|endFaceAdd");
        assertTrue(page.isFinishing());
    }

    @Test
    public void registersAPhotoTakenWithTheCamera() throws IOException {
        // the phone's camera app
        android.content.ComponentName camera = new android.content.ComponentName("com.example.camera", "Camera");
        // Registers a camera activity with an IMAGE_CAPTURE filter in the DEFAULT category, which
        // implicit intents need in order to resolve, so the page's capture request finds a
        // handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capture = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        BaseActivity page = DevicePages.open(AcquaintanceFragment.class);
        TestBackend.click(page.findViewById(R.id.iv_modify));
        clickRow(page, "拍摄照片");
        ShadowActivity.IntentForResult shot = started(page, MediaStore.ACTION_IMAGE_CAPTURE);
        // The page reads the shot from currentPhotoPath, so copying a JPEG there plays the
        // camera's part before an empty OK result is returned.
        AcquaintanceFragment fragment = (AcquaintanceFragment) page.getSupportFragmentManager().getFragments().get(0);
        Files.copy(albumPhoto().toPath(), new File(fragment.currentPhotoPath).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        fill(page, "孙七", "医生");
        TestBackend.click(page.findViewById(R.id.tv_save));
        TestBackend.await(() -> findText(page, "熟人注册成功") != null, 20_000);
        assertTrue(device.faceNames().contains("孙七/医生"));
    }

    @Test
    public void showsTheDevicesRefusal() throws IOException {
        // Seeds 赵六, so registering the same name with another relation is refused; the face count
        // staying at 1 shows nothing was added.
        device.addFace("赵六", "同学");
        BaseActivity page = DevicePages.open(AcquaintanceFragment.class);
        pickFromAlbum(page, albumPhoto());
        fill(page, "赵六", "同事");
        TestBackend.click(page.findViewById(R.id.tv_save));
        awaitToast("设备端拒绝注册: 21|exists");
        assertEquals(1, device.faceNames().size());

        // Leaving the page still sends endFaceAdd.
        DevicePages.leave(page);
        awaitSent(device, "2|endFaceAdd");
    }

    @Test
    public void asksForThePhotoAndTheNameFirst() throws IOException {
        BaseActivity page = DevicePages.open(AcquaintanceFragment.class);
        fill(page, "赵六", "同学");
        TestBackend.click(page.findViewById(R.id.tv_save));
        awaitToast("请先添加人脸照片!");

        pickFromAlbum(page, albumPhoto());
        fill(page, "", "同学");
        // tv_save was tapped a moment earlier, and clearing the click guard lets this second tap
        // through.
        TestBackend.clearClickGuard();
        TestBackend.click(page.findViewById(R.id.tv_save));
        awaitToast("注册人姓名不能为空!");
        // Neither refusal may start face adding on the device.
        assertTrue(device.received.stream().noneMatch(s -> s.equals("2|startFaceAdd")));
    }

    @Test
    public void connectsToTheDevicesConsoleOnTag50() throws IOException {
        BaseActivity page = DevicePages.open(AcquaintanceFragment.class);
        // A TCP announcement from the device leads to a toast naming the local address and port.
        device.announceTcp("hello");
        awaitToast("TCP连接成功:/127.0.0.1:1234");
    }

    @Test
    public void oldAndroidJoinThatNeverCompletesEndsAsFailed() {
        WifiHelper wifi = WifiHelper.getInstance();
        // Uses the helper directly, without a page: init with the application, then a join that
        // the shadows never complete.
        wifi.init(RuntimeEnvironment.getApplication());
        // connectToWifi returns true here even though the join later fails.
        assertTrue(wifi.connectToWifi("Ailook-wifi", "wrong-password"));
        // Advancing the main looper by 30 seconds runs any callbacks delayed up to then, after
        // which the state must be FAILED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(WifiHelper.ConnectState.FAILED, wifi.getConnectState());
    }
}
