/*
 * A WebView whose constructors all pass their Context through getFixedContext before it reaches
 * the superclass. getFixedContext swaps in a context built from an empty Configuration only when
 * isLollipopWebViewBug reports true. Because that check returns false, every constructor receives
 * the caller's context unchanged.
 */
package com.zg.ailookapp.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr,
                                boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    public static Context getFixedContext(Context context) {
        if (isLollipopWebViewBug()) {
            // createConfigurationContext returns a new Context derived from this one, with the
            // given Configuration overriding its own.
            return context.createConfigurationContext(new Configuration());
        }

        return context;
    }

    // The context workaround is disabled: the original context is always used.
    public static boolean isLollipopWebViewBug() {
        return false;
    }
}
