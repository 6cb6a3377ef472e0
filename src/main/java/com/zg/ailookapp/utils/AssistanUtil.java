/*
 * Keeps one process-wide Messenger binding to the assistant service in static fields.
 * startAssistantService binds through the given activity. Once the connection arrives, the
 * Messenger is stored, the bound flag is set and message type 1 is sent at once.
 * sendToAssistantService forwards messages only while bound, and stopAssistantService unbinds and
 * clears the flags.
 */
package com.zg.ailookapp.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.qualara.commoncore.base.Utils;
import com.qualara.commoncore.log.Logger;
import com.zg.ailookapp.service.AssistantService;

public class AssistanUtil {
    private static Messenger mService;
    private static boolean mBound;
    /**
     * Set as soon as a bind is requested, before any connection arrives, so a pending bind can
     * still be unbound.
     */
    private static boolean mBindRequested;
    private static final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            mBound = true;
            Logger.i("AssistantService", "connected is true");
            sendToAssistantService(1);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
            mBound = false;
            Logger.i("AssistantService", "Disconnected!");
        }
    };
    public static void sendToAssistantService(int msgType) {
        Log.d("lfntest","sendToAssistant："+mBound);
        // Messages sent before the connection arrives or after unbinding are dropped without
        // error.
        if (!mBound)
            return;
        // The type travels in the what field; arg1 and arg2 are both 0.
        Message msg = Message.obtain(null, msgType, 0, 0);
        try {
            mService.send(msg);
            Logger.i("lfntest","sendToAssistantService:" + msgType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动语音助手服务
     */
    public static void startAssistantService(Activity activity) {
        Log.d("lfntest","语音助手服务开启："+mBound);
        if (!mBound) {
            Intent intent = new Intent(Utils.getApp(),AssistantService.class);
            activity.bindService(intent, mConnection,
                    Context.BIND_AUTO_CREATE);
            mBindRequested = true;
        }
    }

    public static void stopAssistantService(Activity activity) {
        Log.d("lfntest","语音助手服务停止："+mBound);
        if (mBound || mBindRequested) {
            mBindRequested = false;
            activity.unbindService(mConnection);
            // mService is not cleared here, but with mBound false sendToAssistantService no longer
            // uses it.
            mBound = false;
        }
    }
}
