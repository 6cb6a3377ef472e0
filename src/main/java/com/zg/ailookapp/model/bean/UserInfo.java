/*
 * Holds a user's profile and account state and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the sixteen fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both lists must
 * change together; a new field goes at the same position in each. The phone number and password
 * are stored as given and passed through RSAUtils.decryptFb only by their getters, and birthday is
 * trimmed on read.
 */
package com.zg.ailookapp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuexiang.xrouter.utils.TextUtils;
import com.zg.ailookapp.utils.RSAUtils;

public class UserInfo implements Parcelable {
    private int userID;
    private String userTel;
    private String userName;
    private String userPwd;
    private String realName;
    private String createTime;
    private String openID;
    private String iosDrivetoken;
    private String birthday;
    private double height;
    /**
     * 积分余额
     */
    private double pointsBalance;

    private int isRegister;

    private int isDelete;
    private String personalVoice;

    /**
     * 是否显示常用功能
     */
    private boolean isShowFun;
    /**
     * 常用功能 index
     */
    private String commonFun;

    public boolean isShowFun() {
        return isShowFun;
    }

    public void setShowFun(boolean showFun) {
        isShowFun = showFun;
    }

    public String getCommonFun() {
        return commonFun;
    }

    public void setCommonFun(String commonFun) {
        this.commonFun = commonFun;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch loads values into the wrong
     * fields.
     */
    protected UserInfo(Parcel in) {
        userID = in.readInt();
        userTel = in.readString();
        userName = in.readString();
        userPwd = in.readString();
        realName = in.readString();
        createTime = in.readString();
        openID = in.readString();
        iosDrivetoken = in.readString();
        birthday = in.readString();
        height = in.readDouble();
        pointsBalance = in.readDouble();
        isRegister = in.readInt();
        isDelete = in.readInt();
        personalVoice = in.readString();
        // Booleans travel over the parcel as ints; only 1 reads back as true, and any other value
        // gives false.
        isShowFun = in.readInt() == 1;
        commonFun = in.readString();
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public double getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(double pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public String getBirthday() {
        // Returns an empty string when TextUtils.isEmpty reports the value empty; otherwise it
        // keeps the first ten characters, so a 19-character timestamp gives its leading 10. Any
        // non-empty value must have at least ten characters, or substring throws.
        return TextUtils.isEmpty(birthday) ? "" : birthday.substring(0, 10);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * The setter stores its argument as given, but this returns RSAUtils.decryptFb of the stored
     * text, so after setUserTel(x) it yields what decryptFb makes of x, not x itself.
     */
    public String getUserTel() {
        return RSAUtils.decryptFb(userTel);
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * This has the same asymmetry as the phone number: the setter keeps its argument, and the
     * getter returns RSAUtils.decryptFb applied to it.
     */
    public String getUserPwd() {
        return RSAUtils.decryptFb(userPwd);
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getIosDrivetoken() {
        return iosDrivetoken;
    }

    public void setIosDrivetoken(String iosDrivetoken) {
        this.iosDrivetoken = iosDrivetoken;
    }

    public String getPersonalVoice() {
        return personalVoice;
    }

    public void setPersonalVoice(String personalVoice) {
        this.personalVoice = personalVoice;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel and to allocate typed arrays; it
     * must be a public static field named CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // A value of 0 means the parcel carries no file descriptors, which holds because every
        // field is a primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userID);
        dest.writeString(userTel);
        dest.writeString(userName);
        dest.writeString(userPwd);
        dest.writeString(realName);
        dest.writeString(createTime);
        dest.writeString(openID);
        dest.writeString(iosDrivetoken);
        dest.writeString(birthday);
        dest.writeDouble(height);
        dest.writeDouble(pointsBalance);
        dest.writeInt(isRegister);
        dest.writeInt(isDelete);
        dest.writeString(personalVoice);
        // Encoded as 1 or 0 to match the readInt() == 1 check on the reading side.
        dest.writeInt(isShowFun ? 1 : 0);
        dest.writeString(commonFun);
    }

    @Override
    public String toString() {
        // Prints the raw stored fields rather than getter results, so userTel and userPwd appear
        // as stored and birthday appears untrimmed.
        return "UserInfo{" +
                "userID=" + userID +
                ", userTel='" + userTel + '\'' +
                ", userName='" + userName + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", realName='" + realName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", openID='" + openID + '\'' +
                ", iosDrivetoken='" + iosDrivetoken + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", pointsBalance=" + pointsBalance +
                ", isRegister=" + isRegister +
                ", isDelete=" + isDelete +
                ", personalVoice='" + personalVoice + '\'' +
                ", isShowFun=" + isShowFun +
                ", commonFun='" + commonFun + '\'' +
                '}';
    }
}
