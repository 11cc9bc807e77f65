// Stand-in for AgentWeb (com.just.agentweb, not served): loads and reloads in the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public class UrlLoaderImpl implements IUrlLoader {
    private final WebView mWebView;

    UrlLoaderImpl(WebView webView) {
        this.mWebView = webView;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }
}
