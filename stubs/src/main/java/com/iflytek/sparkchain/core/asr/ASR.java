// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core.asr): a recognition session that hands the
// audio on to the host's recogniser, pocketsphinx (Debian, en-us model, whatever language is set).
package com.iflytek.sparkchain.core.asr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sessions run start -> write... -> stop. The written audio (16 kHz 16-bit mono PCM) is collected;
 * stop(false) runs pocketsphinx_continuous on it and reports the text as one final result
 * (status 2), or onError when the recogniser cannot run. stop(true) cancels without a result.
 * Callbacks come on a worker thread, like the real SDK.
 */
public class ASR {
    // Error codes of this stand-in.
    private static final int ERR_INVALID_PARAM = 18001;
    private static final int ERR_STATE = 18002;

    public static class ASRResult {
        private final int status;
        private final String bestMatchText;

        ASRResult(int status, String bestMatchText) {
            this.status = status;
            this.bestMatchText = bestMatchText;
        }

        public int getStatus() {
            return status;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;

        ASRError(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SparkChain-ASR");
        t.setDaemon(true);
        return t;
    });
    private volatile AsrCallbacks callbacks;
    private String language;
    private String domain;
    private String accent;
    private boolean vinfo;
    private String dwa;
    private boolean running;
    private Object usrTag;
    private ByteArrayOutputStream audio = new ByteArrayOutputStream();

    public ASR() {
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized void language(String language) {
        this.language = language;
    }

    public synchronized void domain(String domain) {
        this.domain = domain;
    }

    public synchronized void accent(String accent) {
        this.accent = accent;
    }

    public synchronized void vinfo(boolean vinfo) {
        this.vinfo = vinfo;
    }

    public synchronized void dwa(String dwa) {
        this.dwa = dwa;
    }

    /** Returns 0, or an error code when a session is already running. */
    public synchronized int start(String usrTag) {
        if (running) {
            return ERR_STATE;
        }
        running = true;
        this.usrTag = usrTag;
        audio = new ByteArrayOutputStream();
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (!running) {
            return ERR_STATE;
        }
        if (data == null) {
            return ERR_INVALID_PARAM;
        }
        audio.write(data, 0, data.length);
        return 0;
    }

    /** Ends the session; unless immediate, the recognised text is reported as the final result. */
    public synchronized int stop(boolean immediate) {
        if (!running) {
            return ERR_STATE;
        }
        running = false;
        Object tag = usrTag;
        usrTag = null;
        byte[] pcm = audio.toByteArray();
        if (!immediate) {
            worker.execute(() -> {
                AsrCallbacks cb = callbacks;
                String text;
                try {
                    text = recognise(pcm);
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onError(new ASRError(ERR_RECOGNISER, String.valueOf(e.getMessage())), tag);
                    }
                    return;
                }
                if (cb != null) {
                    cb.onResult(new ASRResult(2, text), tag);
                }
            });
        }
        return 0;
    }

    private static final int ERR_RECOGNISER = 18003;

    /** Runs pocketsphinx on the PCM (as a 16 kHz mono WAV file) and joins its hypothesis lines. */
    private static String recognise(byte[] pcm) throws Exception {
        File wav = File.createTempFile("asr", ".wav");
        try {
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            file.write(h.array());
            file.write(pcm);
            Files.write(wav.toPath(), file.toByteArray());
            Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getPath(), "-logfn", "/dev/null")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out;
            try (InputStream in = p.getInputStream()) {
                out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (p.waitFor() != 0) {
                throw new IllegalStateException("pocketsphinx exit " + p.exitValue());
            }
            return out.trim().replaceAll("\\s+", " ");
        } finally {
            wav.delete();
        }
    }
}
