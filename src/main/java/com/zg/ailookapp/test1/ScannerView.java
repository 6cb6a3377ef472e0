/*
 * Draws an animated laser line over the scanner preview: a horizontal bar that sweeps from the
 * view's vertical middle to its bottom while fading out, every two seconds, without end. A linear
 * animator writes its 0-to-1 value into progress and invalidates the view on each frame. Each
 * onDraw then turns progress into the line's position and alpha. onSizeChanged sets the sweep
 * bounds from the current height and starts the animator, and release cancels it.
 */
package com.zg.ailookapp.test1;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScannerView extends View {
    private Paint paint;
    private int startY;
    private int endY;
    private int laserColor = 0xFF00FF00; // 默认绿色
    /**
     * Written only by the animator's update listener; always in 0..1.
     */
    private float progress = 0; // 动画进度
    private ValueAnimator scannerAnimator;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // 初始化动画
        scannerAnimator = ValueAnimator.ofFloat(0f, 1f);
        scannerAnimator.setDuration(2000); // 2秒完成一次扫描
        scannerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scannerAnimator.setInterpolator(new LinearInterpolator());
        scannerAnimator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate(); // 重新绘制
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds depend on the measured height, so they are set here, before the animation
        // that draws with them is started.
        startY = h / 2; // 起始点（中间）
        endY = h; // 结束点（底部）

        // 当视图尺寸改变时启动动画
        startAnimation();
    }

    private void startAnimation() {
        if (scannerAnimator != null) {
            scannerAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制激光线
        drawScannerLine(canvas);
    }

    /**
     * Example: height 800 and progress 0.5 give y = 400 + 400 * 0.5 = 600 and alpha 127; a view
     * width of 1000 gives a 600-pixel line from x = 200 to x = 800.
     */
    private void drawScannerLine(Canvas canvas) {
        // 计算当前位置
        float currentY = startY + (endY - startY) * progress;

        // 设置画笔颜色（透明度随着进度变化）
        paint.setColor(laserColor);
        // Alpha is set after setColor because setColor replaces the whole ARGB value, including
        // alpha.
        paint.setAlpha((int) (255 * (1 - progress))); // 透明度渐变
        paint.setStrokeWidth(12); // 激光线宽度

        // 绘制激光线
        float lineWidth = getWidth() * 0.6f; // 激光线宽度为视图宽度的60%
        float startX = (getWidth() - lineWidth) / 2; // 左边距离
        paint.setShadowLayer(20, 0, 0, laserColor); // 添加发光效果
        canvas.drawLine(startX, currentY, startX + lineWidth, currentY, paint);
    }

    public void release() {
        // 释放动画资源
        if (scannerAnimator != null) {
            scannerAnimator.cancel();
        }
    }
}
