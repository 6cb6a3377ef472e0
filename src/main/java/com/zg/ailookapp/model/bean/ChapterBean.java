/*
 * Public-field chapter record holding its own metadata and the CourseBean entries under it.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

public class ChapterBean {
    public int id;
    public int pid;
    public String chapterNo;
    public String title;
    public int sort;
    public String description;
    public int type; // 1文字课,2音频课,3视频课
    public List<CourseBean> courses;
}
