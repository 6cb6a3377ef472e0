/*
 * The constructor is private, so every instance comes from of() and is already reduced.
 */
package com.zg.ailookapp.utils;

/**
 * 宽高比，约分后保存（18:9 即 2:1）。
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int g = gcd(x, y);
        // gcd is 0 only for 0:0, which is kept unchanged so no division by zero occurs.
        return g == 0 ? new AspectRatio(x, y) : new AspectRatio(x / g, y / g);
    }

    /** 短边比长边，与方向无关。 */
    public double shortToLong() {
        // A zero long side gives 0; for 16:9 or 9:16 the result is 9/16 = 0.5625.
        return Math.max(x, y) == 0 ? 0 : (double) Math.min(x, y) / Math.max(x, y);
    }

    private static int gcd(int a, int b) {
        // Euclid's method: gcd(18, 9) becomes gcd(9, 0), which gives 9.
        return b == 0 ? a : gcd(b, a % b);
    }
}
