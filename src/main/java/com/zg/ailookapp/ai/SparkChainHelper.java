/*
 * Wraps the SparkChain SDK for text chat and image-understanding questions, reporting answers and
 * errors through one shared AICallBack. initSDK must succeed first, because setLLMConfig refuses
 * to build models until isAuth is set. A setLLMConfig overload then creates llm, and the overloads
 * without a type also create llmImg; both report to the same llmCallbacks. Each ask method
 * increments userflag and passes it to the SDK as the request tag. onLLMResult uses that tag to
 * drop replies to older questions, then either streams chunks or joins them into returnMsg, state
 * shared by every model and request.
 */
package com.zg.ailookapp.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * SparkChain操作助手
 *
 */
public class SparkChainHelper {
    private final String TAG = "SparkChainHelper";
    /**
     * Model used by askChat, askChatWithHistory, askImage and stop; it is replaced on every
     * setLLMConfig call.
     */
    private LLM llm;
    /**
     * Image-understanding model, set only by the setLLMConfig overloads without a type;
     * askChatWithImageHistory and askImg use it.
     */
    private LLM llmImg;
    //回调处理类
    private AICallBack callBack;
    //是否初始化
    private boolean isAuth = false;
    //问答次数标记
    private int userflag = 0;
    //流式输出(false时拼接发出)
    private boolean piece = false;

    /**
     * Collects the chunks of the current answer when piece is false; it is reset when a new tag
     * arrives and after the answer is delivered.
     */
    private String returnMsg = "";
    //returnMsg所属的问答标记
    private int bufferTag = 0;

    /**
     * Holder is loaded on the first getInstance call, so JVM class initialisation creates the
     * shared instance lazily and once.
     */
    private static class Holder {
        private static final SparkChainHelper instace = new SparkChainHelper();
    }

    public SparkChainHelper() {
    }

    public static SparkChainHelper getInstance() {
        return SparkChainHelper.Holder.instace;
    }

    /**
     * isAuth is true only when the SDK init returns 0, and every setLLMConfig overload checks this
     * flag before building a model.
     */
    public void initSDK(Context context, String appId, String apiKey, String apiSecret) {
        SparkChainConfig config = SparkChainConfig.builder();
        config.appID(appId)
                .apiKey(apiKey)
                .apiSecret(apiSecret)
                .logLevel(1);  // 设置日志等级
        int ret = SparkChain.getInst().init(context, config);
        if (ret == 0) {
            Log.d(TAG, "SDK初始化成功：" + ret);
            isAuth = true;
        } else {
            Log.d(TAG, "SDK初始化失败：其他错误:" + ret);
            isAuth = false;
        }
    }

    //结束
    public void unInit() {
        // With callBack cleared, results or errors that arrive after this are not forwarded,
        // because every callback path checks for null.
        this.callBack = null;
        SparkChain.getInst().unInit();
    }

    //type 0问答 1图片理解
    public void setLLMConfig(@AIType int type, AICallBack callBack) {
        // The callback is stored even when initialisation has not succeeded, so later ask calls
        // can still report their errors to it.
        this.callBack = callBack;
        if (!isAuth) {
            if (callBack != null) {
                callBack.onError(-1, "未初始化");
            }
            return;
        }

        // 配置类LLMConfig
        LLMConfig config = LLMConfig.builder();
        if (type == AIType.image) {
            config.domain("image");
            llm = LLMFactory.imageUnderstanding(config, Memory.windowMemory(5));
        } else {
            config.domain("generalv3.5");
            llm = LLMFactory.textGeneration(config, Memory.windowMemory(5));
        }

        // 设置回调
        llm.registerLLMCallbacks(llmCallbacks);
    }

    /**
     * 图片理解与4.0Ultra文本模型初始化(共用上下文)
     * @param callBack
     *
     */
    public void setLLMConfig(AICallBack callBack) {
        this.callBack = callBack;
        if (!isAuth) {
            if (callBack != null) {
                callBack.onError(-1, "未初始化");
            }
            return;
        }

        // The same Memory instance is passed to both models, so text and image questions share one
        // conversation window.
        Memory memory = Memory.windowMemory(5);

        // 配置类LLMConfig
        LLMConfig config = LLMConfig.builder();
        config.domain("image");
        llmImg = LLMFactory.imageUnderstanding(config, memory);

        // 配置类LLMConfig
        LLMConfig configultra = LLMConfig.builder();
        configultra.domain("4.0Ultra");
        llm = LLMFactory.textGeneration(configultra, memory);

        // 设置回调
        llm.registerLLMCallbacks(llmCallbacks);
        // Both models report to the same llmCallbacks, so the shared userflag filters results from
        // either model.
        llmImg.registerLLMCallbacks(llmCallbacks);
    }

    public void setLLMConfig(AICallBack callBack,boolean piece) {
        // piece is read in onLLMResult for every chunk: true sends each chunk as it arrives, false
        // joins the chunks into one message.
        this.piece = piece;
        setLLMConfig(callBack);
    }

    public boolean isPiece() {
        return piece;
    }

    /**
     * 提问
     *
     * @param question
     *
     */
    public void askChat(String question) {
        if (llm == null) {
            if (this.callBack != null) {
                this.callBack.onError(-1, "未设置模型!");
            }
            return;
        }

        // The pre-incremented userflag becomes the request tag, so onLLMResult ignores any earlier
        // question that is still answering.
        int ret = llm.arun(question, ++userflag);
        if (ret != 0) {
            if (this.callBack != null) {
                this.callBack.onError(ret, "提问失败");
            }
        }
    }

    /**
     * 提问(携带上下文)
     *
     * @param question
     *
     */
    public void askChatWithHistory(String question) {
        if (llm == null) {
            if (this.callBack != null) {
                this.callBack.onError(-1, "未设置模型!");
            }
            return;
        }

        // Uses the same tagging as askChat, but the question is sent through arunWithJson.
        int ret = llm.arunWithJson(question, ++userflag);
        if (ret != 0) {
            if (this.callBack != null) {
                this.callBack.onError(ret, "提问失败");
            }
        }
    }

    /**
     * 提问(携带上下文)
     *
     * @param question
     *
     */
    public void askChatWithImageHistory(String question) {
        if (llmImg == null) {
            if (this.callBack != null) {
                this.callBack.onError(-1, "未设置模型!");
            }
            return;
        }

        // Sent to llmImg rather than llm, so a setLLMConfig overload without a type must have run
        // first.
        int ret = llmImg.arunWithJson(question, ++userflag);
        if (ret != 0) {
            if (this.callBack != null) {
                this.callBack.onError(ret, "提问失败");
            }
        }
    }

    /**
     * 带图片理解(的提问)
     *
     * @param question
     * @param imgPath
     *
     */
    public void askImageToPath(String question, String imgPath) {
        byte[] image = null;
        // A null or empty path skips the read, so askImage falls back to a text-only question.
        if (imgPath != null && !"".equals(imgPath)) {
            image = readFileByBytes(imgPath);
        }

        askImage(question, image);
    }

    /**
     * 带图片理解(的提问)
     *
     * @param question
     * @param img
     *
     */
    public void askImageToBitmap(String question, Bitmap img) {
        // The Bitmap is converted to PNG bytes and then takes the same path as an image read from
        // a file.
        askImage(question, bitmapToByteArray(img));
    }

    /**
     * 带图片理解(的提问)
     *
     * @param question
     * @param image
     *
     */
    public void askImage(String question, byte[] image) {
        if (llm == null) {
            if (this.callBack != null) {
                this.callBack.onError(-1, "未设置模型!");
            }
            return;
        }

        int ret = -1;
        // flag and userflag hold the same value here, so both arun branches carry the current tag.
        int flag = ++userflag;
        if (image != null) {
            // History is cleared before an image question, so the model's context starts from this
            // picture and not from earlier turns.
            llm.clearHistory();
            ret = llm.arun(question, image, userflag);
        } else {
            ret = llm.arun(question, flag);
        }

        if (ret != 0) {
            if (this.callBack != null) {
                this.callBack.onError(ret, "提问失败");
            }
        }
    }

    /**
     * 带图片理解(的提问)
     *
     * @param question
     * @param image
     *
     */
    public void askImg(String question, byte[] image) {
        if (llmImg == null) {
            if (this.callBack != null) {
                this.callBack.onError(-1, "未设置模型!");
            }
            return;
        }

        int ret = -1;
        int flag = ++userflag;
        if (image != null) {
            // Like askImage, an image question clears llmImg's history before it is sent.
            llmImg.clearHistory();
            ret = llmImg.arun(question, image, userflag);
        } else {
            ret = llmImg.arun(question, flag);
        }

        if (ret != 0) {
            if (this.callBack != null) {
                this.callBack.onError(ret, "提问失败");
            }
        }
    }

    /**
     * 读取图片文件
     *
     * @param path
     * @return
     *
     */
    private byte[] readFileByBytes(String path) {
        // Returns null when the file cannot be opened or read, and the question is then sent
        // without an image.
        byte[] buffer = null;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            Log.e("AEE", "readFileByBytes:" + e.toString());
        }

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            // Copies the file in 1024-byte chunks until read returns -1 at end of file.
            while ((n = fs.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fs.close();
            buffer = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * Bitmap转字节
     *
     * @param bitmap
     * @return
     */
    public byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 20 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 20, baos);
        return baos.toByteArray();
    }

    /**
     * 回调类
     */
    LLMCallbacks llmCallbacks = new LLMCallbacks() {
        // 获取文本回调

        /**
         * @param result
         * @param usrTag 用户自定义标识 开发者自己决策
         */
        @Override
        public void onLLMResult(LLMResult result, Object usrTag) {
            // Drops chunks tagged with an older question. Example: after a question tagged 3 and
            // then one tagged 4, any further tag-3 chunks return here.
            if (userflag != (int) usrTag) return; //说明有新的问题,userflag重新赋值了;
            // A new tag starts an empty buffer, so text left over from an unfinished earlier
            // answer is not prepended.
            if (bufferTag != (int) usrTag) {
                returnMsg = "";
                bufferTag = (int) usrTag;
            }

            String content = result.getContent();
            int status = result.getStatus(); //获取大模型生成进程中的状态标识
            Log.e(TAG, "onLLMResult---  status：" + status + "  content:" + content);
            //根据用户自定义标识 追加解析思路;
            Log.d(TAG, "用户自定义标识:" + usrTag);

            // Statuses 0 and 1 are partial chunks; any other status is handled as the end of the
            // answer.
            if (status == 1 || status == 0) { // 0:开始标识; 1:中间标识; 2:结束标识;
                if (piece && callBack != null && content != null) {      //流式发出
                    // In streaming mode the userTag argument carries the status instead of the
                    // request tag, so the listener sees 0, 1 or the final status with each chunk.
                    callBack.onSuccess(content, status);
                } else if (content != null) {        //拼接发出
                    // Example: chunks "A" (status 0), "B" (1) and "C" (2) make returnMsg "AB" here
                    // and "ABC" at the end, delivered once with the request tag.
                    returnMsg += content;
                }
            } else {
                if (piece && callBack != null && content != null) {      //结束
                    callBack.onSuccess(content, status);
                } else {        //拼接发出
                    if (content != null) {
                        returnMsg += content;
                    }
                    if (callBack != null && !piece) {
                        callBack.onSuccess(returnMsg, usrTag);
                        // The buffer is reset after delivery, so the next answer starts empty.
                        returnMsg = "";      //结束后清除
                    }
                }
            }
        }

        // 大模型服务事件回调
        @Override
        public void onLLMEvent(LLMEvent event, Object usrContext) {
            Log.d(TAG, "onLLMEvent: " + event.getEventID() + " " + event.getEventMsg());
        }

        // 错误回调,如果出错可以在此记录错误信息，方便排查问题
        @Override
        public void onLLMError(LLMError error, Object usrContext) {
            Log.e(TAG, "onLLMError:" + error.getErrCode() + "  errDesc:" + error.getErrMsg());
            if (callBack != null) {
                // SDK errors pass through with the SDK's own code and message, unlike the -1 codes
                // used for the local checks.
                callBack.onError(error.getErrCode(), error.getErrMsg());
            }
        }

    };

    /**
     * 停止当前文本模型的输出
     *
     */
    public void stop() {
        // Only llm is stopped, so an answer in progress on llmImg is not affected by this call.
        if (llm == null) {
            Log.e(TAG, "startChat failed,please setLLMConfig before!");
            return;
        }
        this.llm.stop();
    }
}
