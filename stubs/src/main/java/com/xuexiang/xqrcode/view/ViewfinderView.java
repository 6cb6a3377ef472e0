// Stand-in for XQRCode (com.xuexiang.xqrcode) written for this project: the scan frame over the
// camera preview: a dimmed mask around a centred square, its corners and a moving scan line.
package com.xuexiang.xqrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Centres a square frame three fifths of the view's shorter side, masks the area around it and
 * draws corner marks and a scan line that moves 5 pixels per draw and wraps to the top. Each draw
 * asks for a redraw of the frame after 16 ms. For a 1000x2000 view, the frame is 600 pixels wide
 * and starts at (200, 700).
 */
public final class ViewfinderView extends View {

    private static final long FRAME_DELAY = 16L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int scanLineTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int side = Math.min(w, h) * 3 / 5;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        scanLineTop = frame.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame.isEmpty()) {
            return;
        }
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
        mPaint.setColor(Color.WHITE);
        int c = frame.width() / 8;
        int t = 8;
        canvas.drawRect(frame.left, frame.top, frame.left + c, frame.top + t, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + c, mPaint);
        canvas.drawRect(frame.right - c, frame.top, frame.right, frame.top + t, mPaint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + c, mPaint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + c, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - c, frame.left + t, frame.bottom, mPaint);
        canvas.drawRect(frame.right - c, frame.bottom - t, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - t, frame.bottom - c, frame.right, frame.bottom, mPaint);
        drawScanLight(canvas, frame);
        postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** One step of the scan line down the frame, starting again at the top. */
    private void drawScanLight(Canvas canvas, Rect frame) {
        scanLineTop += 5;
        if (scanLineTop >= frame.bottom) {
            scanLineTop = frame.top;
        }
        int alpha = mPaint.getAlpha(); // a caller may have faded the line
        mPaint.setColor(Color.GREEN);
        mPaint.setAlpha(alpha);
        canvas.drawRect(frame.left + 8, scanLineTop, frame.right - 8, scanLineTop + 4, mPaint);
    }
}
