package com.zg.ailookapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片上方的标注层（识别框等）；图片识别页不在上面画任何东西。
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
