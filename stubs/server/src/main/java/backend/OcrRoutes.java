// Stand-in for the app's backend, written for this project: text recognition, handing the image on to the
// host's tesseract-ocr (Simplified Chinese and English); the models it offers are tesseract's languages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OcrRoutes {

    private OcrRoutes() {
    }

    /** The recognition models: name shown to the user, Type sent back, tesseract's languages. */
    private static final String[][] MODELS = {
            {"通用文字识别（中英）", "0", "chi_sim+eng"},
            {"英文识别", "1", "eng"},
    };

    static void install(BackendServer s) {
        s.route("api/AI/GetTextRecognitionModel", r -> {
            s.auth(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] m : MODELS) {
                Map<String, Object> model = new LinkedHashMap<>();
                model.put("companyNumber", m[0]);
                model.put("type", Integer.parseInt(m[1]));
                out.add(model);
            }
            return out;
        });
        // Body: {"image": Base64}; obj is the result as a JSON string: the recognised lines as
        // words_block_list with tesseract's confidence (0..1). No token is sent (Api.ImageToTxt).
        s.route("api/Robot/ImageToTxt", r -> {
            String image = r.str("image").isEmpty() ? r.q("image") : r.str("image");
            if (image.isEmpty()) {
                throw BackendServer.fail("请上传图片");
            }
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (Map.Entry<String, Double> line : lines(decode(image), "chi_sim+eng").entrySet()) {
                Map<String, Object> block = new LinkedHashMap<>();
                block.put("words", line.getKey());
                block.put("confidence", line.getValue());
                blocks.add(block);
            }
            return s.gson.toJson(Map.of("result", Map.of("words_block_list", blocks)));
        });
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
            answer.put("content", recognise(decode(image), language(r.q("Type"))));
            return List.of(answer);
        });
    }

    /** tesseract's languages for the model Type (the first model for an unknown one). */
    private static String language(String type) {
        for (String[] m : MODELS) {
            if (m[1].equals(type)) {
                return m[2];
            }
        }
        return MODELS[0][2];
    }

    private static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
    }

    /** tesseract's text for the image, with its line breaks kept and blank lines dropped. */
    static String recognise(byte[] image) throws Exception {
        return recognise(image, MODELS[0][2]);
    }

    static String recognise(byte[] image, String languages) throws Exception {
        return tesseract(image, languages, "txt").replaceAll("\\n\\s*\\n", "\n").trim();
    }

    /** Each recognised line with the mean confidence (0..1) of its words, from tesseract's TSV. */
    static Map<String, Double> lines(byte[] image, String languages) throws Exception {
        Map<String, StringBuilder> text = new LinkedHashMap<>();
        Map<String, double[]> conf = new LinkedHashMap<>();
        BufferedReader tsv = new BufferedReader(new StringReader(tesseract(image, languages, "tsv")));
        tsv.readLine();
        for (String row; (row = tsv.readLine()) != null; ) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !"5".equals(c[0]) || c[11].isBlank()) {
                continue;
            }
            String key = c[2] + "." + c[3] + "." + c[4];
            StringBuilder line = text.computeIfAbsent(key, k -> new StringBuilder());
            // Latin words are spaced, Chinese characters are not.
            if (line.length() > 0 && line.charAt(line.length() - 1) < 128 && c[11].charAt(0) < 128) {
                line.append(' ');
            }
            line.append(c[11]);
            double[] sum = conf.computeIfAbsent(key, k -> new double[2]);
            sum[0] += Double.parseDouble(c[10]) / 100;
            sum[1]++;
        }
        Map<String, Double> out = new LinkedHashMap<>();
        text.forEach((k, v) -> out.put(v.toString(), conf.get(k)[0] / conf.get(k)[1]));
        return out;
    }

    private static String tesseract(byte[] image, String languages, String format) throws Exception {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            List<String> cmd = new ArrayList<>(List.of("tesseract", in.getPath(), "stdout", "-l", languages));
            if (format.equals("tsv")) {
                cmd.add("tsv");
            }
            Process p = new ProcessBuilder(cmd)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out;
            try (InputStream is = p.getInputStream()) {
                out = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (p.waitFor() != 0) {
                throw BackendServer.fail("图片无法识别");
            }
            return out;
        } finally {
            in.delete();
        }
    }
}
