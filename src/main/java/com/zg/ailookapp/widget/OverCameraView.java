/*
 * Shows a tap-to-focus box over a preview from the legacy Camera and drives its focus.
 * setTouchFoucusRect keeps a square around the tap and maps it into the camera's area space. Where
 * the camera supports focus areas it sets that square as one, and then it starts autofocus.
 * setFoucuing switches the box between green and white, and disDrawTouchFocusRect removes it.
 */
package com.zg.ailookapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;

/**
 * 相机预览上的对焦层：点击处画出对焦框，并让相机对该区域对焦。
 */
public class OverCameraView extends View {
    /**
     * Half the side of the focus box in view pixels, so the box is 200 pixels square.
     */
    private static final int HALF = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF touchRect;
    private boolean foucuing;

    public OverCameraView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    /**
     * 以 (x, y) 为中心对焦：把视图坐标换成相机的 -1000..1000 区域，设为对焦区后自动对焦。
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback callback, float x, float y) {
        touchRect = new RectF(x - HALF, y - HALF, x + HALF, y + HALF);
        // A divisor of at least 1 keeps a view that has not been laid out from producing infinite
        // coordinates.
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        // Each edge maps 0..size linearly onto -1000..1000 and is then clamped. In a 1000-wide
        // view, a tap at x=50 gives left -1100, clamped to -1000, and right -700.
        Rect area = new Rect(clamp((int) (touchRect.left / w * 2000 - 1000)), clamp((int) (touchRect.top / h * 2000 - 1000)),
                clamp((int) (touchRect.right / w * 2000 - 1000)), clamp((int) (touchRect.bottom / h * 2000 - 1000)));
        Camera.Parameters parameters = camera.getParameters();
        // Cameras with no focus-area support keep their parameters, but autofocus still runs.
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        foucuing = true;
        invalidate();
        camera.autoFocus(callback);
    }

    public void setFoucuing(boolean foucuing) {
        this.foucuing = foucuing;
    }

    public void disDrawTouchFocusRect() {
        touchRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchRect != null) {
            paint.setColor(foucuing ? Color.GREEN : Color.WHITE);
            canvas.drawRect(touchRect, paint);
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
