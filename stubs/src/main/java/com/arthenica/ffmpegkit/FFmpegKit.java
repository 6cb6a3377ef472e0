// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit, 6.0 API), written for this project: runs the
// host's ffmpeg (Debian's /usr/bin/ffmpeg) on the same arguments, with no standard input, as the
// library runs its bundled one. Asynchronous runs use a worker thread and call back there.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FFmpegKit {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ffmpeg-kit");
        t.setDaemon(true);
        return t;
    });
    private static final Set<FFmpegSession> RUNNING = ConcurrentHashMap.newKeySet();

    private FFmpegKit() {
    }

    /** Runs a command line (split as ffmpeg-kit splits it: spaces, with '…' or "…" quoting). */
    public static FFmpegSession execute(String command) {
        return executeWithArguments(FFmpegKitConfig.parseArguments(command));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments);
        run(session);
        return session;
    }

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback callback) {
        FFmpegSession session = new FFmpegSession(arguments);
        WORKERS.execute(() -> {
            run(session);
            if (callback != null) {
                callback.apply(session);
            }
        });
        return session;
    }

    /** Cancels every running session (their return code becomes CANCEL). */
    public static void cancel() {
        for (FFmpegSession s : RUNNING) {
            s.cancelled = true;
            Process p = s.process;
            if (p != null) {
                p.destroy();
            }
        }
    }

    private static void run(FFmpegSession session) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String a : session.getArguments()) {
            command.add(a);
        }
        RUNNING.add(session);
        try {
            Process p = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            session.process = p;
            String out = readAll(p.getInputStream());
            session.finish(p.waitFor(), out);
        } catch (IOException e) {
            session.finish(1, String.valueOf(e.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            session.cancelled = true;
            session.finish(ReturnCode.CANCEL, "interrupted");
        } finally {
            RUNNING.remove(session);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }
}
