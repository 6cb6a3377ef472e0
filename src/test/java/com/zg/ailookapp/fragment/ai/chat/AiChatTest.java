/*
 * Robolectric tests drive the AI chat page through its views. Each test logs in a fresh user,
 * opens the chat tool, then types or speaks a question. It then waits with TestBackend.await until
 * the bubble container holds the expected number of text bubbles. The helpers are static so
 * CameraPagesTest and E2ETest can reuse the login, fake microphone, synthesized speech and photo
 * fixtures. State shared across tests lives in SPUtils and the PHONE counter: the @Before step
 * clears the chat keys, and each call to login takes the next phone number.
 */
package com.zg.ailookapp.fragment.ai.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.libasr.IatUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.mine.MineTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AI chat (AI聊天): typed and spoken questions, a question about a photo, image understanding. */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {
    /**
     * Static, so the numbers keep rising across the whole run and no two logins from this class
     * share a server account.
     */
    private static final AtomicInteger PHONE = new AtomicInteger(1);

    /** SPUtils keeps one preferences object for the whole run: each test starts without a chat history. */
    @Before
    public void noHistory() {
        // Only these three keys are removed, so any other stored preference carries over from
        // earlier tests.
        SPUtils.getInstance().clear("aiImgData", "isAiNet", "city");
    }

    /** A new user on the home screen (phones 1330000xxxx are this class's). */
    static HomeActivity login() {
        // getAndIncrement returns the current value and then bumps it, and %04d pads it to four
        // digits: the first call logs in as 13000000001, the second as 13000000002.
        return AiPages.login(String.format("1300000%04d", PHONE.getAndIncrement()));
    }

    static BaseActivity openChat(HomeActivity home) {
        return ToolPages.openTool(home, "AI聊天");
    }

    /** The texts of the chat's bubbles, in order. */
    static List<String> bubbles(Activity page) {
        // Only direct TextView children count, so any other kind of child view is skipped and
        // cannot shift the count that awaitBubbles compares against.
        ViewGroup list = page.findViewById(R.id.ll_container);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    static void ask(Activity page, String question) {
        AiPages.type(page, R.id.ai_chat_input, question);
        TestBackend.click(page.findViewById(R.id.ai_chat_start));
    }

    static void awaitBubbles(Activity page, int count) {
        try {
            // Each answered question adds two bubbles, the question and the answer, so a count of
            // 2n means n answered questions.
            TestBackend.await(() -> bubbles(page).size() == count);
        } catch (AssertionError e) {
            // On timeout the message carries the bubbles that were shown, so a failed wait shows
            // what the page did display.
            throw new AssertionError("bubbles: " + bubbles(page), e);
        }
    }

    static String lastBubble(Activity page) {
        List<String> b = bubbles(page);
        // Returns an empty string rather than throwing, so it can be used in assertion messages
        // before any bubble exists.
        return b.isEmpty() ? "" : b.get(b.size() - 1);
    }

    @Test
    public void typedQuestionIsAnsweredWithTheContextAndKeptInTheHistory() {
        // Set before the page opens, because the expected answer names this city.
        SPUtils.getInstance().put("city", "上海市");
        HomeActivity home = login();
        BaseActivity page = openChat(home);
        ask(page, "我现在在哪里");
        awaitBubbles(page, 2);
        // the system prompt carries the city; the answer's Markdown is rendered (no ** left) and spoken
        assertEquals("小路：你现在在上海市。", lastBubble(page));
        assertEquals("小路：你现在在上海市。", E2ETest.lastSpoken());
        ask(page, "现在几点了");
        awaitBubbles(page, 4);
        // The regex checks only the yyyy-MM-dd HH:mm:ss shape, so it passes whatever the clock
        // reads.
        assertTrue(lastBubble(page), lastBubble(page).matches("小路：现在是\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}。"));
        // aiImgData holds the saved history as one string; finding the second question shows the
        // history was written after that exchange.
        assertTrue(SPUtils.getInstance().getString("aiImgData").contains("现在几点了"));

        // the history comes back on a page opened later
        BaseActivity again = openChat(home);
        // tv_history loads the saved exchanges into the new page; the comparison needs them in the
        // same order as on the first page.
        TestBackend.click(again.findViewById(R.id.tv_history));
        assertEquals(bubbles(page), bubbles(again));
    }

    @Test
    public void onlineSwitchAsksTheOnlineModel() {
        BaseActivity page = openChat(login());
        // The first tap turns online mode on, stored as isAiNet; the second tap further down turns
        // it off again.
        TestBackend.click(page.findViewById(R.id.tv_net));
        assertTrue(SPUtils.getInstance().getBoolean("isAiNet"));
        ask(page, "你好");
        awaitBubbles(page, 2);
        // The online answer is told apart from the offline one only by this suffix.
        assertTrue(lastBubble(page), lastBubble(page).endsWith("（已联网）"));
        TestBackend.click(page.findViewById(R.id.tv_net));
        ask(page, "再见");
        awaitBubbles(page, 4);
        assertFalse(lastBubble(page), lastBubble(page).endsWith("（已联网）"));
    }

    @Test
    public void emptyQuestionIsNotSentAndServerErrorIsShown() {
        BaseActivity page = openChat(login());
        ask(page, "");
        TestBackend.await(() -> true);
        // An empty question must leave the bubble list empty.
        assertTrue(bubbles(page).isEmpty());
        // 501 characters, one over the limit that the toast names.
        String tooLong = String.join("", Collections.nCopies(501, "问"));
        ask(page, tooLong);
        AiPages.awaitToast("问题过长，请精简到500字以内");
        // The over-long question stays as a bubble, but no answer bubble follows it.
        assertEquals(List.of(tooLong), bubbles(page));
    }

    /** 16 kHz mono PCM of the words (espeak-ng), then 2 s of silence. */
    static byte[] speechPcm(String words) throws Exception {
        File wav = ToolPages.cacheFile("q.wav");
        File pcm = ToolPages.cacheFile("q.pcm");
        // espeak-ng must be installed on the host that runs the tests; -s 140 sets the speaking
        // rate.
        ToolPages.run("espeak-ng", "-v", "en-us", "-s", "140", "-w", wav.getPath(), words);
        // -y lets ffmpeg overwrite q.pcm from an earlier call. s16le, -ac 1 and -ar 16000 produce
        // headerless 16-bit little-endian mono samples, the layout that readInShortArray rebuilds.
        ToolPages.run("ffmpeg", "-v", "error", "-y", "-i", wav.getPath(), "-af", "apad=pad_dur=2",
                "-f", "s16le", "-ac", "1", "-ar", "16000", pcm.getPath());
        return Files.readAllBytes(pcm.toPath());
    }

    /** The host's microphone hears these bytes once, then silence. */
    static void microphone(byte[] pcm) {
        // One buffer is shared by all three read paths, so whichever one AudioRecord uses consumes
        // the same stream. Once the buffer is drained, each read yields zeros (silence) rather
        // than an end of stream.
        ByteBuffer data = ByteBuffer.wrap(pcm);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer out, int size, boolean blocking) {
                // Writes at most size bytes and never more than fit in out, and always reports a
                // full read of n.
                int n = Math.min(size, out.remaining());
                for (int i = 0; i < n; i++) {
                    out.put(data.hasRemaining() ? data.get() : 0);
                }
                return n;
            }

            @Override
            public int readInByteArray(byte[] out, int offset, int size, boolean blocking) {
                // Always reports size bytes read; once the data runs out, the rest is padded with
                // 0.
                for (int i = 0; i < size; i++) {
                    out[offset + i] = data.hasRemaining() ? data.get() : 0;
                }
                return size;
            }

            @Override
            public int readInShortArray(short[] out, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Rebuilds one little-endian sample: the first byte is the low half, masked to
                    // stop sign extension, and the second is the high half. For example, bytes
                    // 0x34 then 0x12 give 0x1234. When fewer than 2 bytes remain the sample is 0,
                    // so a trailing odd byte is never read.
                    out[offset + i] = data.remaining() >= 2 ? (short) ((data.get() & 0xff) | (data.get() << 8)) : 0;
                }
                return size;
            }
        });
    }

    static double balance() {
        // Read from the server's record of the current user, not from what the app displays.
        return MineTabTest.serverUser().getPointsBalance();
    }

    @Test
    public void spokenQuestionIsAnsweredAndChargesOneUse() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeActivity home = login();
        // the device tab sets up dictation when it starts (HomeFragment)
        IatUtils.getInstance().init(home);
        BaseActivity page = openChat(home);
        // The microphone is fed before the long click, so recording reads the synthesized words
        // from its first read.
        microphone(speechPcm("what time is it"));
        // ib_search switches the input to voice mode, which the visibility check then confirms.
        TestBackend.click(page.findViewById(R.id.ib_search));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ai_btn_voice).getVisibility());
        page.findViewById(R.id.ai_btn_voice).performLongClick();
        // The longer 60 s timeout covers recognition running on the host.
        TestBackend.await(() -> bubbles(page).size() == 2, 60_000);
        // what the host's recogniser (pocketsphinx, en-us) heard
        String question = bubbles(page).get(0);
        // The exact words depend on the recogniser, so only a non-empty question is required, and
        // the answer is checked against whatever was heard.
        assertFalse(question.isEmpty());
        assertEquals("小路：你问的是「" + question + "」。有什么具体想了解的可以接着问我。", lastBubble(page));
        // A spoken question costs one point: the new user's balance must reach 99.
        TestBackend.await(() -> balance() == 99);
    }

    @Test
    public void userWithoutPointsIsRefusedTheVideoChat() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BaseActivity page = openChat(login());
        // Points are drained after the page is open, so the check runs when tv_video is tapped.
        AiPages.spendAllPoints();
        TestBackend.click(page.findViewById(R.id.tv_video));
        AiPages.awaitToast("您的积分已不足~");
        // No activity may have been started by the refused tap.
        assertNull(ToolPages.nextStarted());
    }

    /** A PNG: left half red, right half blue, 300 × 200. */
    static File photo(String name) throws Exception {
        // The two halves are equal in area, which is why the answer regexes accept red or blue in
        // either place.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 150, 200);
        g.setColor(java.awt.Color.BLUE);
        g.fillRect(150, 0, 150, 200);
        g.dispose();
        File f = ToolPages.cacheFile(name);
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void questionAboutAPickedPhotoIsAnswered() throws Exception {
        BaseActivity page = openChat(login());
        File photo = photo("pick.png");
        TestBackend.click(page.findViewById(R.id.tv_image));
        // tv_image starts an ACTION_PICK for result; the test answers it with a file URI to the
        // PNG, as a gallery would.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AiPages.awaitToast("请输入问题进行提问...");
        ask(page, "图里有什么");
        awaitBubbles(page, 2);
        // The pixel counts may be any digits, and either colour may be named first.
        assertTrue(lastBubble(page), lastBubble(page).matches("这是一张\\d+×\\d+像素的横幅图片，画面以(红色|蓝色)为主，还有(红色|蓝色)。"));
        // The saved history names the photo's file, tying the exchange to that image.
        assertTrue(SPUtils.getInstance().getString("aiImgData").contains(photo.getName()));
    }

    @Test
    public void imageUnderstandingAnswersQuestionsAboutAPickedImage() throws Exception {
        BaseActivity page = imagePageWith("spark.png");
        ask(page, "这是什么颜色");
        awaitBubbles(page, 2);
        String answer = lastBubble(page);
        // The answer must echo the question and contain the marker About the image.
        assertTrue(answer, answer.contains("这是什么颜色") && answer.contains("About the image"));
        ask(page, "还有别的吗");
        awaitBubbles(page, 4);
        assertTrue(SPUtils.getInstance().getString("aiImgData").contains("还有别的吗"));
    }

    /** The image understanding page, opened from the chat, with this photo picked in it. */
    static BaseActivity imagePageWith(String photoName) throws Exception {
        // The chat's ai_chat_image opens the image understanding page as a new page, which
        // AiPages.nextPage returns.
        TestBackend.click(openChat(login()).findViewById(R.id.ai_chat_image));
        BaseActivity page = AiPages.nextPage();
        pickForImagePage(page, photoName);
        return page;
    }

    static void pickForImagePage(BaseActivity page, String photoName) throws Exception {
        // Cleared so that this click, on the same button id as the one just tapped on the chat
        // page, is not dropped as a repeat.
        TestBackend.clearClickGuard();
        TestBackend.click(page.findViewById(R.id.ai_chat_image));
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(photo(photoName).getPath());
        // The picked media is wrapped as the picture selector's result intent, just as the
        // selector would return it.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
    }

    @Test
    public void imageQuestionAskedBeforeTheLastAnswerIsNotSent() throws Exception {
        BaseActivity page = imagePageWith("wait.png");
        ask(page, "这是什么颜色");
        // Asked before the first answer arrives: only two bubbles may appear, and the last still
        // answers the first question.
        ask(page, "还有别的吗");
        awaitBubbles(page, 2);
        assertTrue(lastBubble(page), lastBubble(page).contains("这是什么颜色"));
    }

    @Test
    public void newImageKeepsTheEarlierAnswersOutOfTheSavedHistory() throws Exception {
        BaseActivity page = imagePageWith("first.png");
        ask(page, "这是什么颜色");
        awaitBubbles(page, 2);
        // Picking a second image must clear the first question from the saved history before the
        // next exchange is stored.
        pickForImagePage(page, "second.png");
        ask(page, "还有别的吗");
        awaitBubbles(page, 4);
        assertFalse(SPUtils.getInstance().getString("aiImgData").contains("这是什么颜色"));
    }
}
