/*
 * Holds process-wide flags and paths under a zgDir folder on external storage and manages two
 * files there: the settings file and a cached device id. getSetting reads the settings text and,
 * when that text is empty, seeds the file from ConfigItem's current values. It then pushes the
 * text into ConfigItem, so after each call ConfigItem reflects the file. getDeviceId uses the
 * cached id first, then ANDROID_ID, then a random UUID, and writes the result back to the cache.
 */
package com.zg.ailookapp.config;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.store.FileIOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.UUID;

public class GlobalSetting {
    /**
     * 是否调试模式
     */
    public static boolean isDebug = true;

    /**
     * Computed once when the class loads, and every path below is built from it, so changing it
     * moves all of them.
     */
    public static String sdDir = Environment.getExternalStorageDirectory().getPath() + "/zgDir/";
    private static final String settingFile = sdDir + "setting.txt";

    //xunfei配置
    public static final String XF_APPID = "YOUR_XF_APPID";
    public static final String XF_APISECRET = "YOUR_XF_APISECRET";
    public static final String XF_APIKEY = "YOUR_XF_APIKEY";


    private static final String ID_CACHE_FILE = sdDir + "android_id.txt";

    public static final String FaceDir = sdDir + "/HrFace/";

    /**
     * OpenCV初始化状态
     */
    public static boolean openCVInit = false;

    /**
     * 获取配置文件,没取到，或者没有初始化返回初始化内容
     */
    public static String getSetting() {

        // An empty result is treated like a missing file: the defaults are written back so that
        // the next call finds them.
        String configStr = FileIOUtils.readFile2String(settingFile);
        if (StringUtils.isEmpty(configStr)) {
            configStr = ConfigItem.getConfigJson();
            setSetting(configStr);
        }
        // Runs for both the file text and the seeded defaults; in the seeded case it reassigns the
        // values the fields already hold.
        ConfigItem.setConfig(configStr);
        return configStr;
    }

    /**
     * 设置配置信息
     */
    public static void setSetting(String jsonData) {

        FileIOUtils.writeFileFromString(settingFile, jsonData);
    }

    /**
     * 获取设备ID，先从文件中读取，如果失败用ANDROID_ID，如果也失败了否则生成随机字符串
     */
    public static String getDeviceId(Context context) {
        try {
            File cachedIdFile = new File(ID_CACHE_FILE);
            String deviceId = readDeviceId(cachedIdFile);
            if (TextUtils.isEmpty(deviceId)) {
                String androidId = getAndroidId(context);
                if (TextUtils.isEmpty(androidId)) {
                    // Hyphens are stripped, so the 36-character UUID string becomes 32 hex
                    // characters.
                    deviceId = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    deviceId = androidId;
                }
            }
            try {
                // Runs even when the id came from the cache, writing the same bytes again; a write
                // failure is only printed and the id is still returned.
                writeDeviceId(deviceId, cachedIdFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return deviceId;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any other failure gives an empty id; a failed cache write still returns the id.
        return "";
    }

    private static String readDeviceId(File deviceIdFile) {
        try {
            RandomAccessFile raf = new RandomAccessFile(deviceIdFile, "r");
            // Reads the whole file, with its length cast to int. A missing file throws inside the
            // try, so the method returns an empty string.
            byte[] idBytes = new byte[(int) raf.length()];
            raf.readFully(idBytes);
            raf.close();
            // The bytes are returned unchanged, so any trailing newline in the file becomes part
            // of the id.
            return new String(idBytes, Charset.defaultCharset());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void writeDeviceId(String deviceId, File deviceIdFile) throws IOException {
        if (deviceIdFile.exists()) {
            deviceIdFile.deleteOnExit();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(deviceIdFile);
        fileOutputStream.write(deviceId.getBytes(Charset.defaultCharset()));
        fileOutputStream.close();
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
