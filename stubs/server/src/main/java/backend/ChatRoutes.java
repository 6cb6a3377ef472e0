// Stand-in for the app's backend, written for this project: the AI chat (GetChat), the traffic-light
// judge (GetTrafFiclight) and the robot's scene description (api/Robot/GetImageDescription). Answers
// are composed from the request: the last user message and the context the app sends (time, city),
// the image's red and green lights, its size and colours.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class ChatRoutes {
    /** Longest question the chat takes (characters). */
    static final int MAX_QUESTION = 500;
    private static final Pattern TIME = Pattern.compile("现在时间是(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?)");
    private static final Pattern TODAY = Pattern.compile("今天是(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2})");
    private static final Pattern CITY = Pattern.compile("你当前的位置在([^，。,]+)");

    private ChatRoutes() {
    }

    static void install(BackendServer s) {
        s.route("api/AI/GetChat", r -> {
            s.auth(r);
            return chat(array(r.raw), "3".equals(r.q("Type")));
        });
        // GetChat's answer in pieces, one envelope a line with obj {content, state} (1 on the last); the app
        // sends no token here.
        s.route("api/AI/GetChatStream", r -> {
            String[] pieces = chat(array(r.raw), "3".equals(r.q("Type"))).split("(?<=[：，。！？])");
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < pieces.length; i++) {
                lines.append(s.envelope("200", "", Map.of("content", pieces[i], "state", i == pieces.length - 1 ? 1 : 0))).append('\n');
            }
            return new BackendServer.Bytes("application/json; charset=utf-8", lines.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        s.route("api/AI/GetTrafFiclight", r -> {
            s.auth(r);
            JsonArray messages = array(r.raw);
            BufferedImage img = lastImage(messages);
            if (img == null) {
                throw BackendServer.fail("未收到可识别的图片");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(message("user", lastText(messages)));
            out.add(message("assistant", trafficLight(img)));
            return out;
        });
        // The app sends no token here (Api.imageDescription has no headers).
        s.route("api/Robot/GetImageDescription", r -> {
            BufferedImage img = image(r.str("image").isEmpty() ? r.q("image") : r.str("image"));
            if (img == null) {
                throw BackendServer.fail("未收到可识别的图片");
            }
            return scene(img);
        });
    }

    /**
     * The answer to the last user message, with what the context says (time, city, earlier turns); in
     * Markdown unless a system message forbids it.
     */
    static String chat(JsonArray messages, boolean online) {
        String question = lastText(messages).trim();
        if (question.isEmpty()) {
            throw BackendServer.fail("请输入问题");
        }
        if (question.length() > MAX_QUESTION) {
            throw BackendServer.fail("问题过长，请精简到" + MAX_QUESTION + "字以内");
        }
        String time = "", city = "";
        int rounds = 0;
        boolean plain = false;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            String content = BackendServer.str(m, "content");
            if ("system".equals(BackendServer.str(m, "role"))) {
                Matcher t = TIME.matcher(content);
                Matcher d = TODAY.matcher(content);
                Matcher c = CITY.matcher(content);
                time = t.find() ? t.group(1) : d.find() ? d.group(1) : time;
                city = c.find() ? c.group(1) : city;
                plain |= content.contains("不能包含markdown");
            } else if ("assistant".equals(BackendServer.str(m, "role"))) {
                rounds++;
            }
        }
        String answer;
        if (question.contains("几点") || question.contains("时间") || question.contains("日期")) {
            answer = time.isEmpty() ? "我不知道现在的时间。" : "现在是" + time + "。";
        } else if (question.contains("在哪") || question.contains("位置") || question.contains("天气")) {
            answer = city.isEmpty() ? "我不知道你在哪里。" : "你现在在" + city + (question.contains("天气") ? "，" + city + "的天气请以当地预报为准。" : "。");
        } else {
            answer = "你问的是「" + question + "」。" + (rounds > 0 ? "这是我们聊的第" + (rounds + 1) + "个问题。" : "有什么具体想了解的可以接着问我。");
        }
        return (plain ? "小路：" : "**小路**：") + answer + (online ? "（已联网）" : "");
    }

    /** 红灯 / 绿灯 by the share of bright red or green pixels, else 未识别到红绿灯. */
    static String trafficLight(BufferedImage img) {
        int red = 0, green = 0, total = 0;
        int step = Math.max(1, Math.min(img.getWidth(), img.getHeight()) / 128);
        for (int y = 0; y < img.getHeight(); y += step) {
            for (int x = 0; x < img.getWidth(); x += step) {
                int rgb = img.getRGB(x, y);
                float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, null);
                total++;
                if (hsb[1] < 0.5f || hsb[2] < 0.5f) {
                    continue;
                }
                float deg = hsb[0] * 360;
                if (deg < 15 || deg >= 340) {
                    red++;
                } else if (deg >= 90 && deg < 180) {
                    green++;
                }
            }
        }
        int min = Math.max(1, total / 50);
        if (red >= min && red > green * 2) {
            return "红灯";
        }
        if (green >= min && green > red * 2) {
            return "绿灯";
        }
        return "未识别到红绿灯";
    }

    /** The scene: its colours, or that it is blurred when it is almost one flat colour. */
    static String scene(BufferedImage img) {
        List<String> colours = MediaRoutes.mainColours(img);
        if (flat(img)) {
            return "画面模糊，看不清内容";
        }
        return "画面中以" + colours.get(0) + "为主" + (colours.size() > 1 ? "，还有" + String.join("和", colours.subList(1, colours.size())) : "")
                + "，" + (img.getWidth() > img.getHeight() ? "横向" : "竖向") + "的场景";
    }

    private static boolean flat(BufferedImage img) {
        long sum = 0, sq = 0, n = 0;
        int step = Math.max(1, Math.min(img.getWidth(), img.getHeight()) / 64);
        for (int y = 0; y < img.getHeight(); y += step) {
            for (int x = 0; x < img.getWidth(); x += step) {
                int rgb = img.getRGB(x, y);
                int l = (((rgb >> 16) & 0xff) * 3 + ((rgb >> 8) & 0xff) * 6 + (rgb & 0xff)) / 10;
                sum += l;
                sq += (long) l * l;
                n++;
            }
        }
        double mean = (double) sum / n;
        return sq / (double) n - mean * mean < 25;
    }

    private static String lastText(JsonArray messages) {
        String text = "";
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if ("user".equals(BackendServer.str(m, "role")) && !"image".equals(BackendServer.str(m, "type"))) {
                text = BackendServer.str(m, "content");
            }
        }
        return text;
    }

    private static BufferedImage lastImage(JsonArray messages) throws IOException {
        BufferedImage img = null;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if ("image".equals(BackendServer.str(m, "type"))) {
                img = image(BackendServer.str(m, "content"));
            }
        }
        return img;
    }

    private static BufferedImage image(String base64) throws IOException {
        if (base64.isEmpty()) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> message(String role, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("role", role);
        m.put("content", content);
        m.put("type", "text");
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
}
