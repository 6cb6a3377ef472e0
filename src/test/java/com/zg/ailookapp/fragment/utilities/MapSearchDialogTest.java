/*
 * Exercises the place search dialog opened from the map home with a located, logged-in and
 * connected phone. Typing a keyword fills the result list. Tapping a result's navigate icon or a
 * saved-address chip sends a "51|" navigation frame, closes the dialog and finishes the home. The
 * chosen place is kept in the "locHistory" preference, which the dialog lists on its next opening.
 * Other tests cover empty and unknown keywords, a navigation refused for weak GPS, and voice input
 * fed from synthesized speech through the shadow AudioRecord.
 */
package com.zg.ailookapp.fragment.utilities;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Place search (BaiduMapDialog) from the map home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MapSearchDialogTest {
    private final MapRig rig = new MapRig();
    /**
     * Set by openDialog so tests can check whether the home finished after a navigation.
     */
    private BaseActivity home;

    @Before
    public void setUp() {
        rig.phoneAt(39.9087, 116.3975).login().connect();
    }

    @After
    public void tearDown() {
        // The audio source is static in ShadowAudioRecord, so it is cleared here to keep the voice
        // test's speech out of later tests.
        ShadowAudioRecord.clearSource();
        rig.close();
    }

    /**
     * Waits until the map has the phone's location before tapping search. It then takes the latest
     * dialog from ShadowDialog and waits until it is showing.
     */
    private Dialog openDialog() {
        home = rig.open(BaiduMapNavFragment.class);
        View map = home.findViewById(R.id.mapView);
        TestBackend.await(() -> ((com.baidu.mapapi.map.MapView) map).getMap().getLocationData() != null);
        TestBackend.click(home.findViewById(R.id.tv_map_search));
        Dialog d = ShadowDialog.getLatestDialog();
        TestBackend.await(d::isShowing);
        return d;
    }

    private static RecyclerView results(Dialog d) {
        return d.findViewById(R.id.rv_search);
    }

    /**
     * Setting the text is enough to start a search; tests then wait on the result list rather than
     * pressing a search action.
     */
    private static void search(Dialog d, String keyword) {
        ((EditText) d.findViewById(R.id.map_search)).setText(keyword);
    }

    @Test
    public void findsNearbyPlacesAndNavigatesToOne() {
        Dialog d = openDialog();
        search(d, "医院");
        TestBackend.await(() -> results(d).getAdapter().getItemCount() == 3);
        // The result list's parent container, not the list itself, carries the visibility the
        // dialog toggles.
        assertEquals(View.VISIBLE, ((View) results(d).getParent()).getVisibility());
        View first = MapRig.row(results(d), 0);
        assertEquals("北京医院", MapRig.text(first, R.id.tv_map_name));

        // The iv2 icon of a row starts navigation directly, unlike a tap on the whole row, which
        // opens the place preview.
        TestBackend.click(first.findViewById(R.id.iv2));
        String sent = rig.received("51|");
        assertTrue(sent, sent.contains("\"notes\":\"北京医院\"") && sent.contains("\"poiId\":\"bj0004\""));
        // A successful navigation dismisses the dialog and finishes the home page behind it.
        TestBackend.await(() -> !d.isShowing() && home.isFinishing());
        assertTrue(SPUtils.getInstance().getString("locHistory").contains("北京医院"));
    }

    @Test
    public void showsHistoryAndFavouritesAndNavigatesToAFavourite() {
        // Seeds one favourite address and one history entry in the JSON shape the dialog reads
        // from "locHistory".
        rig.saveAddress("家", 39.9150, 116.4040);
        SPUtils.getInstance().put("locHistory",
                "{\"searchBeans\":[{\"name\":\"北京站\",\"uid\":\"bj0008\",\"location\":{\"latitude\":39.902926,\"longitude\":116.427047}}]}");
        Dialog d = openDialog();
        assertEquals("北京站", MapRig.text(MapRig.row(d.findViewById(R.id.rv_record), 0), R.id.tv_map_name));
        LinearLayout chips = d.findViewById(R.id.ll_addresses);
        TestBackend.await(() -> chips.getChildCount() == 1);
        assertEquals("家", ((TextView) chips.getChildAt(0)).getText().toString());

        TestBackend.click(chips.getChildAt(0));
        String sent = rig.received("51|");
        // The favourite's coordinates are sent as printed doubles, so 39.9150 and 116.4040 appear
        // as "39.915,116.404".
        assertTrue(sent, sent.contains("\"latlng\":\"39.915,116.404\"") && sent.contains("\"notes\":\"家\""));
        TestBackend.await(() -> !d.isShowing());

        // An empty history string must hide the whole history section on the next opening.
        SPUtils.getInstance().put("locHistory", "");
        Dialog again = openDialog();
        assertEquals(View.GONE, again.findViewById(R.id.ll_map_history).getVisibility());
    }

    @Test
    public void emptyKeywordsAndPlacesNotFoundAreToldAndNothingIsListed() {
        Dialog d = openDialog();
        EditText field = d.findViewById(R.id.map_search);
        // Pressing search with an empty field gives the same not-found toast as an unknown place.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MapRig.awaitToast("未找到结果");
        search(d, "火星基地");
        TestBackend.await(() -> "未找到结果".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        search(d, "塔");
        // A keyword found only in other cities is told by city in a toast, and the list stays
        // empty.
        MapRig.awaitToast("在上海市,杭州市,找到结果");
        assertEquals(0, results(d).getAdapter().getItemCount());
        search(d, "");
        assertEquals(View.GONE, ((View) results(d).getParent()).getVisibility());
    }

    @Test
    public void aFailedNavigationIsToldAndTheDialogStays() {
        rig.saveAddress("公司", 39.9140, 116.4110);
        // With weak device GPS the navigation is refused, so the dialog stays open and the home
        // does not finish.
        rig.device.gpsSignal = 0;
        Dialog d = openDialog();
        LinearLayout chips = d.findViewById(R.id.ll_addresses);
        TestBackend.await(() -> chips.getChildCount() == 1);
        TestBackend.click(chips.getChildAt(0));
        MapRig.awaitToast("导航失败GPS信号弱，无法开始导航");
        assertTrue(d.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void voiceSearchFillsTheKeywordFromWhatIsSaid() throws Exception {
        byte[] speech = speech16k("hospital");
        // A one-element array serves as the read position, because the anonymous source can only
        // capture effectively final locals.
        int[] at = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Hands out at most the requested size from the remaining speech and returns 0
                // once all of it has been read.
                int n = Math.min(size, speech.length - at[0]);
                if (n <= 0) {
                    return 0;
                }
                System.arraycopy(speech, at[0], data, offset, n);
                at[0] += n;
                return n;
            }
        });
        Dialog d = openDialog();
        // The ib_search button starts voice input and shows the listening panel, which is hidden
        // again once the text is filled.
        TestBackend.click(d.findViewById(R.id.ib_search));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_voice).getVisibility());
        EditText field = d.findViewById(R.id.map_search);
        // Waits up to 60 000 ms for the recognised words to reach the field; the search then runs
        // as if they had been typed.
        TestBackend.await(() -> "hospital".equals(field.getText().toString()), 60_000);
        TestBackend.await(() -> results(d).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, d.findViewById(R.id.ll_voice).getVisibility());
    }

    /** espeak-ng's voice saying the words, as 16 kHz 16-bit mono PCM followed by 1.5 s of silence. */
    private static byte[] speech16k(String words) throws Exception {
        // Runs espeak-ng at 140 words per minute and reads its WAV output from stdout, so the
        // program must be installed on the test machine.
        Process p = new ProcessBuilder("espeak-ng", "-s", "140", "--stdout", words).start();
        byte[] wav = p.getInputStream().readAllBytes();
        // The whole output is read before waiting, so a full pipe cannot stall the process.
        p.waitFor();
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Takes the sample rate from byte offset 24 of the 44-byte WAV header; samples are read as
        // 16-bit little-endian from offset 44.
        int rate = in.getInt(24);
        short[] src = new short[(wav.length - 44) / 2];
        in.position(44);
        in.asShortBuffer().get(src);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Number of output samples at 16 kHz. For example, 44100 samples at 22050 Hz give 44100 ×
        // 16000 / 22050 = 32000.
        int n = (int) ((long) src.length * 16000 / rate);
        // The extra 24000 samples are 1.5 s at 16 kHz.
        for (int i = 0; i < n + 24000; i++) {
            // Maps output sample i back to a fractional source position, then interpolates
            // linearly between the two neighbouring source samples.
            double x = (double) i * rate / 16000;
            int j = (int) x;
            // Past the last pair of source samples the value is 0, which produces the silent tail.
            int s = j + 1 < src.length ? (int) (src[j] + (src[j + 1] - src[j]) * (x - j)) : 0;
            // Writes each sample low byte first, giving little-endian 16-bit PCM.
            out.write(s & 0xff);
            out.write((s >> 8) & 0xff);
        }
        return out.toByteArray();
    }
}
