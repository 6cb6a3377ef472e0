/*
 * Bound service that takes commands through a Messenger: a client binds, gets the Messenger's
 * binder from onBind and sends a Message whose what is MSG_START, and the main-looper handler then
 * starts a new AsrKwsThread. The static phrase arrays and isExist2Array let callers match
 * recognized text by exact string comparison.
 */
package com.zg.ailookapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.qualara.commoncore.log.Logger;
import com.qualara.commoncore.log.XLogUtils;

public class AssistantService extends Service {
    private static final String TAG = "AssistantService";

    public static final int MSG_START = 1;

    public static final String[] wakeup = {"你好小路", "小路小路"};
    public static final String[] exitArray = {"退出", "再见", "关闭"};
    public static final String[] hiArray = {"你好", "hello", "Hello", "你好啊", "嗨", "hi"};
    public AssistantService() {
    }


    /**
     * Runs on the main looper, so handleMessage is called on the UI thread; every MSG_START starts
     * another thread, and other codes are consumed with no effect.
     */
    Handler incomingHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Log.v("MsgService", "Message received");
            switch (message.what) {
                case MSG_START:
                    XLogUtils.i(TAG, "asr服务启动");
                    new AsrKwsThread().start();
                    break;
            }
            return true;
        }
    });

    final Messenger mMessenger = new Messenger(incomingHandler);

    /**
     * 当客户端调用 bindService() 时，系统调用此方法
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "onBind");
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 判断关键词是否存在于数组中
     */
    public static Boolean isExist2Array(String keyword, String[] sourceArray) {
        // Matching is exact and case-sensitive: "Hello" is found in hiArray but "HELLO" is not; a
        // null keyword returns false.
        for (String s : sourceArray) {
            if (s.equals(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class AsrKwsThread extends Thread {
        @Override
        public void run() {
        }
    }
}
