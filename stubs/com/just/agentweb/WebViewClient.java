// Stand-in for AgentWeb (com.just.agentweb, not served): the base of the app's WebViewClient; a
// plain android.webkit.WebViewClient (pages load inside the WebView).
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
