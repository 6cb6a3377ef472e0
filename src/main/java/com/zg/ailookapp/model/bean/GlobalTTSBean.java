/*
 * Describes one text-to-speech voice, with its ID, a foreign-voice flag, descriptive strings, a
 * preview address, a free flag, a sort position and sex. It can be built empty and filled by
 * setters or rebuilt from a Parcel through CREATOR; writeToParcel and the Parcel constructor move
 * the 11 fields in their declaration order, and both sides must keep that order.
 */
package com.zg.ailookapp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 全球TTS合成音
 */

public class GlobalTTSBean implements Parcelable {
    private int ttSpeakerID;//音频TTSID
    private boolean isGlobal;//是否国外合成音
    private String patchName;//补丁名或合成音名称，具体使用时需另加特殊补丁
    private String voiceType;//音色类型 待定
    private String emotion;//情感
    private String language;//语言类型
    private String listenAddress;//语音试听地址
    private String companyNumber;//公司编号
    private boolean isFree;//是否免费
    private int sort;//排序
    private int sex;//性别 0女1男

    /**
     * Required because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public GlobalTTSBean() {
    }

    /**
     * Reads in the exact sequence writeToParcel writes; a mismatch at any position shifts every
     * later value.
     */
    protected GlobalTTSBean(Parcel in) {
        ttSpeakerID = in.readInt();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        isGlobal = in.readByte() != 0;
        patchName = in.readString();
        voiceType = in.readString();
        emotion = in.readString();
        language = in.readString();
        listenAddress = in.readString();
        companyNumber = in.readString();
        isFree = in.readByte() != 0;
        sort = in.readInt();
        sex = in.readInt();
    }

    public static final Creator<GlobalTTSBean> CREATOR = new Creator<GlobalTTSBean>() {
        @Override
        public GlobalTTSBean createFromParcel(Parcel in) {
            return new GlobalTTSBean(in);
        }

        @Override
        public GlobalTTSBean[] newArray(int size) {
            return new GlobalTTSBean[size];
        }
    };

    public int getTtSpeakerID() {
        return ttSpeakerID;
    }

    public void setTtSpeakerID(int ttSpeakerID) {
        this.ttSpeakerID = ttSpeakerID;
    }

    /**
     * The accessor names double the prefix (isIsGlobal, setIsGlobal), so bean-style tools see a
     * property named "isGlobal".
     */
    public boolean isIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public String getPatchName() {
        return patchName;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getListenAddress() {
        return listenAddress;
    }

    public void setListenAddress(String listenAddress) {
        this.listenAddress = listenAddress;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    /**
     * Same doubled prefix as the isGlobal accessors, giving a bean property named "isFree".
     */
    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Accepts any int; only 0 and 1 have a meaning in the field comment.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        // Prints all 11 fields, with booleans and ints unquoted and Strings in single quotes.
        return "GlobalTTSBean{" +
                "ttSpeakerID=" + ttSpeakerID +
                ", isGlobal=" + isGlobal +
                ", patchName='" + patchName + '\'' +
                ", voiceType='" + voiceType + '\'' +
                ", emotion='" + emotion + '\'' +
                ", language='" + language + '\'' +
                ", listenAddress='" + listenAddress + '\'' +
                ", companyNumber='" + companyNumber + '\'' +
                ", isFree=" + isFree +
                ", sort=" + sort +
                ", sex=" + sex +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ttSpeakerID);
        // Writes true as 1 and false as 0, the encoding the constructor decodes with != 0.
        dest.writeByte((byte) (isGlobal ? 1 : 0));
        dest.writeString(patchName);
        dest.writeString(voiceType);
        dest.writeString(emotion);
        dest.writeString(language);
        dest.writeString(listenAddress);
        dest.writeString(companyNumber);
        // Same encoding for isFree; it must stay between companyNumber and sort to match the
        // reads.
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeInt(sort);
        dest.writeInt(sex);
    }
}
