// Stand-in for AgentWeb (com.just.agentweb, not served): gives the WebView AgentWeb placed.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
