package com.zg.ailookapp;

import android.os.Looper;

import com.qualara.smoothhttp.SmoothHttp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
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
}
