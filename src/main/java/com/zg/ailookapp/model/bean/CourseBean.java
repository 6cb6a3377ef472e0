/*
 * Public-field lesson record linked to a chapter through chapterId, carrying text, audio and video
 * content.
 */
package com.zg.ailookapp.model.bean;

public class CourseBean {
    public int id;
    public int chapterId;
    public String courseNo;
    public String title;
    public int sort;
    public String textContent;
    public String audioUrl;
    public String videoUrl;

    @Override
    public String toString() {
        // Includes the whole textContent, so log lines grow with the lesson text.
        return "CourseBean{" +
                "id=" + id +
                ", chapterId=" + chapterId +
                ", courseNo='" + courseNo + '\'' +
                ", title='" + title + '\'' +
                ", sort=" + sort +
                ", textContent='" + textContent + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
