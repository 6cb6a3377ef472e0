/*
 * Carries one history record tied to a user ID, with a creation time, content text, a URL and an
 * integer state, exposed through setters and getters that store and return values unchanged.
 */
package com.zg.ailookapp.model.bean;

public class AiImgHistoryBean {

    /**
     * All numeric fields are primitive int, so an absent value reads as 0.
     */
    private int userBuildImgHistoryID;
    private int userID;

    private String createTime;
    private String historyContent;
    private String historyUrl;
    private int historyState;


    public void setUserBuildImgHistoryID(int userBuildImgHistoryID) {
        this.userBuildImgHistoryID = userBuildImgHistoryID;
    }
    public int getUserBuildImgHistoryID() {
        return userBuildImgHistoryID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
    public int getUserID() {
        return userID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setHistoryContent(String historyContent) {
        this.historyContent = historyContent;
    }
    public String getHistoryContent() {
        return historyContent;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }
    public String getHistoryUrl() {
        return historyUrl;
    }

    /**
     * No range is enforced; any int is accepted as the state.
     */
    public void setHistoryState(int historyState) {
        this.historyState = historyState;
    }
    public int getHistoryState() {
        return historyState;
    }

}
