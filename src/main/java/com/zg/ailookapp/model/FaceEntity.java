/*
 * Face record that can pass between Android components as a Parcelable. A new entity starts with
 * only a name and a relation. register() then stores the image path and feature bytes and stamps
 * the registration time. update() copies the id and both timestamps from an already registered
 * entity onto this one, together with new image and feature data. Equality and hashing cover the
 * id, registration time, name, relation, image path and feature contents, but not identify_time.
 */
package com.zg.ailookapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Objects;

public class FaceEntity implements Parcelable {
    private long faceId;//person的id

    private long registerTime;//注册时间戳

    /**
     * Left out of equals and hashCode, so changing it never alters how an entity compares or
     * hashes.
     */
    private long identify_time; //识别时的时间戳;long

    private String userName;

    private String imagePath;

    private String userRelation;//与用户关系

    /**
     * The array is kept by reference in register, update, the setter and the getter, so changing
     * its bytes afterwards changes equals and hashCode for this entity.
     */
    private byte[] featureData;

    public FaceEntity(String userName, String userRelation) {
        this.userName = userName;
        this.userRelation = userRelation;
    }

    /**
     * 登记人脸信息
     *
     * @param imagePath   注册的图片路径
     * @param faceFeature 人脸特征
     */
    public void register(String imagePath, byte[] faceFeature) {
        this.imagePath = imagePath;
        this.featureData = faceFeature;
        // registerTime comes from the wall clock at the moment of registration, while
        // identify_time starts over at 0.
        this.registerTime = System.currentTimeMillis();

        this.identify_time = 0;
    }

    /** 注册成功后使用的更新数据 */
    public void update(FaceEntity face, String imagePath, byte[] faceFeature) {
        // faceId and both timestamps come from face, so face must not be null; userName and
        // userRelation keep the values this entity already had.
        this.faceId = face.getFaceId();

        this.imagePath = imagePath;
        this.featureData = faceFeature;

        this.registerTime = face.getRegisterTime();

        this.identify_time = face.getIdentify_time();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * must change both methods together.
     */
    protected FaceEntity(Parcel in) {
        faceId = in.readLong();
        registerTime = in.readLong();

        identify_time = in.readLong();

        userName = in.readString();
        imagePath = in.readString();
        userRelation = in.readString();
        featureData = in.createByteArray();
    }

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long registerId) {
        this.faceId = registerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public byte[] getFeatureData() {
        return featureData;
    }

    public void setFeatureData(byte[] featureData) {
        this.featureData = featureData;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public long getIdentify_time() {
        return identify_time;
    }

    public void setIdentify_time(long identify_time) {
        this.identify_time = identify_time;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(faceId);
        dest.writeLong(registerTime);
        dest.writeLong(identify_time);

        dest.writeString(userName);
        dest.writeString(imagePath);
        dest.writeString(userRelation);
        // writeByteArray accepts null and createByteArray gives null back for it, so an entity
        // with no features yet survives the round trip.
        dest.writeByteArray(featureData);
    }

    /**
     * Required by Parcelable; rebuilds entities through the protected Parcel constructor.
     */
    public static final Creator<FaceEntity> CREATOR = new Creator<FaceEntity>() {
        @Override
        public FaceEntity createFromParcel(Parcel parcel) {
            return new FaceEntity(parcel);
        }

        @Override
        public FaceEntity[] newArray(int i) {
            return new FaceEntity[i];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FaceEntity that = (FaceEntity) o;

        if (faceId != that.faceId)
            return false;

        if (registerTime != that.registerTime)
            return false;

        // userName, userRelation and imagePath may be null; imagePath
        // stays null until register or update runs.
        if (!Objects.equals(userName, that.userName))
            return false;

        if (!Objects.equals(userRelation, that.userRelation))
            return false;

        if (!Objects.equals(imagePath, that.imagePath))
            return false;

        // Compares feature bytes by content rather than by array identity.
        return Arrays.equals(featureData, that.featureData);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entities always hash the same.
        int result = Objects.hash(faceId, registerTime, userName, imagePath, userRelation);
        result = 31 * result + Arrays.hashCode(featureData);
        return result;
    }

    @Override
    public String toString() {
        // Feature bytes are left out of this text.
        return "{" +
                "faceId:" + faceId +
                ", userName:'" + userName +
                ", imagePath:'" + imagePath +
                ", userRelation:'" + userRelation +
                ", registerTime:" + registerTime +
                ", identify_time:" + identify_time +
                '}';
    }
}
