/*
 * Plain data holder that mirrors ConfigItem's nineteen settings with the same field names, so a
 * JSON settings string can be parsed into it and copied field by field into ConfigItem. Each field
 * has one getter and one setter that only read or assign it, with no validation or range checks.
 * Unlike ConfigItem, most fields start at false or 0 rather than at ConfigItem's defaults. Only
 * the three ranging distances have initial values: 50, 180 and 50.
 */
package com.zg.ailookapp.config;

/**
 * APP配置模型
 */
public class ConfigModel {

    /**
     * 是否打开log跟踪
     */
    private boolean isDebugLog;


    /**
     * 是否启用演示模式，启用之后如果识别到人脸或者其他中断会提示打断当前操作
     */
    private boolean isDemoMode;

    /**
     * 是否开启语音播报
     */
    private boolean isVoice;

    /**
     * 语音播报语速
     */
    private int speechRate;

    /**
     * 是否开启场景识别
     */
    private boolean isSceneIdentify;

    /**
     * 视频帧时间间隔单位秒
     */
    private int videoTimeDelay;

    //-------------------------障碍物规避-------------------------------------------

    /**
     * 是否启模块
     */
    private boolean isAvoiding;

    /**
     * 是否启用左右手识别模块
     */
    private boolean isLfetHand;

    /**
     * 是否启用人脸识别模块
     */
    private boolean isFaceDetect;

    /**
     * 是否启用OCR，用于提取更多有用的信息做提醒
     */
    private boolean isOcrDetect;

    /**
     * 障碍物避开距离，识别到距离在这个范围内的小于阈值会提醒
     */
    private int obstacleRange;

    /**
     * 两侧障碍物避开距离，识别到距离在这个范围内的小于阈值会提醒
     */
    private int obstacleSideRange;

    /**
     * 辅助模块是否开启
     */
    private boolean isAssisted;

    /**
     * 是否启用上下驾驶模块
     */
    private boolean isUpDown;

    /**
     * 下驾的湖面深度
     */
    private int bottomRange;

    /**
     * 下驾是的地面高度
     */
    private int topRange;


    /**
     * 测距辅助--间距默认50cm
     */
    private int stepDistance = 50;

    /**
     * 测距辅助--身高默认180cm
     */
    private int heightDistance = 180;

    /**
     * 测距辅助--肩宽默认50cm
     */
    private int shoulderDistance = 50;


    /**
     * Boolean accessors drop the is prefix of the field (field isDebugLog, methods isDebugLog and
     * setDebugLog). JavaBeans-style tools therefore see a property named debugLog, while the field
     * and ConfigItem's JSON key are isDebugLog.
     */
    public boolean isDebugLog() {
        return isDebugLog;
    }

    public void setDebugLog(boolean debugLog) {
        isDebugLog = debugLog;
    }

    public boolean isDemoMode() {
        return isDemoMode;
    }

    public void setDemoMode(boolean demoMode) {
        isDemoMode = demoMode;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    /**
     * Returned as stored and never bounded, so a rate of 0 or a negative rate passes straight
     * through to ConfigItem.speechRate.
     */
    public int getSpeechRate() {
        return speechRate;
    }

    public void setSpeechRate(int speechRate) {
        this.speechRate = speechRate;
    }

    public boolean isSceneIdentify() {
        return isSceneIdentify;
    }

    public void setSceneIdentify(boolean sceneIdentify) {
        isSceneIdentify = sceneIdentify;
    }

    /**
     * Whole seconds, per the field comment; as an int it cannot express a fractional interval, and
     * 0 is accepted.
     */
    public int getVideoTimeDelay() {
        return videoTimeDelay;
    }

    public void setVideoTimeDelay(int videoTimeDelay) {
        this.videoTimeDelay = videoTimeDelay;
    }

    public boolean isAvoiding() {
        return isAvoiding;
    }

    public void setAvoiding(boolean avoiding) {
        isAvoiding = avoiding;
    }

    public boolean isLfetHand() {
        return isLfetHand;
    }

    public void setLfetHand(boolean lfetHand) {
        isLfetHand = lfetHand;
    }

    public boolean isFaceDetect() {
        return isFaceDetect;
    }

    public void setFaceDetect(boolean faceDetect) {
        isFaceDetect = faceDetect;
    }

    public boolean isOcrDetect() {
        return isOcrDetect;
    }

    public void setOcrDetect(boolean ocrDetect) {
        isOcrDetect = ocrDetect;
    }

    /**
     * obstacleRange and obstacleSideRange are plain ints with no unit conversion, so ConfigItem
     * receives them in whatever units the JSON used.
     */
    public int getObstacleRange() {
        return obstacleRange;
    }

    public void setObstacleRange(int obstacleRange) {
        this.obstacleRange = obstacleRange;
    }

    public int getObstacleSideRange() {
        return obstacleSideRange;
    }

    public void setObstacleSideRange(int obstacleSideRange) {
        this.obstacleSideRange = obstacleSideRange;
    }

    public boolean isAssisted() {
        return isAssisted;
    }

    public void setAssisted(boolean assisted) {
        isAssisted = assisted;
    }

    public boolean isUpDown() {
        return isUpDown;
    }

    public void setUpDown(boolean upDown) {
        isUpDown = upDown;
    }

    /**
     * bottomRange and topRange start at 0 here, whereas ConfigItem's defaults are 40 and 100.
     */
    public int getBottomRange() {
        return bottomRange;
    }

    public void setBottomRange(int bottomRange) {
        this.bottomRange = bottomRange;
    }

    public int getTopRange() {
        return topRange;
    }

    public void setTopRange(int topRange) {
        this.topRange = topRange;
    }

    /**
     * stepDistance, heightDistance and shoulderDistance are the only fields with initializers (50,
     * 180, 50). A newly built model reports these values, not 0, until a setter or a parse changes
     * them.
     */
    public int getStepDistance() {
        return stepDistance;
    }

    public void setStepDistance(int stepDistance) {
        this.stepDistance = stepDistance;
    }

    public int getHeightDistance() {
        return heightDistance;
    }

    public void setHeightDistance(int heightDistance) {
        this.heightDistance = heightDistance;
    }

    public int getShoulderDistance() {
        return shoulderDistance;
    }

    public void setShoulderDistance(int shoulderDistance) {
        this.shoulderDistance = shoulderDistance;
    }

    @Override
    public String toString() {
        // Lists the fields in a different order from ConfigItem.getConfigJson and leaves out
        // isDemoMode and isUpDown, so its output differs from the string GlobalSetting writes to
        // the settings file.
        return "{" +
                "isDebugLog:" + isDebugLog +
                ", isVoice:" + isVoice +
                ", speechRate:" + speechRate +
                ", isSceneIdentify:" + isSceneIdentify +
                ", videoTimeDelay:" + videoTimeDelay +
                ", isAvoiding:" + isAvoiding +
                ", obstacleRange:" + obstacleRange +
                ", obstacleSideRange:" + obstacleSideRange +
                ", isAssisted:" + isAssisted +
                ", isLfetHand:" + isLfetHand +
                ", isFaceDetect:" + isFaceDetect +
                ", isOcrDetect:" + isOcrDetect +
                ", bottomRange:" + bottomRange +
                ", topRange:" + topRange +
                ", stepDistance:" + stepDistance +
                ", heightDistance:" + heightDistance +
                ", shoulderDistance:" + shoulderDistance +
                '}';
    }
}
