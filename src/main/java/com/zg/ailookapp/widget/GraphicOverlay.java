/*
 * Draws annotation graphics over an image that is fitted and centered in this view. Callers give
 * the source size and flip with setImageSourceInfo, then add Graphic objects. When onDraw runs,
 * each Graphic turns image coordinates into view coordinates through the overlay's scale and
 * offsets. The list has its own lock, so it can be filled from another thread, and onDraw walks a
 * copy of it.
 */
package com.zg.ailookapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上方的标注层（识别框等）：按图片尺寸把图片坐标换算到视图上，画出加入的各个标注。
 */
public class GraphicOverlay extends View {
    private final List<Graphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    private boolean isImageFlipped;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 一个标注：在 draw 里用 translateX/translateY/scale 把图片坐标换成视图坐标。 */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scale(float imagePixels) {
            return imagePixels * overlay.scaleFactor();
        }

        public float translateX(float x) {
            float v = scale(x) + overlay.offsetX();
            // A flipped image is mirrored after scaling and offsetting: in a 1080-wide view, a
            // point that maps to 100 ends at 980.
            return overlay.isImageFlipped ? overlay.getWidth() - v : v;
        }

        public float translateY(float y) {
            return scale(y) + overlay.offsetY();
        }

        public GraphicOverlay getOverlay() {
            return overlay;
        }
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        // postInvalidate may be called from any thread.
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (graphics) {
            // Adding does not redraw; the graphic appears on the next invalidate, such as the one
            // clear or setImageSourceInfo posts.
            graphics.add(graphic);
        }
    }

    /** 标注层上的全部标注（副本）。 */
    public List<Graphic> getGraphics() {
        synchronized (graphics) {
            return new ArrayList<>(graphics);
        }
    }

    /** 图片的原始尺寸，以及是否左右翻转（前置摄像头）。 */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.isImageFlipped = isFlipped;
        postInvalidate();
    }

    /** 图片按 fitCenter 放进视图时的缩放比例。 */
    private float scaleFactor() {
        // Before layout, or before the image size is known, the scale falls back to 1 and
        // coordinates pass through unscaled.
        if (imageWidth <= 0 || imageHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // The smaller ratio makes the whole image fit: a 1280x720 image in a 1080x1920 view gives
        // min(0.84375, 2.667) = 0.84375.
        return Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
    }

    private float offsetX() {
        // Centers the scaled image. In the example above the width is filled, so offsetX is 0 and
        // offsetY is (1920 - 720 * 0.84375) / 2 = 656.25.
        return (getWidth() - imageWidth * scaleFactor()) / 2;
    }

    private float offsetY() {
        return (getHeight() - imageHeight * scaleFactor()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Iterating over a copy keeps adds and clears from other threads from disturbing the loop.
        for (Graphic graphic : getGraphics()) {
            graphic.draw(canvas);
        }
    }
}
