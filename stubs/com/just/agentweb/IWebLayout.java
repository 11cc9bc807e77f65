// Stand-in for AgentWeb (com.just.agentweb, not served): a layout of the app's own that holds the
// WebView. When given, AgentWeb places getLayout() in the parent and uses getWebView().
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
