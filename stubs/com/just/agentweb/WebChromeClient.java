// Stand-in for AgentWeb (com.just.agentweb, not served): the base of the app's WebChromeClient.
// A plain android.webkit.WebChromeClient that also moves AgentWeb's progress indicator (when one
// is in use) from onProgressChanged: subclasses call super.onProgressChanged.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    DefaultIndicator indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicator != null) {
            indicator.onPageProgress(newProgress);
        }
    }
}
