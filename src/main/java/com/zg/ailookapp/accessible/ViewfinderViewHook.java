/*
 * Wraps a ViewfinderView to draw its scan line with a fade. drawScanLight reads the private scan
 * line position and paint by reflection, lowers the paint's alpha, calls the view's own private
 * drawScanLight, then restores the alpha. The constructor throws if that method is not found, and
 * the caller must invoke drawScanLight itself.
 */
package com.zg.ailookapp.accessible;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.xuexiang.xqrcode.view.ViewfinderView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewfinderViewHook {
    private ViewfinderView mTarget;
    private Method mOriginalDrawScanLight;

    public ViewfinderViewHook(ViewfinderView viewfinderView) throws Exception{
        mTarget = viewfinderView;
        mOriginalDrawScanLight = ViewfinderView.class.getDeclaredMethod("drawScanLight", Canvas.class, Rect.class);
        mOriginalDrawScanLight.setAccessible(true);
    }


    public void drawScanLight(Canvas canvas, Rect frame) {
        try {
            Field fieldScanLineTop = ViewfinderView.class.getDeclaredField("scanLineTop");
            fieldScanLineTop.setAccessible(true);
            int scanLineTop = (int) fieldScanLineTop.get(mTarget);

            // 计算扫描线位置 → 转成 0~1
            float progress = (float) (scanLineTop - frame.top) / (frame.bottom - frame.top);

            // 渐变透明度 0 ~ 255
            int alpha = 255;
            // Example: with frame top 100, bottom 300 and the scan line at 250, progress is 0.75
            // and alpha is 255 × 0.5 = 127; the upper half stays fully opaque.
            if (progress > 0.5f) {
                // 下半程：渐渐消失
                alpha = (int) (255 * (1f - (progress - 0.5f) * 2f));
            }

            // 修改画笔透明度
            Field fieldPaint = ViewfinderView.class.getDeclaredField("mPaint");
            fieldPaint.setAccessible(true);
            Paint paint = (Paint) fieldPaint.get(mTarget);
            int oldAlpha = paint.getAlpha();
            paint.setAlpha(alpha);

            // 反射执行原方法
            mOriginalDrawScanLight.invoke(mTarget, canvas, frame);

            // 恢复
            paint.setAlpha(oldAlpha);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
