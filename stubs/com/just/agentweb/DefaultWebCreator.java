// Stand-in for AgentWeb (com.just.agentweb, not served): places the web layout in the parent.
// The WebView (the app's IWebLayout's, else a new one) sits in a FrameLayout together with the
// progress indicator (when asked for); that frame goes into the parent at the given index with
// the given layout params.
package com.just.agentweb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class DefaultWebCreator implements WebCreator {
    private final WebView mWebView;
    private final DefaultIndicator mIndicator;

    DefaultWebCreator(Activity activity, ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams,
                      boolean useIndicator, IWebLayout webLayout) {
        View layout;
        if (webLayout != null) {
            layout = webLayout.getLayout();
            mWebView = webLayout.getWebView();
        } else {
            mWebView = new WebView(activity);
            layout = mWebView;
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (useIndicator) {
            mIndicator = new DefaultIndicator(activity);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            mIndicator = null;
        }
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        parent.addView(frame, index, layoutParams);
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    DefaultIndicator getIndicator() {
        return mIndicator;
    }
}
