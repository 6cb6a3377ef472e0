/*
 * A clickable text span that carries a spoken label in contentDescription and forwards taps to a
 * no-argument callback; CustomAccessibilityDelegate reads that label to offer a click action to
 * screen readers.
 */
package com.zg.ailookapp.accessible;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public  class AccessibleClickableSpan extends ClickableSpan {

    public final String contentDescription;
    private final OnClickListener onClickListener;

    public AccessibleClickableSpan(String cd, OnClickListener listener) {
        this.contentDescription = cd;
        this.onClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes a tap on the span do nothing.
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false); // 取消下划线
    }

    public interface OnClickListener {
        void onClick();
    }
}
