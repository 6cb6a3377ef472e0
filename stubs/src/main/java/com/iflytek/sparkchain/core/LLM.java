// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): a chat model that answers by quoting the question.
package com.iflytek.sparkchain.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests are accepted synchronously (0 or an error code) and answered on a worker thread, like
 * the real SDK. Each answer comes as one LLMResult with status 2.
 */
public class LLM {
    private final LLMConfig config;
    private final Memory memory;
    private final boolean imageModel;
    private final AtomicInteger generation = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SparkChain-LLM");
        t.setDaemon(true);
        return t;
    });
    private volatile LLMCallbacks callbacks;

    LLM(LLMConfig config, Memory memory, boolean imageModel) {
        this.config = config;
        this.memory = memory;
        this.imageModel = imageModel;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int arun(String question, Object usrTag) {
        return arun(question, null, usrTag);
    }

    public int arun(String question, byte[] image, Object usrTag) {
        if (!SparkChain.getInst().isInited()) {
            return SparkChain.ERR_NOT_INIT;
        }
        if (question == null || question.trim().isEmpty()) {
            return SparkChain.ERR_INVALID_PARAM;
        }
        String imageNote = image == null || image.length == 0 ? null : "the image (" + image.length + " bytes)";
        int gen = generation.get();
        // The image bytes are never examined, and only their length reaches the answer. The answer
        // is always one status-2 result with no status-0 or status-1 pieces before it, while
        // SparkChain streams generated text in parts. onLLMEvent is never called.
        worker.execute(() -> {
            String answer = compose(question, imageNote, memory == null ? 0 : memory.size() * 2);
            if (memory != null) {
                memory.add(question, answer);
            }
            deliver(gen, answer, usrTag);
        });
        return 0;
    }

    /**
     * json holds the whole conversation: either a message array or a request object with
     * payload.message.text. Each message has role, content and an optional type ("image" for a
     * base64 picture). The last user text is answered; the rest counts as context.
     */
    public int arunWithJson(String json, Object usrTag) {
        if (!SparkChain.getInst().isInited()) {
            return SparkChain.ERR_NOT_INIT;
        }
        if (json == null || json.trim().isEmpty()) {
            return SparkChain.ERR_INVALID_PARAM;
        }
        int gen = generation.get();
        worker.execute(() -> {
            String question = null;
            String imageNote = null;
            int context = 0;
            try {
                JSONArray messages = messagesOf(json);
                int last = -1;
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    if ("image".equals(m.optString("type"))) {
                        imageNote = "the image";
                    } else if ("user".equals(m.optString("role"))) {
                        last = i;
                    }
                }
                if (last >= 0) {
                    question = messages.getJSONObject(last).optString("content");
                    context = last;
                }
            } catch (JSONException e) {
                error(gen, SparkChain.ERR_INVALID_PARAM, "invalid request json: " + e.getMessage(), usrTag);
                return;
            }
            if (question == null || question.trim().isEmpty()) {
                error(gen, SparkChain.ERR_INVALID_PARAM, "no user question in request json", usrTag);
                return;
            }
            deliver(gen, compose(question, imageNote, context), usrTag);
        });
        return 0;
    }

    public void clearHistory() {
        if (memory != null) {
            memory.clear();
        }
    }

    /** Drops the answers of all requests made so far that have not been delivered yet. */
    public void stop() {
        generation.incrementAndGet();
    }

    private static JSONArray messagesOf(String json) throws JSONException {
        Object root = new JSONTokener(json).nextValue();
        if (root instanceof JSONArray) {
            return (JSONArray) root;
        }
        if (!(root instanceof JSONObject)) {
            throw new JSONException("expected a JSON object or array");
        }
        return ((JSONObject) root).getJSONObject("payload").getJSONObject("message").getJSONArray("text");
    }

    private String compose(String question, String imageNote, int contextMessages) {
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(config == null || config.domain == null ? "default" : config.domain).append("] ");
        if (imageNote != null) {
            sb.append("About ").append(imageNote).append(": ");
        } else if (imageModel) {
            sb.append("About the earlier image: ");
        }
        sb.append("you asked \"").append(question.trim()).append("\".");
        if (contextMessages > 0) {
            sb.append(" (").append(contextMessages).append(" earlier message(s) in context)");
        }
        return sb.toString();
    }

    private void deliver(int gen, String answer, Object usrTag) {
        LLMCallbacks cb = callbacks;
        if (cb != null && gen == generation.get()) {
            cb.onLLMResult(new LLMResult(answer, 2), usrTag);
        }
    }

    private void error(int gen, int code, String msg, Object usrTag) {
        LLMCallbacks cb = callbacks;
        if (cb != null && gen == generation.get()) {
            cb.onLLMError(new LLMError(code, msg), usrTag);
        }
    }
}
