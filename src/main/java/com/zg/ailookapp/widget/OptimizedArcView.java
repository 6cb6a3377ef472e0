/*
 * Draws a half-ring gauge: a faint background arc across the top half of an oval, a progress arc
 * whose colours run left to right across the view, a gradient-filled half-oval beneath it, and the
 * progress value as centred text. init sets up the paints once, onMeasure keeps the view about
 * twice as wide as it is tall, onSizeChanged derives both drawing rectangles from the size and
 * stroke width, and onDraw rebuilds the shaders on every pass. The setters clamp or check their
 * input and then call invalidate to redraw.
 */
package com.zg.ailookapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zg.ailookapp.R;

public class OptimizedArcView extends View {
    // 基础画笔
    private Paint mBgPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private Paint mBgHalfCirclePaint;
    
    // 绘制区域
    private RectF mArcRect = new RectF();
    private RectF mRect = new RectF();
    
    // 可配置属性
    private int[] mBgColors = {0xFFCCCCCC, 0xFF444444};
    private int[] mProgressColors = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00};
    /**
     * Always kept within 0 to 100 by setProgress, so the sweep angle stays between 0 and 180
     * degrees.
     */
    private float mProgress = 0f; // 0-100
    private int mStrokeWidth = 20;
    private boolean mShowProgressText = true;
    
    // 尺寸参数
    private static final float WIDTH_HEIGHT_RATIO = 2f; // 宽高比
    private static final int DEFAULT_WIDTH = 200;
    private static final int DEFAULT_HEIGHT = 100;

    public OptimizedArcView(Context context) {
        super(context);
        init(null);
    }

    public OptimizedArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Reads the XML attributes before any paint is built, because both stroke paints take their
     * width from mStrokeWidth at creation.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OptimizedArcView);
            // 索引 1：圆弧线宽；索引 0：是否显示进度文字
            mStrokeWidth = ta.getDimensionPixelSize(1, mStrokeWidth);
            mShowProgressText = ta.getBoolean(0, true);
            ta.recycle();
        }

        // 初始化画笔
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(mStrokeWidth);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is a fixed pixel value and is not scaled by screen density.
        mTextPaint.setTextSize(72);
        mTextPaint.setFakeBoldText(true);
        
        mBgHalfCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgHalfCirclePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int finalWidth, finalHeight;

        if (widthMode == MeasureSpec.EXACTLY) {
            // 宽度精确时，高度按比例计算
            finalWidth = widthSize;
            // Half the stroke width is added so the stroke is not cut off at the bottom, e.g.
            // width 400 and stroke 20 give a height of 200 + 10 = 210, which resolveSize then fits
            // to the parent's height spec.
            finalHeight = (int) (widthSize / WIDTH_HEIGHT_RATIO) + mStrokeWidth/2;
            finalHeight = resolveSize(finalHeight, heightMeasureSpec);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // 高度精确时，宽度按比例计算
            finalHeight = heightSize;
            finalWidth = (int) (heightSize * WIDTH_HEIGHT_RATIO) + mStrokeWidth/2;
            finalWidth = resolveSize(finalWidth, widthMeasureSpec);
        } else {
            // 都不精确时，使用默认比例
            finalWidth = resolveSize((int) (DEFAULT_WIDTH * 2f), widthMeasureSpec);
            finalHeight = (int) (finalWidth / WIDTH_HEIGHT_RATIO);
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 计算绘制区域
        int padding = mStrokeWidth;
        // Inset by half the stroke so the stroke fits inside the view; the bottom is set to twice
        // the inner height so that only the top half of the oval is drawn, e.g. w=400, h=210,
        // stroke 20 gives (10, 10, 390, 370).
        mArcRect.set(
                padding / 2,
                padding / 2,
                w - padding / 2,
                (h - padding) * 2 - padding / 2
        );
        // Inset by a full stroke so the filled half-oval sits just inside the arc, e.g. w=400,
        // h=210, stroke 20 gives (20, 20, 380, 360).
        mRect.set(mStrokeWidth, mStrokeWidth, w - mStrokeWidth, h * 2 - mStrokeWidth * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景圆弧
        mBgPaint.setColor(Color.parseColor("#12000000"));
        // A start of 180 with a sweep of 180 draws clockwise from the left end over the top to the
        // right end.
        canvas.drawArc(mArcRect, 180, 180, false, mBgPaint);
        
        // 绘制进度圆弧
        if (mProgressColors.length > 1) {
            // The gradient runs horizontally across the arc's bounds, so the colour at any point
            // depends on its x position rather than on the sweep.
            LinearGradient progressGradient = new LinearGradient(
                    mArcRect.left, mArcRect.centerY(),
                    mArcRect.right, mArcRect.centerY(),
                    mProgressColors, null, Shader.TileMode.CLAMP
            );
            mProgressPaint.setShader(progressGradient);
        }
        
        // For example, progress 50 gives a 90 degree sweep that ends at the top centre.
        float sweepAngle = (mProgress / 100f) * 180f;
        canvas.drawArc(mArcRect, 180, sweepAngle, false, mProgressPaint);

        // At zero progress a neutral fill is used; any other value switches to a tinted fill. Both
        // fade to transparent from the top of the arc rectangle to its bottom.
        if (mProgress == 0f) {
            int[] colors = {Color.parseColor("#FFF0F0F0"), Color.parseColor("#00F0F0F0")};
            LinearGradient progressLinearGradient = new LinearGradient(
                    mArcRect.centerX(), mArcRect.top,
                    mArcRect.centerX(), mArcRect.bottom,
                    colors, null, Shader.TileMode.CLAMP
            );
            mBgHalfCirclePaint.setShader(progressLinearGradient);
        }else {
            int[] colors = {Color.parseColor("#B3E4C37C"), Color.parseColor("#00E4C37C") };
            LinearGradient progressLinearGradient = new LinearGradient(
                    mArcRect.centerX(), mArcRect.top,
                    mArcRect.centerX(), mArcRect.bottom,
                    colors, null, Shader.TileMode.CLAMP
            );
            mBgHalfCirclePaint.setShader(progressLinearGradient);
        }
        //画圆弧以下的背景
        canvas.drawArc(mRect, 180, 180, true, mBgHalfCirclePaint);
        
        // 绘制文字
        if (mShowProgressText) {
            float textHeight = getHeight()-mTextPaint.descent() - mTextPaint.ascent();
            // The integer part of the progress is drawn centred horizontally at two thirds of the
            // view's height.
            canvas.drawText(
                    String.valueOf((int) mProgress),
                    getWidth() / 2f,
                    getHeight() / 3f * 2,
                    mTextPaint
            );
        }
    }

    // 公共方法：设置进度 (0-100)
    public void setProgress(float progress) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    // 获取当前进度
    public float getProgress() {
        return mProgress;
    }

    // 设置背景颜色
    public void setBgColors(int[] colors) {
        // Arrays with fewer than two colours are ignored and the current colours are kept.
        if (colors.length < 2) return;
        mBgColors = colors;
        invalidate();
    }

    // 设置进度颜色
    public void setProgressColors(int[] colors) {
        // A multi-stop LinearGradient needs at least two colours, which is why shorter arrays are
        // rejected here.
        if (colors.length < 2) return;
        mProgressColors = colors;
        invalidate();
    }

    // 设置文字显示
    public void setShowProgressText(boolean show) {
        mShowProgressText = show;
        invalidate();
    }
}
