/*
 * Animates a scan line that sweeps from top to bottom through a centred square and fades out in
 * the second half of each pass. The line is a pre-rendered bitmap as wide as the screen, solid in
 * its upper half and fading to transparent at its bottom. A repeating ValueAnimator stores its
 * fraction in currentProgress, and onDraw turns that fraction into the bitmap's position and
 * alpha. The attach and detach hooks free the bitmap and pause the animation while the view is
 * off-screen, then rebuild the bitmap and resume the animation when it returns.
 */
package com.zg.ailookapp.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

public class ScannerView extends View {
    private Bitmap scanLineBitmap;
    private Paint paint;
    private ValueAnimator animator;
    private float currentProgress;
    private Rect scanRect;
    /**
     * Read only when the bitmap is built, so changing it afterwards has no effect until the bitmap
     * is recreated.
     */
    private int scanLineColor = Color.parseColor("#FF00FF00"); // 默认绿色
    private boolean resumeOnAttach;

    public ScannerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setupAnimator();
        createScanLineBitmap();
    }

    private void createScanLineBitmap() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int lineHeight = 200;

        // The bitmap is sized to the display width instead of the view width; clipRect in onDraw
        // trims it to the scan square.
        scanLineBitmap = Bitmap.createBitmap(screenWidth, lineHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scanLineBitmap);

        LinearGradient gradient = new LinearGradient(
                0, 0, 0, lineHeight,
                new int[]{scanLineColor, scanLineColor, 0x00000000},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP
        );

        Paint bitmapPaint = new Paint();
        bitmapPaint.setShader(gradient);
        canvas.drawRect(0, 0, scanLineBitmap.getWidth(), scanLineBitmap.getHeight(), bitmapPaint);
    }

    private void setupAnimator() {
        // Runs from 0 to 1 every 2 seconds without end; each frame stores the fraction and
        // triggers onDraw.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            currentProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算扫描区域大小（可根据需要调整）
        int scanSize = Math.min(w, h) * 2 / 3;
        int left = (w - scanSize) / 2;
        int top = (h - scanSize) / 2;
        scanRect = new Rect(
                left,
                top,
                left + scanSize,
                top + scanSize
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scanLineBitmap == null || scanLineBitmap.isRecycled()) return;

        // Shifting the bitmap up by its own height puts its transparent bottom edge at the current
        // scan position, so the solid part trails above it.
        float translateY = scanRect.height() * currentProgress;
        int adjustedY = (int) (scanRect.top + translateY);

        // 调整绘制位置，使渐变效果可见
        adjustedY -= scanLineBitmap.getHeight();

        canvas.save();
        // 限制绘制区域在扫描区域内
        canvas.clipRect(scanRect);

        // 根据动画进度调整透明度
        float alpha = 1f - (currentProgress > 0.5f ? (currentProgress - 0.5f) * 2 : 0);
        paint.setAlpha((int) (alpha * 255));

        // 绘制扫描线
        canvas.drawBitmap(scanLineBitmap, scanRect.left, adjustedY, paint);
        canvas.restore();
    }

    public void startAnimation() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scanLineBitmap == null || scanLineBitmap.isRecycled()) {
            createScanLineBitmap();
        }
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Records whether the animation was running before it is cancelled, so onAttachedToWindow
        // restarts it only in that case.
        resumeOnAttach = animator != null && animator.isRunning();
        stopAnimation();
        if (scanLineBitmap != null && !scanLineBitmap.isRecycled()) {
            // Once recycled the bitmap can no longer be drawn; onDraw skips drawing until
            // onAttachedToWindow builds a new one.
            scanLineBitmap.recycle();
        }
    }
}
