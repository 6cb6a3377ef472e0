// Stand-in for iFlytek MSC (com.iflytek.cloud): the SDK's one utility object, made with the app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /**
     * Only the parameter string is kept here, whereas the real call also initialises MSC with it.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        for (String kv : params.split(",")) {
            if (kv.startsWith(key + "=")) {
                return kv.substring(key.length() + 1);
            }
        }
        return null;
    }
}
