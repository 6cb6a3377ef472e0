/*
 * Robolectric tests drive the text-to-speech tool from a logged-in home screen against the test
 * backend and check what the page produces. openText2Audio and convert are shared helpers that the
 * result and voice tests also call. The first waits until the speaker row has been filled. The
 * second types text, presses convert and hands back the intent of the page that gets started. pick
 * answers the page's file-picker request with a Uri, and text reads the input box back, so the
 * file tests can check what the page extracted from TXT, PDF and image files. The last two tests
 * check that blank input opens no result page.
 */
package com.zg.ailookapp.fragment.ai;

import android.widget.EditText;
import android.widget.TextView;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.HostMediaRetriever;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.ToolPages;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.ai.text2audio.Text2ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import android.content.Intent;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Text to speech (文本转语音), opened from the home screen's tools as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaRetriever.class)
public class Text2AudioTest {

    /** Opens the page and waits for the speaker the backend lists first. */
    static BaseActivity openText2Audio() {
        // Opens the tool as the home screen's tools list does, starting from a freshly logged-in
        // home.
        BaseActivity page = ToolPages.openTool(ToolPages.loginHome(), "文本转语音");
        SuperTextView speaker = page.findViewById(R.id.select_speaker);
        // The speaker row's right text is blank until a speaker is shown, so waiting here means
        // callers never press convert on a blank speaker row.
        TestBackend.await(() -> !speaker.getRightString().isEmpty());
        return page;
    }

    /** Types the text, converts, and returns the result page's intent. */
    static Intent convert(BaseActivity page, String text) {
        ((EditText) page.findViewById(R.id.et_produce_text)).setText(text);
        TestBackend.click(page.findViewById(R.id.btn_convert));
        // A one-element array lets the lambda store the started intent, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // The conversion goes through the backend, so this wait gets a 30_000 limit; the first
        // non-null started intent ends the loop and is returned.
        TestBackend.await(() -> (started[0] = ToolPages.nextStarted()) != null, 30_000);
        return started[0];
    }

    @Test
    public void typedTextBecomesAnAudioFileOnTheResultPage() throws Exception {
        BaseActivity page = openText2Audio();
        // a voice of the backend's catalogue (the first, unless one was chosen before in this process)
        assertTrue(((SuperTextView) page.findViewById(R.id.select_speaker)).getRightString()
                .matches("(普通话|粤语|英语)(女声|男声)[一二]"));
        Intent result = convert(page, "你好，世界");
        // The started page is Text2ResultFragment, named in the xpage_page_class extra; its bundle
        // carries the typed text as content and the audio file path as data.
        assertEquals(Text2ResultFragment.class.getName(), result.getStringExtra("xpage_page_class"));
        Bundle args = result.getBundleExtra("xpage_page_bundle");
        assertEquals("你好，世界", args.getString("content"));
        byte[] audio = Files.readAllBytes(new File(args.getString("data")).toPath());
        // More than 1000 bytes rules out an empty or nearly empty file.
        assertTrue(audio.length > 1000);
        // MP3: an ID3 tag or a frame sync
        assertTrue(new String(audio, 0, 3).equals("ID3") || ((audio[0] & 0xFF) == 0xFF && (audio[1] & 0xE0) == 0xE0));

        // at 2x the same text makes a shorter recording
        TestBackend.click(((SuperTextView) page.findViewById(R.id.select_times)).getChildAt(2));
        // The speed dialog is looked up through the page's window decor view, and the wait covers
        // the time until it is shown; its third option is then ticked and confirmed.
        TestBackend.await(() -> page.getWindow().getDecorView().findViewById(R.id.stv_check3) != null);
        TestBackend.click(page.getWindow().getDecorView().findViewById(R.id.stv_check3));
        TestBackend.click(page.getWindow().getDecorView().findViewById(R.id.tv_confirm_select));
        // Confirming writes the chosen speed into the speed row's right text.
        assertEquals("2倍速", ((SuperTextView) page.findViewById(R.id.select_times)).getRightString());
        File fast = new File(convert(page, "你好，世界").getBundleExtra("xpage_page_bundle").getString("data"));
        // The 2x file must be under 80% of the normal one; for a 10,000-byte normal recording the
        // fast one must stay below 8,000 bytes.
        assertTrue(fast.length() < audio.length * 0.8);
    }

    /** Picks a file as the system picker would answer the page's request. */
    static void pick(BaseActivity page, String kind, android.net.Uri uri) {
        TestBackend.click(page.findViewById(R.id.tv_rule));
        ToolPages.tapSheetItem(page, R.id.rv_tts, kind);
        // Robolectric records an activity started for a result instead of launching it, so the
        // request is taken from the shadow and answered directly.
        Intent request = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        // RESULT_OK with the Uri as data stands for the system picker returning one chosen file.
        org.robolectric.Shadows.shadowOf(page).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(uri));
    }

    static android.net.Uri shared(File file) {
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is declared and its paths cover the file's folder.
        return androidx.core.content.FileProvider.getUriForFile(page(), "com.zg.ailookapp.fileprovider", file);
    }

    /**
     * Returns the application context, not an activity; FileProvider only needs a context to find
     * the provider.
     */
    private static android.content.Context page() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static String text(BaseActivity page) {
        return ((EditText) page.findViewById(R.id.et_produce_text)).getText().toString();
    }

    @Test
    public void readsTheTextOfATxtFile() throws Exception {
        BaseActivity page = openText2Audio();
        File txt = ToolPages.cacheFile("notice.txt");
        // Two lines with a newline between them; the wait below compares exactly, so the page must
        // keep the line break and add nothing.
        Files.writeString(txt.toPath(), "今天天气很好。\n明天有雨。");
        pick(page, "TXT", shared(txt));
        TestBackend.await(() -> text(page).equals("今天天气很好。\n明天有雨。"));
    }

    @Test
    public void readsTheTextOfAPdfFile() throws Exception {
        BaseActivity page = openText2Audio();
        File pdf = ToolPages.cacheFile("letter.pdf");
        // Builds a one-page PDF with one line of 14-point Helvetica, placed 72 points from the
        // left and 700 up from the bottom edge.
        try (com.tom_roush.pdfbox.pdmodel.PDDocument doc = new com.tom_roush.pdfbox.pdmodel.PDDocument()) {
            com.tom_roush.pdfbox.pdmodel.PDPage p = new com.tom_roush.pdfbox.pdmodel.PDPage();
            doc.addPage(p);
            try (com.tom_roush.pdfbox.pdmodel.PDPageContentStream cs = new com.tom_roush.pdfbox.pdmodel.PDPageContentStream(doc, p)) {
                cs.beginText();
                cs.setFont(com.tom_roush.pdfbox.pdmodel.font.PDType1Font.HELVETICA, 14);
                cs.newLineAtOffset(72, 700);
                cs.showText("Meeting at ten in room four");
                cs.endText();
            }
            doc.save(pdf);
        }
        pick(page, "PDF", shared(pdf));
        // The trim lets whitespace that extraction puts around the line pass.
        TestBackend.await(() -> text(page).trim().equals("Meeting at ten in room four"));
    }

    @Test
    public void readsTheTextOfAPhoto() throws Exception {
        BaseActivity page = openText2Audio();
        File photo = ToolPages.cacheFile("sign.png");
        // Draws black anti-aliased 64-point text on a white 900x200 RGB image and saves it as PNG,
        // a clear sample for text recognition.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(900, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 900, 200);
        g.setColor(java.awt.Color.BLACK);
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 64));
        g.drawString("EXIT 42 NORTH", 40, 130);
        g.dispose();
        javax.imageio.ImageIO.write(img, "png", photo);
        TestBackend.click(page.findViewById(R.id.tv_rule));
        ToolPages.tapSheetItem(page, R.id.rv_tts, "图片（支持JPG/PNG）");
        Intent request = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        // The image option must ask through ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, request.getAction());
        org.robolectric.Shadows.shadowOf(page).receiveResult(request, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        // the user is briefly away while the photo is read
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        // While paused, the page must still put the recognised text into the input box;
        // recognition gets a 60_000 limit.
        TestBackend.await(() -> text(page).contains("EXIT 42 NORTH"), 60_000);
        // Resuming afterwards puts the page back into its running state.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
    }

    @Test
    public void emptyTextIsRefused() {
        BaseActivity page = openText2Audio();
        TestBackend.click(page.findViewById(R.id.btn_convert));
        ToolPages.awaitToast("请先输入文本~");
        // An always-true wait before the check, which then requires that the empty input started
        // no page.
        TestBackend.await(() -> true);
        assertEquals(null, ToolPages.nextStarted());
    }

    @Test
    public void audioWithoutDataAsksForAnotherSpeaker() {
        BaseActivity page = openText2Audio();
        ((EditText) page.findViewById(R.id.et_produce_text)).setText("   ");
        // Three spaces are not caught by the empty-text check: the test expects the change-speaker
        // toast instead, and still no result page.
        TestBackend.click(page.findViewById(R.id.btn_convert));
        ToolPages.awaitToast("请更换发言人重试~");
        assertEquals(null, ToolPages.nextStarted());
    }
}
