// Stand-in for the app's backend, written for this project: the AI drawing and music endpoints.
// Answers are computed from each request: a drawing is an image that shows its prompt, a song or BGM
// is a run of tones whose length follows its text, a separation splits the upload into stems with
// the host's ffmpeg, and an image description names the image's size and main colours. Files are
// written under BackendServer.filesDir() and served from there.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class MediaRoutes {
    /** A task is reported finished no sooner than this after its creation. */
    static final long TASK_MILLIS = 1500;
    /** Longest text a song or BGM is made from (the app's own counter warns past 300). */
    static final int MAX_TEXT = 300;
    private static final int TASK_PAGE = 10;
    private static final String[] PROMPTS = {
            "清晨的湖面上，一只白鹭掠过薄雾", "夜晚的城市街道，霓虹灯倒映在雨后的路面",
            "金色麦田里，一个戴草帽的孩子放风筝", "雪山脚下的小木屋，窗里透出温暖的灯光",
            "海边的灯塔，在夕阳下投出长长的影子", "竹林深处，一条石板小路通向远方"};

    private final BackendServer s;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Drawing> drawings = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService work = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "backend-media");
        t.setDaemon(true);
        return t;
    });

    static final class Drawing {
        int id, userId;
        String createTime, content, url;
    }

    static final class Task {
        String id, title, createTime, lyrics = "", audio, failure;
        int userId, type, typeId, state, duration;
        long readyAt;
        List<Map<String, Object>> stems = new ArrayList<>();
        Future<?> job;
    }

    private MediaRoutes(BackendServer s) {
        this.s = s;
    }

    static void install(BackendServer s) {
        new MediaRoutes(s).routes();
    }

    private void routes() {
        s.route("api/AI/BuildImg", r -> {
            int user = s.auth(r).id;
            String prompt = r.str("prompt").trim();
            if (prompt.isEmpty()) {
                throw BackendServer.fail("请输入画面描述");
            }
            String[] size = r.str("size").split("x");
            int w = size.length == 2 ? Integer.parseInt(size[0]) : 1728;
            int h = size.length == 2 ? Integer.parseInt(size[1]) : 2304;
            Drawing d = new Drawing();
            d.id = nextId.getAndIncrement();
            d.userId = user;
            d.createTime = BackendServer.now();
            d.content = prompt;
            d.url = "draw/" + d.id + ".jpg";
            Path file = s.filesDir().resolve(d.url);
            Files.createDirectories(file.getParent());
            ImageIO.write(render(prompt, w, h), "jpg", file.toFile());
            drawings.put(d.id, d);
            return List.of(s.fileUrl(d.url));
        });
        s.route("api/AI/BuildImgGetTitle", r -> {
            s.auth(r);
            return PROMPTS[s.random.nextInt(PROMPTS.length)];
        });
        s.route("api/AI/GetUserBuildImgHistoryListSearch", r -> {
            int user = s.auth(r).id;
            long from = day(r.q("StateDate"), 0);
            long to = day(r.q("EndDate"), 1);
            List<Map<String, Object>> all = drawings.values().stream()
                    .filter(d -> d.userId == user)
                    .filter(d -> time(d.createTime) >= from && time(d.createTime) < to)
                    .sorted(Comparator.comparingInt((Drawing d) -> d.id).reversed())
                    .map(this::historyItem)
                    .collect(Collectors.toList());
            return page(all, parseInt(r.q("page"), 1), parseInt(r.q("pagesize"), 30));
        });
        s.route("api/AI/UserBuildImgHistoryDel", r -> {
            int user = s.auth(r).id;
            boolean any = false;
            for (JsonElement e : array(r.raw)) {
                Drawing d = drawings.get(e.getAsInt());
                if (d != null && d.userId == user && drawings.remove(d.id) != null) {
                    Files.deleteIfExists(s.filesDir().resolve(d.url));
                    any = true;
                }
            }
            return any;
        });
        s.route("api/AI/GetImageDescription", r -> {
            s.auth(r);
            return describe(array(r.raw));
        });
        s.route("api/AI/GenSongV4", r -> {
            int user = s.auth(r).id;
            String text = r.str("prompt").trim();
            if (text.isEmpty()) {
                throw BackendServer.fail("请输入歌词或描述");
            }
            String title = r.str("musicTitle").isEmpty() ? "未命名歌曲" : r.str("musicTitle");
            return song(user, title, text, r.str("genre"), r.str("gender"), true);
        });
        s.route("api/AI/GenBGM", r -> {
            int user = s.auth(r).id;
            String text = r.str("text").trim();
            if (text.isEmpty()) {
                throw BackendServer.fail("请输入音乐描述");
            }
            String title = r.str("musicTitle").isEmpty() ? "未命名音乐" : r.str("musicTitle");
            return song(user, title, text, "bgm", "", false);
        });
        s.route("api/AI/GetAITask", r -> {
            int user = s.auth(r).id;
            int type = parseInt(r.q("type"), 0);
            List<Map<String, Object>> all = tasks.values().stream()
                    .filter(t -> t.userId == user && t.type == type)
                    .sorted(Comparator.comparingLong((Task t) -> t.readyAt).reversed())
                    .map(t -> {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("taskID", t.id);
                        m.put("title", t.title);
                        m.put("createTime", t.createTime);
                        m.put("state", t.state);
                        return m;
                    })
                    .collect(Collectors.toList());
            return page(all, parseInt(r.q("Pageindex"), 1), TASK_PAGE);
        });
        s.route("api/AI/QuerySong", r -> {
            Task t = task(s.auth(r).id, r.q("TaskID"), 0);
            Map<String, Object> m = new LinkedHashMap<>();
            if (!finished(t)) {
                m.put("status", 1);
                m.put("songDetail", null);
            } else if (t.failure != null) {
                m.put("status", 3);
                m.put("songDetail", null);
                m.put("errorMessage", t.failure);
            } else {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("audioUrl", s.fileUrl(t.audio));
                detail.put("lyrics", t.lyrics);
                detail.put("duration", t.duration);
                m.put("status", 2);
                m.put("songDetail", detail);
            }
            return m;
        });
        s.route("api/AI/TecentAudioSeparation", r -> {
            int user = s.auth(r).id;
            byte[] audio;
            try {
                audio = Base64.getDecoder().decode(JsonParser.parseString(r.raw).getAsString());
            } catch (RuntimeException e) {
                audio = new byte[0];
            }
            if (audio.length == 0) {
                throw BackendServer.fail("音频数据为空");
            }
            int typeId = parseInt(r.q("typeID"), 1);
            Task t = newTask(user, 1, r.q("fileName").isEmpty() ? "未命名音频" : r.q("fileName"));
            t.typeId = typeId;
            Path dir = s.filesDir().resolve("sep/" + t.id);
            Files.createDirectories(dir);
            Path source = dir.resolve("source");
            Files.write(source, audio);
            t.job = work.submit(() -> separate(t, source, dir));
            return "";
        });
        s.route("api/AI/TecentAudioSeparationResult", r -> {
            Task t = task(s.auth(r).id, r.q("customId"), 1);
            Map<String, Object> m = new LinkedHashMap<>();
            boolean done = finished(t);
            m.put("state", !done ? 2 : t.failure != null ? 4 : 3);
            m.put("destination", done && t.failure == null ? s.fileUrl("sep/" + t.id) : null);
            m.put("errorCode", done && t.failure != null ? 1 : 0);
            m.put("errorMessage", done && t.failure != null ? t.failure : "");
            m.put("musicSeperate", done && t.failure == null ? t.stems : List.of());
            return m;
        });
    }

    // ---------------------------------------------------------------- drawing

    /** A picture of the prompt: a background colour taken from the text, the text wrapped on it. */
    static BufferedImage render(String prompt, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (prompt.hashCode() & 0xffff) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.45f));
        g.fillRect(0, 0, w, h);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.setFont(new Font("WenQuanYi Micro Hei", Font.PLAIN, Math.max(12, w / 14)));
        FontMetrics fm = g.getFontMetrics();
        int margin = w / 12;
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (char c : prompt.toCharArray()) {
            if (line.length() > 0 && fm.stringWidth(line.toString() + c) > w - 2 * margin) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        lines.add(line.toString());
        int y = h / 3;
        for (String l : lines) {
            g.drawString(l, margin, y);
            y += fm.getHeight();
        }
        g.dispose();
        return img;
    }

    private Map<String, Object> historyItem(Drawing d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userBuildImgHistoryID", d.id);
        m.put("userID", d.userId);
        m.put("createTime", d.createTime);
        m.put("historyContent", d.content);
        m.put("historyUrl", "/files/" + d.url);
        m.put("historyState", 1);
        return m;
    }

    /** The messages sent, then the answer: the image's size, shape and main colours. */
    private List<Map<String, Object>> describe(JsonArray messages) throws IOException {
        BufferedImage img = null;
        String question = "";
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            String content = BackendServer.str(m, "content");
            if ("image".equals(BackendServer.str(m, "type"))) {
                img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(content)));
            } else {
                question = content;
            }
        }
        if (img == null) {
            throw BackendServer.fail("未收到可识别的图片");
        }
        int w = img.getWidth(), h = img.getHeight();
        String shape = w == h ? "方形" : w < h ? "竖幅" : "横幅";
        List<String> colours = mainColours(img);
        String answer = "这是一张" + w + "×" + h + "像素的" + shape + "图片，画面以" + colours.get(0) + "为主"
                + (colours.size() > 1 ? "，还有" + String.join("和", colours.subList(1, colours.size())) : "") + "。";
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(message("user", question));
        out.add(message("assistant", answer));
        return out;
    }

    private static Map<String, Object> message(String role, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("role", role);
        m.put("content", content);
        m.put("type", "text");
        return m;
    }

    /** The names of the colours that cover at least 3% of the image, most common first (at most 3). */
    static List<String> mainColours(BufferedImage img) {
        Map<String, Integer> count = new HashMap<>();
        int step = Math.max(1, Math.min(img.getWidth(), img.getHeight()) / 64);
        int total = 0;
        for (int y = 0; y < img.getHeight(); y += step) {
            for (int x = 0; x < img.getWidth(); x += step) {
                count.merge(colourName(img.getRGB(x, y)), 1, Integer::sum);
                total++;
            }
        }
        int min = Math.max(1, total * 3 / 100);
        return count.entrySet().stream().filter(e -> e.getValue() >= min)
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(3).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    static String colourName(int rgb) {
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, null);
        if (hsb[2] < 0.18f) {
            return "黑色";
        }
        if (hsb[1] < 0.15f) {
            return hsb[2] > 0.85f ? "白色" : "灰色";
        }
        float deg = hsb[0] * 360;
        String[] names = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "粉色", "红色"};
        float[] upTo = {15, 45, 70, 165, 195, 255, 290, 340, 360};
        for (int i = 0; i < upTo.length; i++) {
            if (deg < upTo[i]) {
                return names[i];
            }
        }
        return "红色";
    }

    // ---------------------------------------------------------------- songs and BGM

    private Map<String, Object> song(int user, String title, String text, String genre, String gender, boolean lyrics) {
        Task t = newTask(user, 0, title);
        if (text.length() > MAX_TEXT) {
            t.failure = "字数长度不能超过" + MAX_TEXT;
        } else {
            t.job = work.submit(() -> compose(t, text, genre, gender, lyrics));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskID", t.id);
        m.put("predictedWaitTime", (int) Math.ceil(TASK_MILLIS / 1000.0));
        return m;
    }

    /**
     * One tone for each character of the text (punctuation and spaces are rests), on a pentatonic
     * scale picked by the character; a male voice sits an octave lower, the genre sets the pace.
     * The lyrics come back as LRC, one line per text line or sentence, timed to their first tone.
     */
    private void compose(Task t, String text, String genre, String gender, boolean withLyrics) {
        int rate = 22050;
        double beat = 0.25 + (Math.abs(genre.hashCode()) % 4) * 0.05;
        double base = "Male".equals(gender) ? 196.0 : 392.0;
        int[] scale = {0, 2, 4, 7, 9, 12, 14, 16};
        int samplesPerBeat = (int) (rate * beat);
        ByteBuffer pcm = ByteBuffer.allocate(text.length() * samplesPerBeat * 2 + 2).order(ByteOrder.LITTLE_ENDIAN);
        StringBuilder lrc = new StringBuilder();
        boolean lineStart = true;
        double at = 0;
        for (char c : text.toCharArray()) {
            boolean rest = Character.isWhitespace(c) || "，。！？；、,.!?;".indexOf(c) >= 0;
            if (withLyrics && lineStart && !rest) {
                lrc.append(String.format(Locale.ROOT, "[%02d:%05.2f]", (int) at / 60, at % 60));
                lineStart = false;
            }
            if (withLyrics && !rest) {
                lrc.append(c);
            }
            if (withLyrics && (c == '\n' || "。！？!?".indexOf(c) >= 0) && !lineStart) {
                lrc.append('\n');
                lineStart = true;
            }
            if (c == '\n') {
                continue;
            }
            double f = base * Math.pow(2, scale[c % scale.length] / 12.0);
            for (int i = 0; i < samplesPerBeat; i++) {
                double env = Math.min(1, Math.min(i, samplesPerBeat - i) / (rate * 0.02));
                double v = rest ? 0 : 0.35 * env * Math.sin(2 * Math.PI * f * i / rate);
                pcm.putShort((short) (v * Short.MAX_VALUE));
            }
            at += beat;
        }
        t.lyrics = lrc.toString().trim();
        t.duration = (int) Math.round(at);
        try {
            Path dir = s.filesDir().resolve("song");
            Files.createDirectories(dir);
            Path wav = dir.resolve(t.id + ".wav");
            Files.write(wav, wav(pcm.array(), pcm.position(), rate, 1));
            t.audio = "song/" + t.id + ".mp3";
            String err = ffmpeg("-y", "-i", wav.toString(), "-b:a", "128k", s.filesDir().resolve(t.audio).toString());
            Files.deleteIfExists(wav);
            if (err != null) {
                t.failure = "音频生成失败";
            }
        } catch (IOException e) {
            t.failure = "音频生成失败";
        }
    }

    static byte[] wav(byte[] pcm, int length, int rate, int channels) {
        ByteBuffer b = ByteBuffer.allocate(44 + length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + length).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(length).put(pcm, 0, length);
        return b.array();
    }

    // ---------------------------------------------------------------- separation

    /**
     * Stems by type: 1 vocals and accompaniment; 2 adds drums and bass; 3 adds piano too. Vocals are
     * the centre of a stereo upload in the voice band, the accompaniment its side (or the whole of a
     * mono upload); drums, bass and piano are the mix's high, low and middle bands.
     */
    private void separate(Task t, Path source, Path dir) {
        String channels = probe(source);
        if (channels == null) {
            t.failure = "音频解码失败";
            return;
        }
        if (silent(source)) {
            t.failure = "未检测到声音";
            return;
        }
        boolean stereo = !channels.equals("1");
        String mid = stereo ? "pan=mono|c0=0.5*c0+0.5*c1" : "pan=mono|c0=c0";
        String side = stereo ? "pan=mono|c0=0.5*c0-0.5*c1" : "pan=mono|c0=c0";
        List<Object[]> stems = new ArrayList<>();
        stems.add(new Object[]{1, "vocals.wav", mid + ",highpass=f=200,lowpass=f=3500"});
        if (t.typeId >= 2) {
            stems.add(new Object[]{2, "drums.wav", mid + ",highpass=f=4000"});
            stems.add(new Object[]{3, "bass.wav", mid + ",lowpass=f=250"});
        }
        if (t.typeId >= 3) {
            stems.add(new Object[]{4, "piano.wav", mid + ",bandpass=f=1000:width_type=h:w=1500"});
        }
        stems.add(new Object[]{5, "accompaniment.wav", side});
        for (Object[] stem : stems) {
            String err = ffmpeg("-y", "-i", source.toString(), "-af", (String) stem[2], "-ar", "44100",
                    dir.resolve((String) stem[1]).toString());
            if (err != null) {
                t.failure = "音频解码失败";
                return;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("method", t.typeId);
            m.put("fileName", stem[1]);
            m.put("tone", stem[0]);
            t.stems.add(m);
        }
    }

    /** The channel count of the audio stream, or null when the file is no audio ffprobe can read. */
    private static String probe(Path file) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0",
                    "-show_entries", "stream=channels", "-of", "csv=p=0", file.toString())
                    .redirectErrorStream(true).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            return p.waitFor() == 0 && out.matches("\\d+") ? out : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Whether the loudest sample stays below -60 dB (ffmpeg's volumedetect). */
    private static boolean silent(Path file) {
        String out = run("-i", file.toString(), "-af", "volumedetect", "-f", "null", "-").output();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("max_volume: (-?[\\d.]+|-inf) dB").matcher(out);
        return !m.find() || m.group(1).equals("-inf") || Double.parseDouble(m.group(1)) < -60;
    }

    /** Runs the host's ffmpeg; null when it succeeded, else its output. */
    private static String ffmpeg(String... args) {
        Run r = run(args);
        return r.code() == 0 ? null : r.output();
    }

    record Run(int code, String output) {
    }

    private static Run run(String... args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-hide_banner");
        cmd.addAll(List.of(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            String out = new String(p.getInputStream().readAllBytes());
            return new Run(p.waitFor(), out);
        } catch (IOException e) {
            return new Run(-1, String.valueOf(e.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new Run(-1, "interrupted");
        }
    }

    // ---------------------------------------------------------------- tasks and helpers

    private Task newTask(int user, int type, String title) {
        Task t = new Task();
        t.id = (type == 0 ? "song" : "sep") + nextId.getAndIncrement();
        t.userId = user;
        t.type = type;
        t.title = title;
        t.createTime = BackendServer.now();
        t.readyAt = System.currentTimeMillis() + TASK_MILLIS;
        tasks.put(t.id, t);
        return t;
    }

    private Task task(int user, String id, int type) {
        Task t = tasks.get(id);
        if (t == null || t.userId != user || t.type != type) {
            throw BackendServer.fail("任务不存在");
        }
        return t;
    }

    /** Whether the task has ended; its listed state (1 done, 2 failed) is set when it is asked for. */
    private static boolean finished(Task t) {
        if (System.currentTimeMillis() < t.readyAt || (t.job != null && !t.job.isDone())) {
            return false;
        }
        t.state = t.failure == null ? 1 : 2;
        return true;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", all.subList(from, Math.min(all.size(), from + size)));
        m.put("pageCount", (all.size() + size - 1) / size);
        return m;
    }

    private static JsonArray array(String raw) {
        try {
            JsonElement e = JsonParser.parseString(raw);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static int parseInt(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long time(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The start of the day ("1990-1-1", "2024-05-06"), plus extraDays days; no date means no bound. */
    private static long day(String date, int extraDays) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.ROOT).parse(date).getTime() + extraDays * 86_400_000L;
        } catch (ParseException e) {
            return extraDays > 0 ? Long.MAX_VALUE : 0;
        }
    }
}
