/*
 * Supplies an outline matching the view's current width and height with a fixed corner radius; the
 * size is read again each time the outline is requested.
 */
package com.zg.ailookapp.fragment.ai.video2audio;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角轮廓：配合 setClipToOutline(true) 把视图裁成圆角矩形。
 */
public class RadiusViewOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public RadiusViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
