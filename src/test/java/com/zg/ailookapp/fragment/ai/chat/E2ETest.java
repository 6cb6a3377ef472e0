/*
 * Robolectric tests for the video chat and the voice call with the AI, opened from the AI chat.
 * Each test logs in a user numbered by this class's own counter, sets up dictation and taps a call
 * button, then builds the started activity itself. Input comes from AiChatTest's fake microphone
 * and CameraPagesTest's synthetic frames. Answers are read from the list of spoken texts. Speech
 * completion is signalled by hand through the text-to-speech shadow's utterance listener.
 */
package com.zg.ailookapp.fragment.ai.chat;

import android.hardware.Camera;

import com.example.libasr.IatUtils;
import com.iflytek.cloud.SpeechRecognizer;
import com.qualara.commoncore.SpeechUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.config.ConfigItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video chat (E2EFragment) and the voice call with the AI (E2EFragment, isCall), opened from the AI chat. */
@RunWith(RobolectricTestRunner.class)
public class E2ETest {
    /**
     * Counts logins in this class: the first is 15800000001, the next 15800000002.
     */
    private static final AtomicInteger PHONE = new AtomicInteger(1);

    @Before
    public void cameraAndMicrophone() {
        // Reuses CameraPagesTest's back camera and permission setup.
        new CameraPagesTest().backCamera();
    }

    /** A new user's AI chat page (phones 1580000xxxx are this class's); dictation set up as the device tab does. */
    static BaseActivity openChat() {
        HomeActivity home = AiPages.login(String.format("1580000%04d", PHONE.getAndIncrement()));
        IatUtils.getInstance().init(home);
        return AiChatTest.openChat(home);
    }

    /** Taps a call button of the chat; the page opens once the points check (on its own thread) passes. */
    static BaseActivity tap(BaseActivity chat, int button) {
        TestBackend.click(chat.findViewById(button));
        // A one-element array lets the lambda keep the intent it found.
        android.content.Intent[] started = {null};
        // Polls, because the points check runs on its own thread; the intent is kept once one
        // appears.
        TestBackend.await(() -> (started[0] = ToolPages.nextStarted()) != null);
        // Also takes the intent off the application's started-activity queue, so a later lookup
        // does not see it again.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds and sets up the activity from the started intent, as the system would launch it.
        return org.robolectric.Robolectric.buildActivity(BaseActivity.class, started[0]).setup().get();
    }

    static String lastSpoken() {
        // Returns an empty string while nothing has been spoken.
        return AiPages.spoken().isEmpty() ? "" : AiPages.spoken().get(AiPages.spoken().size() - 1);
    }

    @Test
    public void spokenQuestionAboutTheCameraFrameIsAnswered() throws Exception {
        BaseActivity chat = openChat();
        // The microphone is fed before the tap, so listening starts with the words.
        AiChatTest.microphone(AiChatTest.speechPcm("what is in front of me"));
        BaseActivity page = tap(chat, R.id.tv_video);
        Camera camera = CameraPagesTest.startPreview(page);
        // the recognised question lets the next frame go to GetImageDescription
        TestBackend.await(() -> (boolean) ((java.util.concurrent.atomic.AtomicBoolean)
                CameraPagesTest.field(AiPages.page(page), "allow")).get(), 60_000);
        // Blue upper half over a yellow lower half, so the answer must name both colours.
        shadowOf(camera).invokePreviewCallback(CameraPagesTest.frame(camera, 0x2040E0, 0xE0E020));
        TestBackend.await(() -> lastSpoken().contains("蓝色") && lastSpoken().contains("黄色"), 20_000);
    }

    @Test
    public void spokenQuestionIsAnsweredWithTextDetectionOn() throws Exception {
        boolean ocr = ConfigItem.isOcrDetect;
        ConfigItem.isOcrDetect = true;
        try {
            // Runs the test above with the flag set; finally restores it.
            spokenQuestionAboutTheCameraFrameIsAnswered();
        } finally {
            ConfigItem.isOcrDetect = ocr;
        }
    }

    @Test
    public void shutterPhotoIsDescribedAndRepeated() throws Exception {
        BaseActivity page = tap(openChat(), R.id.tv_video);
        Camera camera = CameraPagesTest.startPreview(page);
        TestBackend.click(page.findViewById(R.id.take_photo_button));
        // A small, solid blue JPEG, encoded on the host and handed to the camera's stored picture
        // callback as if the shutter had fired.
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(0x2040E0));
        g.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpeg", jpeg);
        ((Camera.PictureCallback) CameraPagesTest.field(camera, "mJpegCallback")).onPictureTaken(jpeg.toByteArray(), camera);
        // The photo first triggers a spoken progress prompt.
        assertEquals("AI识别中，请稍后", lastSpoken());
        // once the prompt is spoken the photo goes to SparkChain, whose answer is spoken
        shadowOf(SpeechUtils.getInstance().getTextToSpeech()).getUtteranceProgressListener().onDone("mergeStr");
        TestBackend.await(() -> lastSpoken().contains("About the image"), 20_000);
        String answer = lastSpoken();
        // The count before replay: the replay must add a new spoken entry equal to the last
        // answer.
        int said = AiPages.spoken().size();
        TestBackend.click(page.findViewById(R.id.replay_button));
        assertTrue(AiPages.spoken().size() > said);
        assertEquals(answer, lastSpoken());
    }

    @Test
    public void voiceCallAnswersAndListensAgain() throws Exception {
        BaseActivity chat = openChat();
        AiChatTest.microphone(AiChatTest.speechPcm("what time is it"));
        BaseActivity page = tap(chat, R.id.tv_call);
        // the answer is spoken; the call asks for it without Markdown
        TestBackend.await(() -> lastSpoken().contains("你问的是「"), 60_000);
        String answer = lastSpoken();
        assertTrue(answer, answer.matches("小路：你问的是「.+」。有什么具体想了解的可以接着问我。"));
        // Reached two private fields deep: the page's eteHelper, then its recognizer.
        SpeechRecognizer recognizer = (SpeechRecognizer) CameraPagesTest.field(
                CameraPagesTest.field(AiPages.page(page), "eteHelper"), "recognizer");
        // the answer spoken, the call listens for the next question
        shadowOf(SpeechUtils.getInstance().getTextToSpeech()).getUtteranceProgressListener().onDone("ete");
        // Listening again means the call goes on to the next question.
        TestBackend.await(recognizer::isListening);
    }
}
