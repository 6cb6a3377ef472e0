/*
 * Holds one row of the guide list for GuideAdapter. It is built through three factories: chapter
 * for a root chapter, course for a course, and subChapter for a nested chapter. subChapter uses
 * TYPE_COURSE, so nested chapters render as indented leaf rows. In the shown code GuideConverter
 * fills children for root items only.
 */
package com.zg.ailookapp.adapter.guide;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zg.ailookapp.model.bean.ChapterBean;
import com.zg.ailookapp.model.bean.CourseBean;

import java.util.ArrayList;
import java.util.List;

public class GuideItem implements MultiItemEntity {

    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_COURSE  = 1;
    /**
     * Set at construction; getItemType returns it so that BaseMultiItemQuickAdapter picks the
     * matching layout.
     */
    public final int itemType;

    // ===== 公共字段 =====
    public int rawId;
    /**
     * Taken from the chapter type by chapter and subChapter; course items leave it at 0.
     */
    public int rawType;
    public String no;
    public String title;
    public String videoUrl;
    public String audioUrl;
    /**
     * expanded is set by GuideConverter and flipped by GuideAdapter.toggle; lastChild marks the
     * final entry in a root's children.
     */
    public boolean expanded;
    public boolean lastChild;

    /**
     * Stays 0 for root chapters, which never set it.
     */
    public int depth ; // 缩进层级

    // ===== 子节点（仅章用）=====
    public final List<GuideItem> children = new ArrayList<>();

    // ======================
    // ======= 构造入口 =======
    // ======================

    private GuideItem(int itemType) {
        this.itemType = itemType;
    }

    // ======================
    // ======= 工厂方法 ======
    // ======================

    public static GuideItem chapter(ChapterBean chapter) {
        GuideItem item = new GuideItem(TYPE_CHAPTER);
        item.rawId    = chapter.id;
        item.rawType = chapter.type;
        item.no       = chapter.chapterNo;
        item.title    = chapter.title;
        item.textContent = chapter.description;
        return item;
    }

    public static GuideItem course(CourseBean course,int depth) {
        GuideItem item = new GuideItem(TYPE_COURSE);
        item.rawId    = course.id;
        item.no       = course.courseNo;
        item.title    = course.title;
        item.textContent = course.textContent;
        item.audioUrl = course.audioUrl;
        item.videoUrl = course.videoUrl;
        item.depth = depth;
        return item;
    }

    public static GuideItem subChapter(ChapterBean chapter,String no, int depth) {
        GuideItem item = new GuideItem(TYPE_COURSE);
        item.rawId    = chapter.id;
        item.rawType = chapter.type;
        // The number comes from the caller, not from the bean; GuideConverter builds values such
        // as "2.3".
        item.no       = no;
        item.title    = chapter.title;
        item.textContent = chapter.description;
        item.depth = depth;
        return item;
    }

    // ======================
    // ======= 字段区 ========
    // ======================

    public String textContent;

    @Override
    public int getItemType() {
        return itemType;
    }
}
