package com.zg.ailookapp;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.qualara.smoothhttp.SmoothHttp;
import com.zg.ailookapp.aop.SingleClickCut;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: waits for the app's asynchronous work (against the backend replacement, which the
 * surefire listener backend.BackendListener starts, or the stand-in device) and reads the SMS codes
 * from the backend's log.
 */
public final class TestBackend {

    private TestBackend() {
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        await(condition, 10_000);
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
    public static void await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the start-up tasks have set up the HTTP client. */
    public static void awaitStarted() {
        await(() -> SmoothHttp.getInstance().getBaseUrl() != null);
    }

    /** The last SMS code that the backend logged for this phone, waiting for it to appear. */
    public static String smsCode(String phone) {
        String[] code = new String[1];
        await(() -> {
            code[0] = lastCode(phone);
            return code[0] != null;
        });
        return code[0];
    }

    public static String lastCode(String phone) {
        Path log = Paths.get("target/backend-sms.log");
        if (!Files.exists(log)) {
            return null;
        }
        try {
            List<String> lines = Files.readAllLines(log);
            for (int i = lines.size() - 1; i >= 0; i--) {
                String[] parts = lines.get(i).split(" ");
                if (parts.length == 3 && parts[1].equals(phone)) {
                    return parts[2];
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The body of a GET to the backend (its pages, its files, the operator's console); throws unless it answers 2xx. */
    public static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The single-click guard remembers its last clicks in a static map, which outlives a test while
     * each test's clock starts again; forget them, as a fresh process would. So does the picture
     * picker's own guard, which ignores a tap within 800 ms of its last one.
     */
    public static void clearClickGuard() {
        clickGuard().clear();
        try {
            java.lang.reflect.Field lastTap = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view as a user does: after the pause that @SingleClick asks for between two taps of one button. */
    public static void click(View view) {
        long wait = 0;
        for (Map.Entry<String, Long> last : clickGuard().entrySet()) {
            if (last.getKey().endsWith("#" + view.getId())) {
                wait = Math.max(wait, last.getValue() + 1500 - SystemClock.elapsedRealtime());
            }
        }
        if (wait > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        }
        view.performClick();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> clickGuard() {
        try {
            Field last = SingleClickCut.class.getDeclaredField("LAST");
            last.setAccessible(true);
            return (Map<String, Long>) last.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
