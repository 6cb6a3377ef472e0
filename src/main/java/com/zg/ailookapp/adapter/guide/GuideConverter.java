/*
 * Turns a flat list of ChapterBeans, linked by pid, into GuideItems for GuideAdapter. Root
 * chapters (pid 0) become chapter rows sorted by sort. Each root's courses and all of its nested
 * sub-chapters, with their courses, are flattened depth-first into that root's children list, with
 * generated numbers and depths. With flatAll set, every root that has children is expanded and
 * followed by them in the result.
 */
package com.zg.ailookapp.adapter.guide;

import com.zg.ailookapp.model.bean.ChapterBean;
import com.zg.ailookapp.model.bean.CourseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GuideConverter {

    private GuideConverter() {}

    /**
     * flatAll = true  -> 全部展开
     * flatAll = false -> 全部折叠
     */
    public static List<GuideItem> flat(
            List<ChapterBean> chapters,
            boolean flatAll) {

        List<GuideItem> result = new ArrayList<>();
        if (chapters == null || chapters.isEmpty()) {
            return result;
        }

        // ===== 1. 建立 parent -> children 索引 =====
        Map<Integer, List<ChapterBean>> childrenMap = new HashMap<>();
        // A chapter is grouped under its pid; one whose pid matches no listed id can't be reached
        // from a root and is left out.
        for (ChapterBean c : chapters) {
            if (c.pid==0){
                continue;
            }
            childrenMap
                    .computeIfAbsent(c.pid, k -> new ArrayList<>())
                    .add(c);
        }

        // ===== 2. 取出所有一级节（pid == 0）=====
        List<ChapterBean> roots = new ArrayList<>();
        for (ChapterBean c : chapters) {
            if (c.pid==0) {
                roots.add(c);
            }
        }
        Collections.sort(roots, (a, b) -> Integer.compare(a.sort, b.sort));

        // ===== 3. 遍历一级节 =====
        for (ChapterBean c : roots) {

            GuideItem node = GuideItem.chapter(c);

            // 填充子节点（递归）
            fillChildren(node, c, c.chapterNo,0, childrenMap);

            // 标记最后一个 child
            if (!node.children.isEmpty()) {
                // Only the last entry of the flattened list is marked, so the last course of a
                // nested sub-chapter is marked only when it ends the whole root.
                GuideItem last = node.children.get(node.children.size() - 1);
                last.lastChild = true;
            }

            // 展开控制
            node.expanded = flatAll && !node.children.isEmpty();

            result.add(node);

            if (node.expanded) {
                result.addAll(node.children);
            }
        }
        return result;
    }

    /**
     * 递归填充子节点：
     * - chapter 自己的 courses
     * - chapter 的子 chapters
     */
    private static void fillChildren(
            GuideItem parent,
            ChapterBean current,
            String no,int depth,
            Map<Integer, List<ChapterBean>> childrenMap) {

        // ===== 1) 当前章节的 courses =====
        List<CourseBean> courses = current.courses == null
                ? Collections.emptyList()
                : new ArrayList<>(current.courses);

        // Sorting a copy leaves the bean's own course list in its original order.
        Collections.sort(courses, (a, b) -> Integer.compare(a.sort, b.sort));

        for (CourseBean course : courses) {
            parent.children.add(
                    GuideItem.course(course,depth));
        }

        // ===== 2) 当前章节的子章节 =====
        List<ChapterBean> children =
                childrenMap.get(current.id);

        // A chapter without sub-chapters ends this branch of the recursion.
        if (children == null) return;


        // Sorts the list stored in childrenMap in place.
        Collections.sort(children, (a, b) -> Integer.compare(a.sort, b.sort));

        int index = courses.size();
        for (ChapterBean c : children) {
            // The number follows the chapter's own courses, then counts sibling sub-chapters.
            // Example: with no "2" and one course, the second sub-chapter is "2.3".
            String num = no + "." + (++index);
            // The recursion passes the same parent, so a sub-chapter's courses and deeper chapters
            // follow it in the root's children. Its courses get depth + 1; for example, root
            // courses are depth 0 and a first sub-chapter's courses are depth 1.
            parent.children.add(
                    GuideItem.subChapter( c,num,depth));
            // 递归继续下钻
            fillChildren(parent, c,num,depth + 1, childrenMap);
        }
    }
}
