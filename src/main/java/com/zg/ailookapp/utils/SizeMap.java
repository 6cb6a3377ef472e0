/*
 * Picks sizes by the closeness of their ratio rather than an exact match, so a request always
 * returns the nearest group unless nothing has been added.
 */
package com.zg.ailookapp.utils;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 相机支持的尺寸集合，按宽高比取出（不分横竖）。没有该比例时取比例最接近的那一组。
 */
public class SizeMap {
    /**
     * Sorted by Size.compareTo, so adding the same width and height twice keeps a single entry.
     */
    private final TreeSet<Size> all = new TreeSet<>();

    public void add(Size size) {
        all.add(size);
    }

    public void clear() {
        all.clear();
    }

    public SortedSet<Size> sizes(AspectRatio ratio) {
        double want = ratio.shortToLong();
        // The first pass finds the smallest distance to the wanted ratio, and the second keeps
        // every size within 1e-3 of that distance. For 16:9 (0.5625) with 1920×1080, 1280×720 and
        // 640×480, the best distance is 0, so only the two 16:9 sizes are returned.
        double best = Double.MAX_VALUE;
        for (Size s : all) {
            best = Math.min(best, Math.abs(ratioOf(s) - want));
        }
        // A new set is returned, so callers can change it without touching all; with no sizes it
        // is empty.
        TreeSet<Size> out = new TreeSet<>();
        for (Size s : all) {
            if (Math.abs(Math.abs(ratioOf(s) - want) - best) < 1e-3) {
                out.add(s);
            }
        }
        return out;
    }

    private static double ratioOf(Size s) {
        return AspectRatio.of(s.getWidth(), s.getHeight()).shortToLong();
    }
}
