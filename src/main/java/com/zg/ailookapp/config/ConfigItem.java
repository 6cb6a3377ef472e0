/*
 * Holds the app's runtime settings as mutable static fields with hard-coded defaults, shared by
 * every reader in the process. setConfig parses a JSON string into a ConfigModel and copies each
 * of its nineteen values across. getConfigJson turns the current values back into a JSON-like
 * string, and GlobalSetting.getSetting uses both to load the settings file or seed it with these
 * defaults. The fields are assigned one at a time with no locking, so a reader on another thread
 * can see some new and some old values while setConfig runs.
 */
package com.zg.ailookapp.config;

import com.qualara.commoncore.GsonUtils;

public class ConfigItem {

    /**
     * 是否打开log跟踪
     */
    public static boolean isDebugLog = true;

    /**
     * 是否启用演示模式，启用之后如果识别到人脸或者其他中断会提示打断当前操作
     */
    public static boolean isDemoMode = true;

    /**
     * 是否开启语音播报
     */
    public static boolean isVoice = true;

    /**
     * 语音播报语速
     */
    public static int speechRate = 13;

    /**
     * 是否开启场景识别
     */
    public static boolean isSceneIdentify = true;

    /**
     * 视频帧时间间隔单位秒
     */
    public static int videoTimeDelay = 3;

    //-------------------------障碍物规避-------------------------------------------

    /**
     * 是否启模块
     */
    public static boolean isAvoiding = true;

    /**
     * 是否启用左右手识别模块
     */
    public static boolean isLfetHand = true;

    /**
     * 是否启用人脸识别模块
     */
    public static boolean isFaceDetect = true;

    /**
     * 是否启用OCR，用于提取更多有用的信息做提醒
     */
    public static boolean isOcrDetect = false;

    /**
     * 障碍物避开距离，识别到距离在这个范围内的小于阈值会提醒
     */
    public static int obstacleRange = 100;

    /**
     * 两侧障碍物避开距离，识别到距离在这个范围内的小于阈值会提醒
     */
    public static int obstacleSideRange = 30;

    /**
     * 辅助模块是否开启
     */
    public static boolean isAssisted = true;

    /**
     * 是否启用上下驾驶模块
     */
    public static boolean isUpDown = true;

    /**
     * 下驾的湖面深度
     */
    public static int bottomRange = 40;

    /**
     * 下驾是的地面高度
     */
    public static int topRange = 100;


    /**
     * 测距辅助--间距默认50cm
     */
    public static int stepDistance = 50;

    /**
     * 测距辅助--身高默认180cm
     */
    public static int heightDistance = 180;

    /**
     * 测距辅助--肩宽默认50cm
     */
    public static int shoulderDistance = 50;


    /**
     * Overwrites every static field, with no range checks, so a negative obstacleRange or
     * speechRate is taken as is. A key missing from the JSON gives whatever ConfigModel holds for
     * it, not the value this class held before. With a parser that leaves absent fields alone, a
     * JSON without isVoice sets isVoice to false, and one without stepDistance gives 50.
     */
    public static void setConfig(String jsonData) {

        // config is used at once, so a parse that yields null makes the next line throw
        // NullPointerException.
        ConfigModel config = GsonUtils.fromJson(jsonData, ConfigModel.class);
        //App配置
        isDebugLog = config.isDebugLog();
        isDemoMode = config.isDemoMode();
        isVoice = config.isVoice();
        speechRate = config.getSpeechRate();
        isSceneIdentify = config.isSceneIdentify();
        videoTimeDelay = config.getVideoTimeDelay();

        //障碍物规避设置
        isAvoiding = config.isAvoiding();
        isLfetHand = config.isLfetHand();
        isFaceDetect = config.isFaceDetect();
        isOcrDetect = config.isOcrDetect();
        obstacleRange = config.getObstacleRange();
        obstacleSideRange = config.getObstacleSideRange();

        //辅助模块
        isAssisted = config.isAssisted();
        isUpDown = config.isUpDown();
        bottomRange = config.getBottomRange();
        topRange = config.getTopRange();

        //测距辅助
        stepDistance = config.getStepDistance();
        heightDistance = config.getHeightDistance();
        shoulderDistance = config.getShoulderDistance();

    }

    public static String getConfigJson() {
        // Keys are the exact field names, matching ConfigModel's fields one for one so that a
        // field-based parse can map them back. Keys and values are unquoted. With the defaults the
        // string begins {isDebugLog:true, isDemoMode:true, isVoice:true, speechRate:13, and ends
        // shoulderDistance:50}.
        return "{isDebugLog:" + isDebugLog + ", isDemoMode:" + isDemoMode + ", isVoice:" + isVoice + ", speechRate:" + speechRate + ", isSceneIdentify:"
                + isSceneIdentify + ", videoTimeDelay:" + videoTimeDelay + ", isAvoiding:" + isAvoiding + ", isLfetHand:" + isLfetHand + ", isFaceDetect:" + isFaceDetect + ", isOcrDetect:"
                + isOcrDetect + ", obstacleRange:" + obstacleRange + ", obstacleSideRange:" + obstacleSideRange + ", isAssisted:" + isAssisted + ", isUpDown:"
                + isUpDown + ", bottomRange:" + bottomRange + ", topRange:" + topRange + ", stepDistance:" + stepDistance + ", heightDistance:"
                + heightDistance + ", shoulderDistance:" + shoulderDistance + "}";
    }

}
