// Stand-in for XUI (com.xuexiang.xui) written for this project: FrameLayout of the XUI layout family (a plain FrameLayout here).
package com.xuexiang.xui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XUIFrameLayout extends FrameLayout {
    public XUIFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
