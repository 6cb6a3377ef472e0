// Stand-in for XUI (com.xuexiang.xui) written for this project: LinearLayout whose content can be clipped to rounded corners.
package com.xuexiang.xui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.xuexiang.xui.R;

public class XUILinearLayout extends LinearLayout {

    private int mRadius;

    public XUILinearLayout(Context context) {
        this(context, null);
    }

    public XUILinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XUILayout, defStyleAttr, 0);
        // This stub reads only the radius attribute; XUI's layout also takes borders, dividers,
        // shadow and hidden-side settings from XML.
        int radius = ta.getDimensionPixelSize(R.styleable.XUILayout_xui_radius, 0);
        ta.recycle();
        setRadius(radius);
    }

    /** Corner radius in px; 0 turns the clipping off. */
    public void setRadius(int radius) {
        mRadius = radius;
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
                }
            });
            setClipToOutline(true);
        } else {
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            setClipToOutline(false);
        }
        invalidateOutline();
    }
}
