/*
 * Mutable settings bean holding speech rate, feature switches and alert options as plain ints and
 * booleans, with a toString that prints all eleven fields. No value is range-checked, so whatever
 * a setter receives is stored.
 */
package com.zg.ailookapp.model;

public class ParamBean {
    /**
     * Ints default to 0 and flags to false until a setter runs.
     */
    private int speechRate;//语音速度
    private boolean isSceneIdentify; //场景模式
    private int sceneTimeDelay;//场景语音播报间隔
    private boolean isLeftHand; //左利手，左手拿杖 (true)，右利手，右手拿杖(false)
    private boolean isFaceDetect;//人脸识别
    private boolean isOcrDetect;//OCR
    private boolean isAvoidingTip;//防撞实时语音
    private boolean isDirectionTip;//方位语音提示
    /**
     * obstacleType, topRange and locDirStyle are raw ints; their allowed values are not defined
     * here.
     */
    private int obstacleType;//前方障碍报警类型
    private int topRange;//顶部障碍物报警检测范围
    private int locDirStyle;//方向语音播报风格

    public int getSpeechRate() {
        return speechRate;
    }

    public void setSpeechRate(int speechRate) {
        this.speechRate = speechRate;
    }

    /**
     * Boolean accessors follow an isIsX and setIsX pattern that repeats the field's own is prefix;
     * the direction-tip flag below uses isDirectionTip and setDirectionTip instead.
     */
    public boolean isIsSceneIdentify() {
        return isSceneIdentify;
    }

    public void setIsSceneIdentify(boolean isSceneIdentify) {
        this.isSceneIdentify = isSceneIdentify;
    }

    public int getSceneTimeDelay() {
        return sceneTimeDelay;
    }

    public void setSceneTimeDelay(int sceneTimeDelay) {
        this.sceneTimeDelay = sceneTimeDelay;
    }

    public boolean isIsLeftHand() {
        return isLeftHand;
    }

    public void setIsLeftHand(boolean isLeftHand) {
        this.isLeftHand = isLeftHand;
    }

    public boolean isIsFaceDetect() {
        return isFaceDetect;
    }

    public void setIsFaceDetect(boolean isFaceDetect) {
        this.isFaceDetect = isFaceDetect;
    }

    public boolean isIsOcrDetect() {
        return isOcrDetect;
    }

    public void setIsOcrDetect(boolean isOcrDetect) {
        this.isOcrDetect = isOcrDetect;
    }

    public boolean isIsAvoidingTip() {
        return isAvoidingTip;
    }

    public void setIsAvoidingTip(boolean isAvoidingTip) {
        this.isAvoidingTip = isAvoidingTip;
    }

    public int getObstacleType() {
        return obstacleType;
    }

    public void setObstacleType(int obstacleType) {
        this.obstacleType = obstacleType;
    }

    public int getTopRange() {
        return topRange;
    }

    public void setTopRange(int topRange) {
        this.topRange = topRange;
    }

    /**
     * Keys mostly mirror the field names, but the left-hand flag appears under the key spelled
     * isLfetHand.
     */
    @Override
    public String toString() {
        return "ParamBean{" +
                "speechRate=" + speechRate +
                ", isSceneIdentify=" + isSceneIdentify +
                ", sceneTimeDelay=" + sceneTimeDelay +
                ", isLfetHand=" + isLeftHand +
                ", isFaceDetect=" + isFaceDetect +
                ", isOcrDetect=" + isOcrDetect +
                ", isAvoidingTip=" + isAvoidingTip +
                ", isDirectionTip=" + isDirectionTip +
                ", obstacleType=" + obstacleType +
                ", topRange=" + topRange +
                ", locDirStyle=" + locDirStyle+
                '}';
    }


    public boolean isDirectionTip() {
        return isDirectionTip;
    }

    public void setDirectionTip(boolean directionTip) {
        isDirectionTip = directionTip;
    }

    public int getLocDirStyle() {
        return locDirStyle;
    }

    public void setLocDirStyle(int locDirStyle) {
        this.locDirStyle = locDirStyle;
    }
}
