// Stand-in for iFlytek MSC dictation (com.iflytek.cloud): records 16 kHz mono PCM from the host's
// microphone (audio_source 1) or takes it from writeAudio (-1, -2), finds the speech by its energy
// (vad_bos, vad_eos) and hands it to Debian's pocketsphinx (en-us model) for the text, which it
// delivers as one MSC JSON result. Callbacks come on the main thread, as the SDK's do.
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int RATE = 16000;
    /** One VAD frame: 20 ms of 16-bit samples. */
    private static final int FRAME = RATE / 50 * 2;
    private static final double SPEECH_RMS = 300;
    private static final int MAX_MS = 60_000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Session session;

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Null when SpeechUtility.createUtility was not called first, as in the SDK. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer r = new SpeechRecognizer(context);
        if (listener != null) {
            r.main.post(() -> listener.onInit(0));
        }
        return r;
    }

    /** "params" with null clears every parameter; a null value clears one. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public synchronized int startListening(RecognizerListener listener) {
        if (session != null) {
            session.cancelled = true;
        }
        // Of the parameters, only audio_source, vad_bos and vad_eos are read, and a value outside
        // 1 counts as fed audio. Others such as language are kept for getParameter but change
        // nothing, unlike MSC, which applies them to the session.
        session = new Session(listener, params.getOrDefault("audio_source", "1"));
        session.start();
        return 0;
    }

    public synchronized void writeAudio(byte[] data, int offset, int length) {
        if (session != null && !session.fromMic) {
            session.audio.write(data, offset, length);
        }
    }

    /** Ends the input; the session then recognises what it has. */
    public synchronized void stopListening() {
        if (session != null) {
            session.stop();
        }
    }

    public synchronized void cancel() {
        if (session != null) {
            session.cancelled = true;
            session = null;
        }
    }

    public synchronized boolean isListening() {
        return session != null && !session.stopped;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private int param(String key, int dflt) {
        try {
            return Integer.parseInt(params.getOrDefault(key, String.valueOf(dflt)));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private final class Session {
        final RecognizerListener listener;
        final boolean fromMic;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(RecognizerListener listener, String source) {
            this.listener = listener;
            this.fromMic = "1".equals(source);
        }

        void start() {
            if (!fromMic) {
                post(listener::onBeginOfSpeech);
                return;
            }
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                finish(new SpeechError(SpeechError.RECORD_FAILED, "录音失败"));
                return;
            }
            int vadBos = param("vad_bos", 5000), vadEos = param("vad_eos", 1800);
            Thread t = new Thread(() -> record(vadBos, vadEos), "msc-iat");
            t.setDaemon(true);
            t.start();
        }

        /** Reads the microphone until silence after speech (vad_eos), no speech (vad_bos), the end of input or a stop. */
        void record(int vadBos, int vadEos) {
            AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(FRAME * 4,
                    AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
            rec.startRecording();
            byte[] frame = new byte[FRAME];
            int ms = 0, silentMs = 0;
            boolean speech = false;
            try {
                // Nothing in this stub ever calls onVolumeChanged or onEvent, while MSC reports
                // the input volume through onVolumeChanged throughout recording.
                while (!stopped && !cancelled && ms < MAX_MS) {
                    int n = rec.read(frame, 0, frame.length);
                    if (n <= 0) {
                        break;
                    }
                    audio.write(frame, 0, n);
                    ms += n * 1000 / (RATE * 2);
                    if (rms(frame, n) > SPEECH_RMS) {
                        if (!speech) {
                            speech = true;
                            post(listener::onBeginOfSpeech);
                        }
                        silentMs = 0;
                    } else {
                        silentMs += n * 1000 / (RATE * 2);
                        if (speech ? silentMs >= vadEos : silentMs >= vadBos) {
                            break;
                        }
                    }
                }
            } finally {
                rec.stop();
                rec.release();
            }
            stopped = true;
            if (!speech) {
                finish(new SpeechError(SpeechError.NO_SPEECH, "您好像没有说话哦"));
                return;
            }
            post(listener::onEndOfSpeech);
            recognise();
        }

        void stop() {
            if (stopped) {
                return;
            }
            stopped = true;
            if (!fromMic) {
                Thread t = new Thread(this::recognise, "msc-iat");
                t.setDaemon(true);
                t.start();
            }
        }

        void recognise() {
            try {
                String text = Pocketsphinx.decode(audio.toByteArray(), RATE, context.getCacheDir());
                JSONArray ws = new JSONArray();
                String[] words = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
                for (int i = 0; i < words.length; i++) {
                    ws.put(new JSONObject().put("bg", i).put("cw", new JSONArray().put(
                            new JSONObject().put("sc", 0).put("w", (i > 0 ? " " : "") + words[i]))));
                }
                // The whole text arrives as one result marked both ls and isLast. MSC dictation
                // usually delivers several results in turn, with only the final one marked last.
                String json = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                        .put("ws", ws).toString();
                post(() -> listener.onResult(new RecognizerResult(json), true));
                done();
            } catch (Exception e) {
                finish(new SpeechError(SpeechError.ENGINE_FAILED, "识别引擎错误：" + e.getMessage()));
            }
        }

        void finish(SpeechError error) {
            stopped = true;
            post(() -> listener.onError(error));
            done();
        }

        void done() {
            synchronized (SpeechRecognizer.this) {
                if (session == this) {
                    session = null;
                }
            }
        }

        void post(Runnable r) {
            main.post(() -> {
                if (!cancelled) {
                    r.run();
                }
            });
        }
    }

    private static double rms(byte[] pcm, int n) {
        ByteBuffer b = ByteBuffer.wrap(pcm, 0, n).order(ByteOrder.LITTLE_ENDIAN);
        double sum = 0;
        int count = n / 2;
        for (int i = 0; i < count; i++) {
            short s = b.getShort();
            sum += (double) s * s;
        }
        return count == 0 ? 0 : Math.sqrt(sum / count);
    }

    /** Runs Debian's pocketsphinx_continuous on a WAV of the samples. */
    static final class Pocketsphinx {
        private Pocketsphinx() {
        }

        static String decode(byte[] pcm, int rate, File dir) throws Exception {
            File wav = File.createTempFile("iat", ".wav", dir);
            try {
                ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                        .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
                byte[] all = new byte[44 + pcm.length];
                System.arraycopy(h.array(), 0, all, 0, 44);
                System.arraycopy(pcm, 0, all, 44, pcm.length);
                Files.write(wav.toPath(), all);
                Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getAbsolutePath(),
                        "-samprate", String.valueOf(rate), "-logfn", "/dev/null")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) {
                    throw new IllegalStateException("pocketsphinx_continuous exit " + p.exitValue());
                }
                return out.replace('\n', ' ').trim();
            } finally {
                wav.delete();
            }
        }
    }
}
