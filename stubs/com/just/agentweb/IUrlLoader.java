// Stand-in for AgentWeb (com.just.agentweb, not served): loads into the WebView.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
