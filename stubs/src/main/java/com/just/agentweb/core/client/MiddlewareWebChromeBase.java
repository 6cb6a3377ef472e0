// Stand-in for AgentWeb (com.just.agentweb) written for this project: one link of a WebChromeClient
// chain; each event goes on to the next link when there is one.
package com.just.agentweb.core.client;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient next;

    public MiddlewareWebChromeBase enq(WebChromeClient next) {
        this.next = next;
        return this;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return next != null ? next.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) {
            next.onProgressChanged(view, newProgress);
        }
    }
}
