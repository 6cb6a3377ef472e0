/*
 * Immutable width and height. Sizes sort by area, and a tie is broken by width.
 */
package com.zg.ailookapp.utils;

/**
 * 相机尺寸（宽、高），按面积从小到大排序。
 */
public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Size other) {
        // 1280×720 (921,600) sorts before 1920×1080 (2,073,600); for 640×480 and 480×640 the areas
        // tie, so 480 wide comes first.
        int d = width * height - other.width * other.height;
        return d != 0 ? d : width - other.width;
    }

    @Override
    public boolean equals(Object o) {
        // Agrees with compareTo, because equal area and width force equal height, so TreeSet and
        // equals treat the same sizes as duplicates.
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}
