/*
 * Keeps two separate conversation logs, a text history of role-tagged Message entries and an
 * ImageMessage history with a flag telling whether an image was added; each add appends to the
 * end, so list order is call order.
 */
package com.zg.ailookapp.model.bean;

import java.util.ArrayList;
import java.util.List;

public class ChatContext {
    private List<Message> history = new ArrayList<>();//文字
    private List<ImageMessage> imgHistory = new ArrayList<>();//上下文
    /**
     * Only addUserImgMessage sets this to true; clearImgHistory or setAddImg resets it, while
     * clearHistory leaves it untouched.
     */
    private boolean isAddImg = false;

    public ChatContext() {
    }

    public void addUserMessage(String question) {
        history.add(new Message("user", question));
    }

    public void addAssistantMessage(String question) {
        history.add(new Message("assistant", question));
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this context.
     */
    public List<Message> getHistory() {
        return history;
    }

    public void clearHistory() {
        history.clear();
    }


    public void addUserImgMessage(String imgNet) {
        imgHistory.add(new ImageMessage("user", imgNet,"image"));
        isAddImg = true;
    }

    public void addUserTextMessage(String question) {
        imgHistory.add(new ImageMessage("user", question));
    }

    public void addSystemTextMessage(String question) {
        imgHistory.add(new ImageMessage("system", question));
    }

    /**
     * Appends to imgHistory with the two-argument constructor, the same form used for plain text
     * entries.
     */
    public void addAssistantImgMessage(String question) {
        imgHistory.add(new ImageMessage("assistant", question));
    }

    public List<ImageMessage> getImgHistory() {
        return imgHistory;
    }

    public void clearImgHistory() {
        imgHistory.clear();
        isAddImg = false;
    }

    public boolean isAddImg() {
        return isAddImg;
    }

    public void setAddImg(boolean addImg) {
        isAddImg = addImg;
    }
}
