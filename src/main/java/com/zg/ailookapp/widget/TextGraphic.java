/*
 * Draws ML Kit text recognition results on a GraphicOverlay. draw walks the Text's blocks and,
 * depending on the grouping flag, labels each whole block or each of its lines. drawText maps each
 * bounding box to view coordinates through the overlay and draws the frame with its label just
 * above. label can put the recognized language in front and a confidence after.
 */
package com.zg.ailookapp.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.mlkit.vision.text.Text;

/**
 * 文字识别结果的标注：每行（或按块合并时每块）画出外框和识别出的文字，可附上语言和置信度。
 */
public class TextGraphic extends GraphicOverlay.Graphic {
    private static final float TEXT_SIZE = 40f;
    private final Text text;
    private final boolean shouldGroupTextInBlocks;
    private final boolean showLanguageTag;
    private final boolean showConfidence;
    private final Paint rectPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextGraphic(GraphicOverlay overlay, Text text, boolean shouldGroupTextInBlocks,
                       boolean showLanguageTag, boolean showConfidence) {
        super(overlay);
        this.text = text;
        this.shouldGroupTextInBlocks = shouldGroupTextInBlocks;
        this.showLanguageTag = showLanguageTag;
        this.showConfidence = showConfidence;
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(TEXT_SIZE);
    }

    @Override
    public void draw(Canvas canvas) {
        for (Text.TextBlock block : text.getTextBlocks()) {
            if (shouldGroupTextInBlocks) {
                // No confidence is passed for blocks, so in block mode the confidence suffix never
                // appears.
                drawText(label(block.getText(), block.getRecognizedLanguage(), null), block.getBoundingBox(), canvas);
            } else {
                for (Text.Line line : block.getLines()) {
                    drawText(label(line.getText(), line.getRecognizedLanguage(), line.getConfidence()),
                            line.getBoundingBox(), canvas);
                }
            }
        }
    }

    private String label(String words, String language, Float confidence) {
        // With both options on, the line "Hello" in language "en" with confidence 0.934 becomes
        // "en:Hello (0.93)".
        String s = showLanguageTag ? language + ":" + words : words;
        return showConfidence && confidence != null ? s + String.format(" (%.2f)", confidence) : s;
    }

    private void drawText(String label, Rect box, Canvas canvas) {
        // An element without a bounding box is skipped instead of being drawn.
        if (box == null) {
            return;
        }
        RectF rect = new RectF(translateX(box.left), translateY(box.top), translateX(box.right), translateY(box.bottom));
        // 翻转时 left/right 互换，这里取两者的小值和大值
        rect.sort();
        canvas.drawRect(rect, rectPaint);
        // The label's baseline sits 4 pixels above the top of the frame, so the text reads just
        // over it.
        canvas.drawText(label, rect.left, rect.top - 4f, textPaint);
    }
}
