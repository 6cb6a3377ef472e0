// Stand-in for the app's backend server, written for this project: a small in-memory HTTP API on
// 127.0.0.1 (JDK HttpServer + Gson) that speaks the app's envelope, headers and RSA field encryption.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zg.ailookapp.utils.RSAUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class BackendServer {
    /** One endpoint: returns the envelope's obj (or an {@link Html} page); throws {@link Fail} for a business error. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A parsed request: method, path, query, headers and the JSON body (empty object if none). */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        /** The body as sent (for bodies that are not a JSON object: arrays, string literals). */
        public final String raw;
        /** The body's bytes as sent (multipart uploads). */
        public byte[] bytes = new byte[0];
        private final HttpExchange ex;

        Req(HttpExchange ex, String path, Map<String, String> query, String raw) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.body = parseObject(raw);
        }

        public String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        public String q(String name) {
            return query.getOrDefault(name, "");
        }

        /** A body field as a string ("" when missing or null). */
        public String str(String name) {
            return BackendServer.str(body, name);
        }
    }

    /** A business error: answered as {"code":code,"message":message,"obj":null}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An HTML answer (text/html) instead of the JSON envelope. */
    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    /** A binary answer (e.g. an audio file) instead of the JSON envelope. */
    public static final class Bytes {
        final String type;
        final byte[] data;

        public Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public static final class User {
        int id;
        String tel, userName = "", realName = "", pwdHash = "", pwdEnc = "", createTime;
        int isRegister, isDelete;
        double height, pointsBalance;
        String birthday = "", personalVoice = "", commonFun = "";
        boolean isShowFun;
    }

    record Token(int userId, long issued, long expiresIn) {
    }

    record Code(String code, long expires) {
    }

    private static final String TOKEN_EMPTY = "UserToken不能为空！";
    private static final String TOKEN_BAD = "UserToken获取用户信息错误!";
    private static final String OAEP = "RSA/ECB/OAEPPadding";
    private static BackendServer instance;

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, Handler> routes = new ConcurrentHashMap<>();
    final Map<Integer, User> users = new ConcurrentHashMap<>();
    final Map<String, Token> tokens = new ConcurrentHashMap<>();
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    final AtomicInteger nextUserId = new AtomicInteger(1);
    /** MGF1 digest of the client's OAEP (Conscrypt: SHA-256, SunJCE: SHA-1); answers mirror the last one seen. */
    volatile MGF1ParameterSpec clientMgf = MGF1ParameterSpec.SHA256;
    private HttpServer http;

    public static synchronized BackendServer start() {
        if (instance == null) {
            BackendServer s = new BackendServer();
            new java.io.File("target", "backend-sms.log").delete(); // each run logs its own codes
            s.listen();
            instance = s;
            System.setProperty("api.baseUrl", s.baseUrl());
            System.setProperty("api.lanHost", "http://127.0.0.1:" + s.port());
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers (or replaces) an endpoint; path is relative to the base URL, matched case-insensitively. */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    private BackendServer() {
        accountRoutes();
        pageRoutes();
        SpeechRoutes.install(this);
        OcrRoutes.install(this);
        PointsRoutes.install(this);
        MediaRoutes.install(this);
        MapRoutes.install(this);
        DeviceRoutes.install(this);
        ChatRoutes.install(this);
        MineRoutes.install(this);
    }

    // ---------------------------------------------------------------- files the server produces

    private static final String FILES = "files";

    /** Where produced files live (target/backend-files); they are served under baseUrl + "files/". */
    public Path filesDir() {
        return Paths.get("target", "backend-files").toAbsolutePath();
    }

    /** The absolute URL of a file under filesDir(), given its relative path ("draw/1.png"). */
    public String fileUrl(String relative) {
        return baseUrl() + FILES + "/" + relative;
    }

    private boolean serveFile(HttpExchange ex, String relative) throws IOException {
        Path file = filesDir().resolve(relative).normalize();
        if (!file.startsWith(filesDir()) || !Files.isRegularFile(file)) {
            return false;
        }
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
        return true;
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend server could not bind", e);
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        // The dispatcher thread inherits daemon status from its creator, so start it from a daemon thread.
        Thread starter = new Thread(http::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith(FILES + "/") && serveFile(ex, path.substring(FILES.length() + 1))) {
                return;
            }
            Handler h = routes.get(path.toLowerCase(Locale.ROOT));
            if (h == null) {
                send(ex, 404, envelope("404", "接口不存在", null));
                return;
            }
            Object obj;
            try {
                byte[] bytes = ex.getRequestBody().readAllBytes();
                Req req = new Req(ex, path, parseQuery(ex.getRequestURI().getRawQuery()), new String(bytes, StandardCharsets.UTF_8));
                req.bytes = bytes;
                obj = h.handle(req);
            } catch (Fail f) {
                send(ex, 200, envelope(f.code, f.getMessage(), null));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, envelope("500", "服务器内部错误", null));
                return;
            }
            if (obj instanceof Html page) {
                sendText(ex, 200, "text/html; charset=utf-8", page.text);
            } else if (obj instanceof Bytes b) {
                sendBytes(ex, 200, b.type, b.data);
            } else {
                send(ex, 200, envelope("200", "", obj));
            }
        } finally {
            ex.close();
        }
    }

    String envelope(String code, String message, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("obj", obj);
        return gson.toJson(m);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        sendText(ex, status, "application/json; charset=utf-8", json);
    }

    private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        sendBytes(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---------------------------------------------------------------- helpers for handlers

    public static Fail fail(String message) {
        return new Fail("300", message);
    }

    /** The user of the request's UserToken header, or a Fail with the app's exact token messages. */
    public User auth(Req req) {
        String t = req.header("UserToken").trim();
        if (t.isEmpty()) {
            throw fail(TOKEN_EMPTY);
        }
        Token tok = tokens.get(t);
        User u = tok == null ? null : users.get(tok.userId());
        if (u == null || System.currentTimeMillis() > tok.issued() + tok.expiresIn() * 1000) {
            throw fail(TOKEN_BAD);
        }
        return u;
    }

    /** Decrypts an encryptFb value (Base64, line breaks allowed); accepts MGF1-SHA-256 and MGF1-SHA-1. */
    public String decrypt(String data) {
        byte[] ct;
        try {
            ct = Base64.getMimeDecoder().decode(data.replaceAll("\\s", ""));
            var key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSAUtils.PRIVATE_KEY)));
            for (MGF1ParameterSpec mgf : new MGF1ParameterSpec[]{MGF1ParameterSpec.SHA256, MGF1ParameterSpec.SHA1}) {
                try {
                    Cipher c = Cipher.getInstance(OAEP);
                    c.init(Cipher.DECRYPT_MODE, key, oaep(mgf));
                    String plain = new String(c.doFinal(ct), StandardCharsets.UTF_8);
                    clientMgf = mgf;
                    return plain;
                } catch (javax.crypto.BadPaddingException ignored) {
                    // try the other MGF1 digest
                }
            }
        } catch (Exception ignored) {
            // falls through to the error below
        }
        throw fail("数据解密失败");
    }

    /** Encrypts for the app's decryptFb (plain Base64, same OAEP variant as the client uses). */
    public String encrypt(String plain) {
        try {
            var key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(RSAUtils.PUBLIC_KEY)));
            Cipher c = Cipher.getInstance(OAEP);
            c.init(Cipher.ENCRYPT_MODE, key, oaep(clientMgf));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static OAEPParameterSpec oaep(MGF1ParameterSpec mgf) {
        return new OAEPParameterSpec("SHA-256", "MGF1", mgf, PSource.PSpecified.DEFAULT);
    }

    /** The request's "data" field decrypted and parsed as a JSON object. */
    public JsonObject data(Req req) {
        return parseObject(decrypt(req.str("data")));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User userByTel(String tel) {
        return users.values().stream().filter(u -> u.tel.equals(tel)).findFirst().orElse(null);
    }

    synchronized User createUser(String tel) {
        User u = new User();
        u.id = nextUserId.getAndIncrement();
        u.tel = tel;
        u.userName = tel;
        u.createTime = now();
        u.pointsBalance = PointsRoutes.NEW_USER_GIFT;
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String pwd) {
        u.pwdHash = sha256(pwd);
        u.pwdEnc = encrypt(pwd);
    }

    /** Checks the SMS code for the phone; consumes it only when consume is true. */
    void checkCode(String tel, String code, boolean consume) {
        Code c = codes.get(tel);
        if (c == null || code.isEmpty() || !c.code().equals(code) || System.currentTimeMillis() > c.expires()) {
            throw fail("验证码错误");
        }
        if (consume) {
            codes.remove(tel, c);
        }
    }

    synchronized void logSms(String tel, String code) {
        String line = "SMS " + tel + " " + code;
        System.out.println(line);
        try {
            Path log = Paths.get("target", "backend-sms.log");
            Files.createDirectories(log.getParent());
            Files.writeString(log, line + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Map<String, Object> issueToken(User u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        long expiresIn = 7200;
        tokens.put(t, new Token(u.id, System.currentTimeMillis(), expiresIn));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userToken", t);
        m.put("userTokenTime", now());
        m.put("expires_in", expiresIn);
        return m;
    }

    /** The user as model/bean/UserInfo.java (userTel and userPwd encrypted). */
    Map<String, Object> userInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userID", u.id);
        m.put("userTel", encrypt(u.tel));
        m.put("userName", u.userName);
        m.put("userPwd", u.pwdEnc);
        m.put("realName", u.realName);
        m.put("createTime", u.createTime);
        m.put("openID", "");
        m.put("iosDrivetoken", "");
        m.put("birthday", u.birthday);
        m.put("height", u.height);
        m.put("pointsBalance", u.pointsBalance);
        m.put("isRegister", u.isRegister);
        m.put("isDelete", u.isDelete);
        m.put("personalVoice", u.personalVoice);
        m.put("isShowFun", u.isShowFun);
        m.put("commonFun", u.commonFun);
        return m;
    }

    // ---------------------------------------------------------------- endpoints

    private void accountRoutes() {
        route("api/Base/SendSMSSafe", r -> {
            String tel = decrypt(r.str("data")).trim();
            if (!tel.matches("\\d{11}")) {
                throw fail("手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(tel, new Code(code, System.currentTimeMillis() + 5 * 60_000));
            logSms(tel, code);
            return "";
        });
        route("api/User/UserSMSLoginRegisterSafe", r -> {
            JsonObject d = data(r);
            String tel = str(d, "UserTel");
            checkCode(tel, str(d, "PhoneCode"), true);
            synchronized (this) {
                User u = userByTel(tel);
                return issueToken(u != null ? u : createUser(tel));
            }
        });
        route("api/User/UserLoginSafe", r -> {
            JsonObject d = data(r);
            User u = userByTel(str(d, "UserName"));
            if (u == null || u.pwdHash.isEmpty() || !u.pwdHash.equals(sha256(str(d, "UserPwd")))) {
                throw fail("用户名或密码错误");
            }
            return issueToken(u);
        });
        route("api/User/RegisterUsers", r -> {
            JsonObject d = data(r);
            String tel = str(d, "UserTel");
            checkCode(tel, r.str("phoneCode"), false);
            synchronized (this) {
                if (userByTel(tel) != null) {
                    throw fail("该手机号已注册");
                }
                codes.remove(tel);
                User u = createUser(tel);
                u.userName = r.str("userName");
                u.realName = str(d, "RealName");
                setPassword(u, str(d, "UserPwd"));
            }
            return "";
        });
        route("api/User/SetUserForgotPasswordSafe", r -> {
            JsonObject d = data(r);
            String tel = str(d, "Phone");
            if (!str(d, "NewPWD").equals(str(d, "ConfirmPWD"))) {
                throw fail("两次密码不一致");
            }
            checkCode(tel, str(d, "PhoneCode"), false);
            synchronized (this) {
                User u = userByTel(tel);
                if (u == null) {
                    throw fail("用户不存在");
                }
                codes.remove(tel);
                setPassword(u, str(d, "NewPWD"));
            }
            return "";
        });
        route("api/User/GetUserTokenUserInfo", r -> userInfo(auth(r)));
        route("api/User/UserTokenCanUser", r -> {
            auth(r);
            return true;
        });
    }

    private void pageRoutes() {
        route("Agreement/UserAgreement", r -> {
            String title = switch (r.q("type")) {
                case "1" -> "隐私政策";
                case "3" -> "设备激活协议";
                default -> "用户协议";
            };
            return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h1>" + title + "</h1><p>本页面为测试环境提供的" + title
                    + "文本，使用本应用即表示您已阅读并同意本" + title + "。</p></body></html>");
        });
    }
}
