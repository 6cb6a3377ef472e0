// Stand-in for the app's backend, written for this project: speech synthesis and translation endpoints.
// Synthesis hands on to the host's espeak-ng (and ffmpeg for mp3/pcm); its voices are the speaker
// catalogue. Translation is a plain stand-in computed from the text and the target language.
package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class SpeechRoutes {

    /** One voice: an espeak-ng language with a variant; sex as the app's voice tabs read it (1 女, 0 男). */
    record Voice(int id, String voiceType, String patchName, String language, int sex) {
    }

    /** The speaker the app names when it has none of its own ("XiaoxiaoNeural") stands for this voice. */
    static final String APP_DEFAULT_SPEAKER = "XiaoxiaoNeural";

    static final List<Voice> VOICES = new ArrayList<>();

    static {
        String[][] langs = {{"cmn", "zh-CN", "普通话"}, {"yue", "zh-HK", "粤语"}, {"en-us", "en-US", "英语"}};
        String[][] variants = {{"f3", "女声一", "1"}, {"f5", "女声二", "1"}, {"m3", "男声一", "0"}, {"m7", "男声二", "0"}};
        for (String[] l : langs) {
            for (String[] v : variants) {
                VOICES.add(new Voice(VOICES.size() + 1, l[0] + "+" + v[0], l[2] + v[1], l[1], Integer.parseInt(v[2])));
            }
        }
    }

    /** Languages of the translation stand-in: parameter and name. */
    static final Map<String, String> LANGUAGES = new LinkedHashMap<>();

    static {
        LANGUAGES.put("zh", "中文");
        LANGUAGES.put("en", "英语");
        LANGUAGES.put("ja", "日语");
        LANGUAGES.put("ko", "韩语");
        LANGUAGES.put("fr", "法语");
        LANGUAGES.put("de", "德语");
        LANGUAGES.put("es", "西班牙语");
        LANGUAGES.put("ru", "俄语");
    }

    /** A small zh/en phrase table; other text is answered tagged with the target language. */
    private static final String[][] PHRASES = {
            {"你好", "hello"}, {"你好世界", "hello world"}, {"谢谢", "thank you"}, {"早上好", "good morning"},
            {"再见", "goodbye"}, {"今天天气很好", "the weather is nice today"}, {"我爱你", "I love you"},
    };

    private SpeechRoutes() {
    }

    static void install(BackendServer s) {
        s.route("api/AI/GetTTSpeakerGoble", r -> {
            s.auth(r);
            return voices(s, -1);
        });
        s.route("api/AI/GetTTSpeaker", r -> {
            s.auth(r);
            String sex = r.q("Sex");
            return voices(s, sex.isEmpty() ? -1 : Integer.parseInt(sex));
        });
        // The voices' preview samples (listenAddress): a short greeting in the voice, as WAV.
        s.route("TTSExample", r -> {
            Voice v = voice(r.q("Voice"));
            if (v == null) {
                throw BackendServer.fail("发言人不存在");
            }
            String greeting = v.language().startsWith("en") ? "Hello, I am " + v.patchName() : "你好，我是" + v.patchName();
            return new BackendServer.Bytes("audio/wav", synthesize(v.voiceType(), greeting, 1, 1, 1));
        });
        s.route("api/AI/GetTTS", r -> {
            s.auth(r);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("data", tts(r.body));
            return obj;
        });
        s.route("api/AI/GetTranslationLanguage", r -> {
            s.auth(r);
            List<Map<String, Object>> list = new ArrayList<>();
            LANGUAGES.forEach((param, name) -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tlParameter", param);
                m.put("tlName", name);
                list.add(m);
            });
            return list;
        });
        s.route("api/AI/GetTranslation", r -> {
            s.auth(r);
            return translate(r.str("text"), r.str("source"), r.str("target"));
        });
    }

    private static List<Map<String, Object>> voices(BackendServer s, int sex) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Voice v : VOICES) {
            if (sex != -1 && v.sex() != sex) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ttSpeakerID", v.id());
            m.put("isGlobal", !v.language().startsWith("zh"));
            m.put("patchName", v.patchName());
            m.put("voiceType", v.voiceType());
            m.put("emotion", "");
            m.put("language", v.language());
            m.put("listenAddress", s.baseUrl() + "TTSExample?Voice=" + URLEncoder.encode(v.voiceType(), StandardCharsets.UTF_8));
            m.put("companyNumber", "espeak-ng");
            m.put("isFree", true);
            m.put("sort", v.id());
            m.put("sex", v.sex());
            list.add(m);
        }
        return list;
    }

    private static Voice voice(String voiceType) {
        for (Voice v : VOICES) {
            if (v.voiceType().equals(voiceType)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Base64 audio in the asked format (mp3, wav, or pcm: s16le mono at sample_rate, 24 kHz by
     * default); "" when the speaker is unknown or the text has nothing to say, as the service does.
     */
    private static String tts(JsonObject b) throws Exception {
        String text = BackendServer.str(b, "text");
        String speaker = BackendServer.str(b, "speaker");
        Voice v = APP_DEFAULT_SPEAKER.equals(speaker) ? VOICES.get(0) : voice(speaker);
        if (v == null || text.trim().isEmpty()) {
            return "";
        }
        byte[] wav = synthesize(v.voiceType(), text, num(b, "speech_rate"), num(b, "pitch_ratio"), num(b, "volume_ratio"));
        String format = BackendServer.str(b, "format").toLowerCase(Locale.ROOT);
        String rate = BackendServer.str(b, "sample_rate");
        byte[] audio = switch (format) {
            case "wav" -> wav;
            case "pcm" -> ffmpeg(wav, "pcm", "-f", "s16le", "-acodec", "pcm_s16le", "-ac", "1", "-ar",
                    rate.isEmpty() ? "24000" : rate);
            default -> ffmpeg(wav, "mp3", "-f", "mp3", "-codec:a", "libmp3lame", "-b:a", "64k");
        };
        return Base64.getEncoder().encodeToString(audio);
    }

    private static double num(JsonObject b, String name) {
        String v = BackendServer.str(b, name);
        return v.isEmpty() ? 1 : Double.parseDouble(v);
    }

    /** espeak-ng's WAV for the text: rate, pitch and volume as ratios of its defaults. */
    static byte[] synthesize(String voice, String text, double rate, double pitch, double volume) throws Exception {
        File out = File.createTempFile("tts", ".wav");
        try {
            run("espeak-ng", "-v", voice, "-s", String.valueOf(Math.round(175 * rate)),
                    "-p", String.valueOf(Math.min(99, Math.round(50 * pitch))),
                    "-a", String.valueOf(Math.min(200, Math.round(100 * volume))), "-w", out.getPath(), "--", text);
            return Files.readAllBytes(out.toPath());
        } finally {
            out.delete();
        }
    }

    private static byte[] ffmpeg(byte[] wav, String ext, String... outputArgs) throws Exception {
        File in = File.createTempFile("tts", ".wav");
        File out = File.createTempFile("tts", "." + ext);
        try {
            Files.write(in.toPath(), wav);
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y", "-i", in.getPath()));
            cmd.addAll(List.of(outputArgs));
            cmd.add(out.getPath());
            run(cmd.toArray(new String[0]));
            return Files.readAllBytes(out.toPath());
        } finally {
            in.delete();
            out.delete();
        }
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            p.destroyForcibly();
            throw new IOException(cmd[0] + " failed");
        }
    }

    /**
     * The raw envelope the app reads: obj is the translation; an empty text or an unsupported
     * language pair gives code -200 with a message and no obj.
     */
    private static Object translate(String text, String source, String target) {
        if (text.trim().isEmpty()) {
            throw new BackendServer.Fail("-200", "翻译内容不能为空");
        }
        String from = source.isEmpty() || source.equals("auto") ? (text.matches("(?s).*\\p{IsHan}.*") ? "zh" : "en") : source;
        String to = target.isEmpty() ? "en" : target;
        if (!LANGUAGES.containsKey(from) || !LANGUAGES.containsKey(to) || from.equals(to)) {
            throw new BackendServer.Fail("-200", "暂不支持" + LANGUAGES.getOrDefault(from, from) + "到"
                    + LANGUAGES.getOrDefault(to, to) + "的翻译");
        }
        String key = text.trim().replaceAll("[\\s\\p{Punct}，。！？、]+$", "");
        for (String[] p : PHRASES) {
            if (from.equals("zh") && to.equals("en") && p[0].equals(key)) {
                return p[1];
            }
            if (from.equals("en") && to.equals("zh") && p[1].equalsIgnoreCase(key)) {
                return p[0];
            }
        }
        return "[" + to + "] " + text.trim();
    }
}
