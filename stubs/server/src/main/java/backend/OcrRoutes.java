// Stand-in for the app's backend, written for this project: text recognition, handing the image on to the
// host's tesseract-ocr (Simplified Chinese and English).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OcrRoutes {

    private OcrRoutes() {
    }

    static void install(BackendServer s) {
        // Body: the chat messages (ImageMessage) with the picture as a Base64 "image" message; the
        // answer is one assistant message holding the recognised text.
        s.route("api/AI/GetTextRecognition", r -> {
            s.auth(r);
            String image = null;
            JsonElement body = JsonParser.parseString(r.raw.isEmpty() ? "[]" : r.raw);
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject();
                    if ("image".equals(BackendServer.str(m, "type"))) {
                        image = BackendServer.str(m, "content");
                    }
                }
            }
            if (image == null || image.isEmpty()) {
                throw BackendServer.fail("请上传图片");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("role", "assistant");
            answer.put("type", "text");
            answer.put("content", recognise(Base64.getMimeDecoder().decode(image.replaceFirst("^data:[^,]*,", ""))));
            return List.of(answer);
        });
    }

    /** tesseract's text for the image, with its line breaks kept and blank lines dropped. */
    static String recognise(byte[] image) throws Exception {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out;
            try (InputStream is = p.getInputStream()) {
                out = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (p.waitFor() != 0) {
                throw BackendServer.fail("图片无法识别");
            }
            return out.replaceAll("\\n\\s*\\n", "\n").trim();
        } finally {
            in.delete();
        }
    }
}
