/*
 * Initialises text-to-speech, the HTTP client and the SparkChain dictation stack as one task step
 * that runs on a background thread. getThreadType marks the step ASYNC and getName gives its
 * label. The Application passed to the constructor is kept for the two speech SDK calls.
 */
package com.zg.ailookapp.utils.task;

import android.app.Application;

import com.qualara.smoothhttp.SmoothHttp;
import com.qualara.smoothhttp.entity.NullDataValue;
import com.xuexiang.xtask.api.step.SimpleTaskStep;
import com.xuexiang.xtask.core.ThreadType;
import com.example.libasr.IatSparkUtils;
import com.zg.ailookapp.ai.SparkChainHelper;
import com.zg.ailookapp.config.GlobalSetting;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiConverter;
import com.zg.ailookapp.utils.TTSHelper;

public class AsyncInitTask extends SimpleTaskStep {

    private final Application mApplication;

    public AsyncInitTask(Application application) {
        mApplication = application;
    }

    @Override
    public void doTask() throws Exception {
        TTSHelper.getInstance().init();//TTS文字转语音初始化

        /*网络请求初始化*/
        SmoothHttp.getInstance()
                .init(Api.baseUrl)
                .globalConfig().defaultValue(new NullDataValue().defString(""))
                .connectTimeout(30)
                .readTimeout(30)
                .writeTimeout(30)
                .debug(GlobalSetting.isDebug)
                .convert(ApiConverter.class);

        /*SparkChain 语音听写*/
        SparkChainHelper.getInstance().initSDK(mApplication, "YOUR_APP_ID", "YOUR_API_KEY","YOUR_API_SECRET");
        // Runs only after SparkChainHelper.initSDK has returned; an exception from any call in
        // doTask propagates out of the step.
        IatSparkUtils.getInstance().init(mApplication);

    }

    @Override
    public ThreadType getThreadType() {
        // ASYNC lets the task runner execute doTask off the calling thread.
        return ThreadType.ASYNC;
    }

    @Override
    public String getName() {
        return "AsyncInitTask";
    }
}
