/*
 * An AgentWeb middleware chrome client that logs JavaScript alerts and progress changes under the
 * tag Info, then leaves the actual handling to the base class.
 */
package com.zg.ailookapp.webview;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.just.agentweb.core.client.MiddlewareWebChromeBase;

public class MiddlewareChromeClient extends MiddlewareWebChromeBase {

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        Log.i("Info", "onJsAlert:" + url);
        return super.onJsAlert(webView, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Only the event is logged; the newProgress value is not printed.
        Log.i("Info", "onProgressChanged:");
    }

}
