/*
 * A face entry whose name and relation can be changed through setters, while faceId and
 * registerTime keep their initial values because nothing here sets them. toString lists all four
 * fields.
 */
package com.zg.ailookapp.model;

/**
 * 设备上登记的熟人人脸（标签 22 列表），编辑（24）和删除（23）时整条发回设备
 */
public class FaceBean {
    private long faceId;
    private String userName;
    private String userRelation;
    private long registerTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    @Override
    public String toString() {
        return "FaceBean{faceId=" + faceId + ", userName='" + userName + "', userRelation='" + userRelation
                + "', registerTime=" + registerTime + "}";
    }
}
