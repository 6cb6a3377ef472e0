/*
 * Builds ShapeDrawable or GradientDrawable backgrounds in code and installs them with
 * View.setBackground, which replaces any background the view had. Radii and stroke widths are
 * given in dp and converted to pixels by dp2px using the system display density. Each corner
 * shortcut calls roundedCorner with a fixed set of corner flags. The three stroke methods differ
 * only in the shape and in whether a corner radius is set.
 */
package com.zg.ailookapp.utils;

import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

/**
 * 代码设置 View 背景（圆形、圆角、描边）
 */
public class BackUtils {

    /**
     * 圆形背景
     */
    public static void circle(View view, int color) {
        // OvalShape fills the view's bounds, so the result is a circle only when the view is
        // square and an ellipse otherwise.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        view.setBackground(drawable);
    }

    /**
     * 给 View 任意组合左/右上/下角加圆角
     *
     * @param view   目标 View
     * @param radius 圆角半径（dp）
     * @param color  背景色
     * @param lt     左上角是否圆角
     * @param rt     右上角是否圆角
     * @param lb     左下角是否圆角
     * @param rb     右下角是否圆角
     */
    public static void roundedCorner(View view,
                                      int radius,
                                      int color,
                                      boolean lt, boolean rt, boolean lb, boolean rb) {
        // The radius is converted once and reused for each rounded corner; for example, radius 8
        // on a density-2.0 screen gives 16px.
        float r = dp2px(radius);
        // RoundRectShape expects x/y radius pairs clockwise from the top-left: top-left,
        // top-right, bottom-right, bottom-left. That is why rb comes before lb here, even though
        // the parameter list has lb first.
        float[] outerRadii = new float[]{
                lt ? r : 0, lt ? r : 0,   // 左上
                rt ? r : 0, rt ? r : 0,   // 右上
                rb ? r : 0, rb ? r : 0,   // 右下
                lb ? r : 0, lb ? r : 0    // 左下
        };
        // Passing null for the inset and the inner radii gives a solid, filled rounded rectangle.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        drawable.getPaint().setColor(color);
        view.setBackground(drawable);
    }

    /** 只给左上角加圆角（快捷方法） */
    public static void leftTopRoundedCorner(View view, int radius, int color) {
        roundedCorner(view, radius, color, true, false, false, false);
    }

    /** 左上 + 左下 */
    public static void leftRoundedCorner(View view, int radius, int color) {
        roundedCorner(view, radius, color, true, false, true, false);
    }

    /** 右上 + 右下 */
    public static void rightRoundedCorner(View view, int radius, int color) {
        roundedCorner(view, radius, color, false, true, false, true);
    }

    /** 上两角圆角 */
    public static void topRoundedCorner(View view, int radius, int color) {
        roundedCorner(view, radius, color, true, true, false, false);
    }

    /** 下两角圆角 */
    public static void bottomRoundedCorner(View view, int radius, int color) {
        roundedCorner(view, radius, color, false, false, true, true);
    }

    /** 四角都加圆角 */
    public static void allRoundedCorner(View view, int radius, int color) {
        roundedCorner(view, radius, color, true, true, true, true);
    }

    /**
     * 给 View 4 角加【内部描边空心圆角】，描边宽 2dp
     */
    public static void hollowStrokeRoundedCorner(View view, int radius, int borderColor) {
        float r = dp2px(radius);
        // All eight values are the same radius, so every corner is rounded equally, both inside
        // and outside.
        float[] radii = new float[]{r, r, r, r, r, r, r, r};
        // The RectF serves as four 2dp insets (left, top, right, bottom) that cut out the inner
        // hole, leaving a 2dp ring painted in borderColor. The inner corners reuse the outer
        // radii.
        RectF rect = new RectF(dp2px(2),dp2px(2),dp2px(2),dp2px(2));
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, rect, radii));
        drawable.getPaint().setColor(borderColor);          // 只有描边色
        view.setBackground(drawable);
    }

    /**
     * 1. 纯矩形带边框
     *
     * @param view      目标控件
     * @param borderDp  边框宽度（dp）
     * @param bgColor   填充颜色
     * @param strokeColor 边框颜色
     */
    public static void strokeRectangle(View view,
                                       int borderDp,
                                       int bgColor,
                                       int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(bgColor);
        // setStroke takes a width in pixels, so the dp value goes through dp2px; the stroke is
        // drawn along the shape's edge on top of the fill colour.
        gd.setStroke(dp2px(borderDp), strokeColor);
        view.setBackground(gd);
    }

    /**
     * 2. 圆角矩形带边框
     *
     * @param view        目标控件
     * @param borderDp    边框宽度（dp）
     * @param radiusDp    圆角半径（dp）
     * @param bgColor     填充颜色
     * @param strokeColor 边框颜色
     */
    public static void strokeRoundRectangle(View view,
                                            int borderDp,
                                            int radiusDp,
                                            int bgColor,
                                            int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(bgColor);
        // A single radius is applied to all four corners.
        gd.setCornerRadius(dp2px(radiusDp));
        gd.setStroke(dp2px(borderDp), strokeColor);
        view.setBackground(gd);
    }

    /**
     * 3. 椭圆（宽高相等时为圆）带边框
     *
     * @param view        目标控件
     * @param borderDp    边框宽度（dp）
     * @param bgColor     填充颜色
     * @param strokeColor 边框颜色
     */
    public static void strokeCircle(View view,
                                    int borderDp,
                                    int bgColor,
                                    int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        // OVAL fills the view's bounds, so the result is a circle only for a square view.
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(bgColor);
        gd.setStroke(dp2px(borderDp), strokeColor);
        view.setBackground(gd);
    }
    /** dp → px */
    private static int dp2px(float dp) {
        // Resources.getSystem() gives the system density rather than a density taken from a
        // Context.
        float scale = android.content.res.Resources.getSystem()
                .getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5px.
        return (int) (dp * scale + 0.5f);
    }
}
