// Stand-in for the app's backend, written for this project: the Mine tab and the home shell's account
// settings (profile fields, common tools, new-user state), the app versions and the dictionary.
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
