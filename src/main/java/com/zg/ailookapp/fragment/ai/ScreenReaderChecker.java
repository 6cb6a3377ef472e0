/*
 * Reports whether any enabled accessibility service matches one of five known screen-reader
 * component strings, by reading the secure setting and scanning its entries.
 */
package com.zg.ailookapp.fragment.ai;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class ScreenReaderChecker {
    /**
     * 检查已开启的无障碍服务中是否包含已知的读屏服务
     */
    public static boolean isAccessibilityEnabled(Context context) {
        final String SERVICE_NAME = "com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService";
        final String SERVICE_NAME1 = "com.google.android.marvin.talkback/.TalkBackService";
        final String SERVICE_BYHD = "com.bjbyhd.screenreader_huawei.ScreenReaderService";
        final String SERVICE_TBACK = "com.android.tback/com.google.android.marvin.talkback.TalkBackService";
        final String SERVICE_DM = "com.dianming.phoneapp/com.dianming.phoneapp.MyAccessibilityService";
        // The setting holds a colon-separated list of component names; when it is null, the scan
        // is skipped and the result is false.
        String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingValue != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(settingValue);

            while (splitter.hasNext()) {
                String componentNameString = splitter.next();
                Log.i("ScreenReaderChecker", "isAccessibilityEnabled: "+componentNameString+"\t ");
                // Uses a substring match, so any entry that contains a listed string counts,
                // including the string written without a slash; the first match ends the scan.
                if (componentNameString.contains(SERVICE_NAME) || componentNameString.contains(SERVICE_NAME1) || componentNameString.contains(SERVICE_BYHD) || componentNameString.contains(SERVICE_TBACK) || componentNameString.contains(SERVICE_DM)) {
                    return true;
                }
            }
        }

        return false;
    }

}
