// Stand-in for AgentWeb (com.just.agentweb, not served): the default progress indicator, a thin
// horizontal ProgressBar over the top edge of the web layout. show() makes it visible; it follows
// the page progress (see WebChromeClient) and hides itself at 100.
package com.just.agentweb;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

class DefaultIndicator extends ProgressBar {
    DefaultIndicator(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setVisibility(View.GONE);
    }

    void show() {
        setVisibility(View.VISIBLE);
    }

    void onPageProgress(int progress) {
        setProgress(progress);
        if (progress >= 100) {
            setVisibility(View.GONE);
        } else {
            show();
        }
    }
}
