/*
 * Marks a TextView as clickable for accessibility services when its text holds any
 * AccessibleClickableSpan, and adds a click action labelled with the first span's
 * contentDescription. It takes effect only once set as the view's accessibility delegate.
 */
package com.zg.ailookapp.accessible;

import android.text.Spannable;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public class CustomAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (host instanceof TextView) {
            CharSequence text = ((TextView) host).getText();
            // Text that is not Spannable carries no spans, so such views keep only the default
            // node info.
            if (text instanceof Spannable) {
                Spannable spannable = (Spannable) text;
                AccessibleClickableSpan[] spans = spannable.getSpans(0, spannable.length(), AccessibleClickableSpan.class);
                if (spans.length > 0) {
                    info.setClickable(true);

                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                            AccessibilityNodeInfo.ACTION_CLICK,
                            spans[0].contentDescription   // 你想让屏幕阅读器读出的文字
                    ));
                }
            }
        }
    }
}
