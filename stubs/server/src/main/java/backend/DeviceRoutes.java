// Stand-in for the app's backend server, written for this project: the device endpoints (the
// factory's inventory of glasses, binding to a user, activation by code) and the device operation
// guide (chapter tree, courses, and each course's audio and video, spoken by espeak-ng from the
// course text and muxed by ffmpeg under its title, made on the first request).
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.BackendServer.fail;

final class DeviceRoutes {
    /** BLE service and characteristics of the glasses (as the stand-in device serves them). */
    private static final String SERVICE = "00007a67-0000-1000-8000-222261c70e00";
    private static final String FEATURE = "00007a67-0001-1000-8000-222261c70e00";
    private static final String HEART = "00007a67-0002-1000-8000-222261c70e00";
    /** The glasses' category and model, and the firmware they run (the newest released for them). */
    private static final String CATEGORY = "2", MODEL = "AL-G1", FIRMWARE = "1.0.3";

    /** The factory's inventory: SN, activation code (printed on the device's card), Bluetooth MAC. */
    private static final String[][] INVENTORY = {
            {"AL2025000001", "7K3M-9QX2-T5LA-8PWE", "AA:BB:CC:DD:EE:01"},
            {"AL2025000002", "4HZR-2MVD-Q8NB-6XTC", "AA:BB:CC:DD:EE:02"},
            {"AL2025000003", "P9WE-5LKA-3JRS-7DMU", "AA:BB:CC:DD:EE:03"},
            {"AL2025000004", "X2TN-8CFQ-6HYB-1VGE", "AA:BB:CC:DD:EE:04"},
            {"AL2025000005", "M5RD-7UQZ-4KLP-9SWA", "AA:BB:CC:DD:EE:05"},
            {"AL2025000006", "B3GY-6NXE-2TCF-5JHR", "AA:BB:CC:DD:EE:06"},
            {"AL2025000007", "E8VK-1PQS-9MZD-3LNT", "AA:BB:CC:DD:EE:07"},
            {"AL2025000008", "R6JC-4WBH-7AXN-2FQY", "AA:BB:CC:DD:EE:08"},
            {"AL2025000009", "H4QW-3ZNV-8KTR-5YBE", "AA:BB:CC:DD:EE:09"},
            {"AL2025000010", "W7LC-2DJX-6PFM-9RUA", "AA:BB:CC:DD:EE:0A"},
            {"AL2025000152", "C5NP-8RWK-2XTE-6HQA", "AA:BB:CC:DD:15:21"},
            {"AL2025000153", "J7DT-4YMF-9BQC-3KWS", "AA:BB:CC:DD:15:31"},
            {"AL2025000154", "N2HX-6VLA-5RPD-8GMC", "AA:BB:CC:DD:15:41"},
            {"AL2025000155", "T8QB-3KZW-7MVE-2CRH", "AA:BB:CC:DD:15:51"},
            {"AL2025000156", "Y4FS-9DHN-6WAL-1PXK", "AA:BB:CC:DD:15:61"},
            {"AL2025000157", "G6RM-2TXC-8QJV-5BNW", "AA:BB:CC:DD:15:71"},
            {"AL2025000158", "L3WA-7PEY-4NKD-9HTF", "AA:BB:CC:DD:15:81"},
            {"AL2025000159", "D9KE-5QWT-1MRC-7ZPB", "AA:BB:CC:DD:15:91"},
            {"AL2025000160", "F2VX-8JHL-4TQN-6EMD", "AA:BB:CC:DD:16:01"},
            {"AL2025000161", "Q5MB-7XRW-3JDK-8TLA", "AA:BB:CC:DD:16:11"},
    };

    static final class Device {
        int id;
        String sn, code, mac, createTime;
        int userId, activationState, bindingState;
        long activationTime, bindingTime;
        String warrantyEnd = "";
    }

    record Course(int id, int chapterId, String no, String title, int sort, String html, boolean media) {
    }

    record Chapter(int id, int pid, String no, String title, int sort, String description, int type,
                   List<Course> courses) {
    }

    private final BackendServer s;
    private final Map<String, Device> bySn = new ConcurrentHashMap<>();
    private final List<Chapter> chapters = new ArrayList<>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    private DeviceRoutes(BackendServer s) {
        this.s = s;
        AtomicInteger ids = new AtomicInteger(1);
        for (String[] row : INVENTORY) {
            Device d = new Device();
            d.id = ids.getAndIncrement();
            d.sn = row[0];
            d.code = row[1];
            d.mac = row[2];
            d.createTime = BackendServer.now();
            bySn.put(d.sn, d);
        }
        guide();
    }

    static void install(BackendServer s) {
        DeviceRoutes r = new DeviceRoutes(s);
        s.route("api/System/GetDeviceInfoListByUserView", r::list);
        s.route("api/System/BindingDeviceInfo", req -> r.bind(req, req.q("DeviceSNCode")));
        s.route("api/System/DeviceInfoBinding", req -> r.bind(req, req.str("deviceSNCode")));
        s.route("api/System/DeviceInfoUnbind", r::unbind);
        s.route("api/System/ActivateDeviceInfo", r::activate);
        s.route("api/System/GetDeviceVersionByItem", DeviceRoutes::firmware);
        s.route("api/System/GetResChapterPageList", r::chapterList);
        s.route("api/System/GetCourseByID", r::course);
        for (Chapter c : r.chapters) {
            for (Course course : c.courses()) {
                if (course.media()) {
                    s.route(r.audioPath(course).substring(1), req -> new BackendServer.Bytes("audio/wav", r.audio(course)));
                    s.route(r.videoPath(course).substring(1), req -> new BackendServer.Bytes("video/mp4", r.video(course)));
                }
            }
        }
    }

    // ---------------------------------------------------------------- devices

    private Object list(BackendServer.Req req) {
        BackendServer.User u = s.auth(req);
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (this) {
            bySn.values().stream().filter(d -> d.userId == u.id)
                    .sorted((a, b) -> Long.compare(a.bindingTime, b.bindingTime))
                    .forEach(d -> result.add(bean(d)));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("result", result);
        page.put("pageCount", 1);
        return page;
    }

    private synchronized Object bind(BackendServer.Req req, String sn) {
        BackendServer.User u = s.auth(req);
        Device d = bySn.get(sn.trim());
        if (d == null) {
            throw fail("设备SN码不存在");
        }
        if (d.userId == u.id) {
            throw fail("您已绑定该设备");
        }
        if (d.userId != 0) {
            throw fail("该设备已被其他账号绑定");
        }
        d.userId = u.id;
        d.bindingState = 1;
        d.bindingTime = System.currentTimeMillis();
        return true;
    }

    private synchronized Object unbind(BackendServer.Req req) {
        BackendServer.User u = s.auth(req);
        Device d = bySn.values().stream().filter(x -> String.valueOf(x.id).equals(req.q("DeviceInfoID")))
                .findFirst().orElse(null);
        if (d == null || d.userId != u.id) {
            throw fail("设备不存在或未绑定到当前账号");
        }
        d.userId = 0;
        d.bindingState = 0;
        d.bindingTime = 0;
        return true;
    }

    private synchronized Object activate(BackendServer.Req req) {
        BackendServer.User u = s.auth(req);
        Device d = bySn.get(req.q("DeviceSNCode"));
        if (d == null || d.userId != u.id) {
            throw fail("设备不存在或未绑定到当前账号");
        }
        if (!normal(d.code).equals(normal(req.q("ActivationCodeInfo")))) {
            throw fail("激活码错误");
        }
        if (d.activationState == 0) {
            d.activationState = 1;
            d.activationTime = System.currentTimeMillis();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            d.warrantyEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(end.getTime());
        }
        return bean(d);
    }

    private static String normal(String code) {
        return code.replace("-", "").trim().toUpperCase(Locale.ROOT);
    }

    /** The newest firmware of a device item (model/bean/UpdItemVersionBean); an empty filter matches any item. */
    private static Object firmware(BackendServer.Req req) {
        if (!List.of("", CATEGORY).contains(req.q("DeviceInfoCategory")) || !List.of("", MODEL).contains(req.q("DeviceInfoTS"))) {
            throw fail("该设备型号暂无版本");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceVersionID", 1);
        m.put("deviceInfoCategory", CATEGORY);
        m.put("deviceInfoTS", MODEL);
        m.put("deviceInfoVersion", FIRMWARE);
        m.put("versionName", FIRMWARE);
        return m;
    }

    /** The device as model/bean/DeviceBean.java. */
    private static Map<String, Object> bean(Device d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("serviceUUID", SERVICE);
        m.put("characteristicUUID", FEATURE);
        m.put("heartUUID", HEART);
        m.put("warrantyTimeEnd", d.warrantyEnd);
        m.put("deviceInfoID", d.id);
        m.put("deviceInfoName", "AiLook-" + d.sn.substring(d.sn.length() - 2));
        m.put("deviceInfoCategory", CATEGORY);
        m.put("deviceInfoTS", MODEL);
        m.put("deviceInfoVersion", FIRMWARE);
        m.put("arcsoftCodeInfo", "");
        m.put("activationState", d.activationState);
        m.put("bindingState", d.bindingState);
        m.put("activationDateTime", d.activationTime);
        m.put("bindingDateTime", d.bindingTime);
        m.put("activationCodeInfo", "");
        m.put("deviceSNCode", d.sn);
        m.put("userID", d.userId);
        m.put("bluetoothMAC", d.mac);
        m.put("createTime", d.createTime);
        m.put("baiduFaceCodeIni", "");
        m.put("baiduFaceCodeKey", "");
        m.put("ioTCard", "");
        return m;
    }

    // ---------------------------------------------------------------- operation guide

    /** The guide's content: chapters (ids 1xx, type 1 = a text chapter of its own) and courses (ids 2xx). */
    private void guide() {
        chapters.add(new Chapter(101, 0, "1", "认识设备", 1, "", 0, List.of(
                new Course(201, 101, "1.1", "开机与关机", 1,
                        "<p>长按眼镜右侧的电源键三秒开机，听到提示音后松开。</p><p>开机状态下长按电源键五秒关机。</p>", true),
                new Course(202, 101, "1.2", "充电", 2,
                        "<p>用随附的数据线连接眼镜左侧的充电口，充电时指示灯常亮，充满后熄灭。</p>", true))));
        chapters.add(new Chapter(102, 0, "2", "连接手机", 2, "", 0, List.of(
                new Course(203, 102, "2.1", "绑定设备", 1,
                        "<p>在我的设备页面点击右上角的加号，扫描设备包装上的二维码或输入SN码完成绑定。</p>", true))));
        chapters.add(new Chapter(103, 102, "", "蓝牙连接", 1,
                "<p>打开手机蓝牙，在我的设备列表中点击连接按钮，三十秒内完成连接。</p>", 1, List.of()));
        chapters.add(new Chapter(104, 0, "3", "常见问题", 3,
                "<p>设备无法连接时，请重启设备并确认手机蓝牙已打开。</p>", 1, List.of()));
    }

    private Object chapterList(BackendServer.Req req) {
        s.auth(req);
        String keyword = req.q("keyword").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Chapter c : chapters) {
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Course course : c.courses()) {
                if (keyword.isEmpty() || course.title().contains(keyword) || c.title().contains(keyword)) {
                    courses.add(course(course));
                }
            }
            if (keyword.isEmpty() || c.title().contains(keyword) || !courses.isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id());
                m.put("pid", c.pid());
                m.put("chapterNo", c.no());
                m.put("title", c.title());
                m.put("sort", c.sort());
                m.put("description", c.description());
                m.put("type", c.type());
                m.put("courses", courses);
                out.add(m);
            }
        }
        return out;
    }

    /** A course by id; a text chapter (type 1) is answered as a course of its own description. */
    private Object course(BackendServer.Req req) {
        s.auth(req);
        String id = req.q("ID");
        for (Chapter c : chapters) {
            if (String.valueOf(c.id()).equals(id) && c.type() == 1) {
                return course(new Course(c.id(), c.id(), c.no(), c.title(), c.sort(), c.description(), false));
            }
            for (Course course : c.courses()) {
                if (String.valueOf(course.id()).equals(id)) {
                    return course(course);
                }
            }
        }
        throw fail("课程不存在");
    }

    private Map<String, Object> course(Course c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id());
        m.put("chapterId", c.chapterId());
        m.put("courseNo", c.no());
        m.put("title", c.title());
        m.put("sort", c.sort());
        m.put("textContent", c.html());
        m.put("audioUrl", c.media() ? audioPath(c) : "");
        m.put("videoUrl", c.media() ? videoPath(c) : "");
        return m;
    }

    private String audioPath(Course c) {
        return "/Upload/Guide/course" + c.id() + ".wav";
    }

    private String videoPath(Course c) {
        return "/Upload/Guide/course" + c.id() + ".mp4";
    }

    /** The course's title and text spoken by espeak-ng (Mandarin), as WAV. */
    private byte[] audio(Course c) throws IOException, InterruptedException {
        String key = audioPath(c);
        byte[] done = media.get(key);
        if (done != null) {
            return done;
        }
        File wav = work("course" + c.id() + ".wav");
        speak(c.title() + "。" + c.html().replaceAll("<[^>]+>", ""), wav);
        byte[] bytes = Files.readAllBytes(wav.toPath());
        media.put(key, bytes);
        return bytes;
    }

    /** A plain video of the course over its spoken text (see clip). */
    private byte[] video(Course c) throws IOException, InterruptedException {
        String key = videoPath(c);
        byte[] done = media.get(key);
        if (done != null) {
            return done;
        }
        audio(c);
        File wav = work("course" + c.id() + ".wav");
        File mp4 = work("course" + c.id() + ".mp4");
        clip(c.title(), wav, mp4);
        byte[] bytes = Files.readAllBytes(mp4.toPath());
        media.put(key, bytes);
        return bytes;
    }

    /** The text spoken by espeak-ng (Mandarin), as WAV. */
    static void speak(String text, File wav) throws IOException, InterruptedException {
        run("espeak-ng", "-v", "cmn", "-w", wav.getPath(), text);
    }

    /** A plain video: the title on a coloured frame over the spoken WAV (ffmpeg, MPEG-4 + AAC). */
    static void clip(String title, File wav, File mp4) throws IOException, InterruptedException {
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=0x617FF6:s=320x240:r=10",
                "-i", wav.getPath(), "-shortest", "-vf", "drawtext=font=WenQuanYi Micro Hei:fontsize=24:fontcolor=white"
                        + ":x=(w-tw)/2:y=(h-th)/2:text=" + title, "-c:v", "mpeg4", "-c:a", "aac", mp4.getPath());
    }

    private static File work(String name) throws IOException {
        File dir = new File("target", "backend-media");
        Files.createDirectories(dir.toPath());
        return new File(dir, name);
    }

    private static void run(String... command) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException(command[0] + " failed: " + out);
        }
    }
}
