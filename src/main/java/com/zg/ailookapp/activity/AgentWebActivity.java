/*
 * Shows the page at the key_url Intent extra in a WebView built in code and added to the layout's
 * container, with JavaScript on. A plain WebViewClient keeps link navigation inside this view. The
 * back key steps back through the page history before it leaves the activity.
 */
package com.zg.ailookapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.databinding.ActivityAgentWebBinding;
import com.zg.ailookapp.webview.LollipopFixedWebView;

/**
 * 应用内网页：打开 Intent 中 key_url 的地址
 */
public class AgentWebActivity extends BaseActivity {
    ActivityAgentWebBinding binding;
    WebView webView;

    @Override
    protected View getCustomRootView() {
        binding = ActivityAgentWebBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new LollipopFixedWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        binding.containerFrameLayout.addView(webView);
        webView.loadUrl(getIntent().getStringExtra("key_url"));
    }

    @Override
    public void onBackPressed() {
        // With no history left, normal back handling takes over.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
