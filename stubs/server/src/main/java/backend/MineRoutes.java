// Stand-in for the app's backend, written for this project: the Mine tab and the home shell's account
// settings (profile fields, common tools, new-user state), phone and password changes, logout, the points
// history, the rights, the operation guide, feedback with photos and crash logs, the broadcast voice, the app
// versions and the dictionary, and the Agreement pages (UserPointList, stake).
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MineRoutes {

    /** One released app version (AVType 0 is the Android app). */
    record Version(int id, String name, int code, String desc, boolean important, String date) {
    }

    /** Released versions, oldest first; the app as built (versionCode 9) is the first. */
    static final List<Version> VERSIONS = new ArrayList<>(List.of(
            new Version(1, "1.0.9.261113", 9, "当前版本", false, "2025-11-13 00:00:00")));

    /** The dictionary: key name → value. */
    static final Map<String, String> DICTIONARY = new LinkedHashMap<>(Map.of(
            "客服电话", "400-800-1234", "维修电话", "400-800-5678"));

    /** One feedback as sent: user, title, text, type and its photo URLs (comma-separated). */
    record Feedback(int userId, String title, String content, int type, String files, String time) {
    }

    static final List<Feedback> FEEDBACKS = new ArrayList<>();

    /** The operation guide: title, text and the video's file (served under files/guide/). */
    static final List<String[]> GUIDES = List.of(
            new String[]{"眼镜开机与配对", "长按电源键三秒开机，在App中点击我的设备完成配对", "guide/pair.mp4"},
            new String[]{"语音助手使用", "双击镜腿唤醒语音助手，说出您的问题", "guide/voice.mp4"});

    /** The guide videos made in this run (each once; a file left by an earlier run may be outdated). */
    private static final java.util.Set<String> MADE = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private static BackendServer server;

    private MineRoutes() {
    }

    /** Releases a new app version (what the operator does in the backend's console). */
    public static synchronized void release(String name, int code, String desc, boolean important) {
        VERSIONS.add(new Version(VERSIONS.size() + 1, name, code, desc, important, BackendServer.now()));
    }

    /** Takes back the versions released after the first (so each test starts from the shipped one). */
    public static synchronized void resetVersions() {
        VERSIONS.subList(1, VERSIONS.size()).clear();
    }

    static void install(BackendServer s) {
        server = s;
        s.route("api/User/SetUserRegister", r -> {
            s.auth(r).isRegister = 1;
            return true;
        });
        s.route("api/User/SetUserUpdateCommonFun", r -> {
            String fun = r.q("CommonFun");
            if (fun.split(",").length != 4) {
                throw BackendServer.fail("请选择4个常用工具");
            }
            s.auth(r).commonFun = fun;
            return "";
        });
        s.route("api/User/SetUserUpdateIsShowFun", r -> {
            s.auth(r).isShowFun = Boolean.parseBoolean(r.q("IsShowFun"));
            return "";
        });
        s.route("api/User/SetUserUpdateInfoSafe", r -> {
            BackendServer.User u = s.auth(r);
            String userName = r.str("userName"), realName = r.str("realName");
            synchronized (s) {
                if (!userName.isEmpty()) u.userName = s.decrypt(userName);
                if (!realName.isEmpty()) u.realName = s.decrypt(realName);
                if (r.body.has("height") && r.body.get("height").getAsDouble() > 0) {
                    u.height = r.body.get("height").getAsDouble();
                }
                if (!r.str("birthday").isEmpty()) u.birthday = r.str("birthday");
            }
            return "";
        });
        // Old phone and its code, new phone and its code (both codes are used up); the tokens stay valid.
        s.route("api/User/SetUserPhoneUpdateSafe", r -> {
            BackendServer.User u = s.auth(r);
            JsonObject d = s.data(r);
            String oldTel = BackendServer.str(d, "OldPhone"), newTel = BackendServer.str(d, "NewPhone");
            synchronized (s) {
                if (!u.tel.equals(oldTel)) {
                    throw BackendServer.fail("原手机号不正确");
                }
                if (!newTel.matches("1\\d{10}")) {
                    throw BackendServer.fail("手机号格式不正确");
                }
                if (s.userByTel(newTel) != null) {
                    throw BackendServer.fail("该手机号已注册");
                }
                s.checkCode(oldTel, BackendServer.str(d, "OldPhoneCode"), false);
                s.checkCode(newTel, BackendServer.str(d, "NewPhoneCode"), false);
                s.codes.remove(oldTel);
                s.codes.remove(newTel);
                u.tel = newTel;
            }
            return "";
        });
        s.route("api/User/SetUserUpdatePasswordSafe", r -> {
            BackendServer.User u = s.auth(r);
            JsonObject d = s.data(r);
            synchronized (s) {
                if (!u.pwdHash.equals(BackendServer.sha256(BackendServer.str(d, "OldPWD")))) {
                    throw BackendServer.fail("原密码错误");
                }
                if (!BackendServer.str(d, "NewPWD").equals(BackendServer.str(d, "ConfirmPWD"))) {
                    throw BackendServer.fail("两次密码不一致");
                }
                s.setPassword(u, BackendServer.str(d, "NewPWD"));
            }
            return "";
        });
        s.route("api/User/UserTokenExitLogin", r -> {
            s.auth(r);
            s.tokens.remove(r.header("UserToken").trim());
            return true;
        });
        s.route("api/User/SetUserUpdatePersonalVoice", r -> {
            s.auth(r).personalVoice = r.q("PersonalVoice");
            return true;
        });
        // PTHType -1 all, 0 spent, 1 earned (the new-user gift is listed as credited, type 1); newest first, paged.
        s.route("api/UserPoints/GetPointsTransactionHistoryPageList", r -> {
            BackendServer.User u = s.auth(r);
            int type = r.q("PTHType").isEmpty() ? -1 : Integer.parseInt(r.q("PTHType"));
            int page = Math.max(1, r.q("page").isEmpty() ? 1 : Integer.parseInt(r.q("page")));
            int size = Math.max(1, r.q("pagesize").isEmpty() ? 10 : Integer.parseInt(r.q("pagesize")));
            List<Map<String, Object>> all = new ArrayList<>();
            synchronized (s) {
                List<PointsRoutes.Transaction> mine = PointsRoutes.TRANSACTIONS.stream()
                        .filter(t -> t.userId() == u.id).toList();
                for (int i = mine.size() - 1; i >= 0; i--) {
                    PointsRoutes.Transaction t = mine.get(i);
                    all.add(transaction(i + 2, u.id, PointsRoutes.NAMES.get(t.rule()), t.points(), t.balance(), t.time()));
                }
                all.add(transaction(1, u.id, "新用户赠送", PointsRoutes.NEW_USER_GIFT, PointsRoutes.NEW_USER_GIFT, u.createTime));
            }
            List<Map<String, Object>> shown = all.stream().filter(m -> type == -1
                    || (type == 0) == ((int) m.get("pthType") == 2)).toList();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", shown.subList(Math.min(shown.size(), (page - 1) * size), Math.min(shown.size(), page * size)));
            m.put("pageCount", (shown.size() + size - 1) / size);
            return m;
        });
        // The user's rights: the points balance and what it pays for.
        s.route("api/System/getUserRechargeListAPP", r -> rights(s.auth(r)));
        s.route("api/System/GetOperatingShowList", r -> {
            s.auth(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < GUIDES.size(); i++) {
                String[] g = GUIDES.get(i);
                Path video = server.filesDir().resolve(g[2]);
                if (MADE.add(g[2])) {
                    Files.createDirectories(video.getParent());
                    java.io.File wav = new java.io.File(video.toString().replace(".mp4", ".wav"));
                    DeviceRoutes.speak(g[1], wav);
                    DeviceRoutes.clip(g[0], wav, video.toFile());
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("operatingShowID", i + 1);
                m.put("osTitle", g[0]);
                m.put("osPurpose", 1);
                m.put("osDateTime", "2025-11-13 00:00:00");
                m.put("osFileUrl", server.fileUrl(g[2]));
                m.put("osContent", g[1]);
                list.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", list);
            m.put("pageCount", 1);
            return m;
        });
        // A photo for feedback: kept under files/feedback/, answered with its URL.
        s.route("api/FileUpload/PostPhoto", r -> {
            byte[] data = filePart(r);
            if (data.length == 0) {
                throw BackendServer.fail("请选择图片");
            }
            String rel = "feedback/" + java.util.UUID.randomUUID() + ".jpg";
            Path file = server.filesDir().resolve(rel);
            Files.createDirectories(file.getParent());
            Files.write(file, data);
            return server.fileUrl(rel);
        });
        // A crash log: kept under files/crashlogs/<UserID>/.
        s.route("api/FileUpload/UploadCrashLogs", r -> {
            BackendServer.User u = s.auth(r);
            Path file = server.filesDir().resolve("crashlogs/" + u.id + "/" + System.nanoTime() + ".log");
            Files.createDirectories(file.getParent());
            Files.write(file, filePart(r));
            return true;
        });
        s.route("api/User/UserFeedBackAddEasy", r -> {
            BackendServer.User u = s.auth(r);
            if (r.str("fbContent").isBlank()) {
                throw BackendServer.fail("反馈内容不能为空");
            }
            Feedback f = new Feedback(u.id, r.str("fbTitle"), r.str("fbContent"),
                    r.body.has("fbType") ? r.body.get("fbType").getAsInt() : 0, r.str("fbFile"), BackendServer.now());
            synchronized (MineRoutes.class) {
                FEEDBACKS.add(f);
            }
            // what the operator sees in the console: one line per feedback
            Path log = server.filesDir().resolve("feedback/feedback.log");
            Files.createDirectories(log.getParent());
            Files.writeString(log, u.tel + "\t" + f.content() + "\t" + f.files() + "\n", java.nio.charset.StandardCharsets.UTF_8,
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            return true;
        });
        s.route("Agreement/UserPointList", r -> {
            StringBuilder rows = new StringBuilder();
            PointsRoutes.COSTS.forEach((rule, cost) -> rows.append("<li>").append(rule).append("：每次 ")
                    .append(cost).append(" 积分</li>"));
            return new BackendServer.Html(page("积分规则", "<p>新用户注册赠送 " + PointsRoutes.NEW_USER_GIFT
                    + " 积分。</p><ul>" + rows + "</ul>"));
        });
        s.route("Agreement/stake", r -> {
            BackendServer.Token tok = s.tokens.get(r.q("UserToken").trim());
            BackendServer.User u = tok == null ? null : s.users.get(tok.userId());
            if (u == null) {
                return new BackendServer.Html(page("我的权益", "<p>登录已失效，请重新登录</p>"));
            }
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> m : rights(u)) {
                rows.append("<li>").append(m.get("rightName")).append("：").append(m.get("rightContent")).append("</li>");
            }
            return new BackendServer.Html(page("我的权益", "<ul>" + rows + "</ul>"));
        });
        // The operator's console (tests reach it over HTTP, as the server runs outside their class loader).
        s.route("console/AppVersionRelease", r -> {
            release(r.q("name"), Integer.parseInt(r.q("code")), r.q("desc"), Boolean.parseBoolean(r.q("important")));
            return true;
        });
        s.route("console/AppVersionReset", r -> {
            resetVersions();
            return true;
        });
        s.route("api/System/GetSystemDictionaryByID", r -> {
            String key = r.q("KeyName");
            if (!DICTIONARY.containsKey(key)) {
                throw BackendServer.fail("字典项不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("keyName", key);
            m.put("keyValue", DICTIONARY.get(key));
            return m;
        });
        // The newest version, and whether one newer than the caller's is marked important.
        s.route("api/System/GetAppVersionByIsImportant", r -> {
            int mine = r.q("APPVersionCode").isEmpty() ? 0 : Integer.parseInt(r.q("APPVersionCode"));
            synchronized (MineRoutes.class) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appVersionModel", version(VERSIONS.get(VERSIONS.size() - 1)));
                m.put("forcedUpgrade", VERSIONS.stream().anyMatch(v -> v.code() > mine && v.important()));
                return m;
            }
        });
        s.route("api/System/GetAppVersionByAVType", r -> {
            synchronized (MineRoutes.class) {
                return version(VERSIONS.get(VERSIONS.size() - 1));
            }
        });
    }

    private static Map<String, Object> transaction(int id, int userId, String rule, double points, double balance, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pthid", id);
        m.put("userID", userId);
        m.put("pcrName", rule);
        m.put("pthType", points < 0 ? 2 : 1); // the app shows only type 1 (充值) as a gain
        m.put("pthMoney", Math.abs(points));
        m.put("createTime", time);
        m.put("remarks", "");
        m.put("pointsBalance", balance);
        return m;
    }

    private static List<Map<String, Object>> rights(BackendServer.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> balance = new LinkedHashMap<>();
        balance.put("rightName", "积分余额");
        balance.put("rightContent", String.valueOf((int) u.pointsBalance));
        list.add(balance);
        Map<String, Object> use = new LinkedHashMap<>();
        use.put("rightName", "AI功能");
        use.put("rightContent", u.pointsBalance > 0 ? "可使用" : "积分不足");
        list.add(use);
        return list;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** The bytes of the multipart form's "file" part (empty when there is none). */
    static byte[] filePart(BackendServer.Req r) {
        String type = r.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return new byte[0];
        }
        byte[] body = r.bytes;
        byte[] sep = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String sepText = new String(sep, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(sepText); at >= 0; ) {
            int next = text.indexOf(sepText, at + sepText.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(at + sepText.length(), next);
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("name=\"file\"")) {
                String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                return data.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            }
            at = next;
        }
        return new byte[0];
    }

    /** A version as model/bean/AppVersionModel; its package is a file served under files/apk/. */
    private static Map<String, Object> version(Version v) throws IOException {
        String rel = "apk/ailook-" + v.code() + ".apk";
        Path apk = server.filesDir().resolve(rel);
        if (!Files.exists(apk)) {
            Files.createDirectories(apk.getParent());
            Files.write(apk, ("AiLook " + v.name()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appVersionID", v.id());
        m.put("versionName", v.name());
        m.put("versionDesc", v.desc());
        m.put("versionUrl", server.fileUrl(rel));
        m.put("versionDate", v.date());
        m.put("versionCode", String.valueOf(v.code()));
        m.put("avType", 0);
        m.put("isImportant", v.important());
        return m;
    }
}
