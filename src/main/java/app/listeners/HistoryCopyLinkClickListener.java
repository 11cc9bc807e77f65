/*
 * Per-row listener holding the history screen and a row index. The clicked view is ignored, and
 * copyHistoryUrl gets that index as-is, so it has to match the entry when tapped.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

/**
 * On tap, passes the position fixed at construction to copyHistoryUrl.
 */
public class HistoryCopyLinkClickListener implements View.OnClickListener {
    public final Act_HistoryList historyList;
    public final int position;

    public HistoryCopyLinkClickListener(Act_HistoryList historyList, int position) {
        this.historyList = historyList;
        this.position = position;
    }
    @Override
    public final void onClick(View view) {
        this.historyList.copyHistoryUrl(this.position);
    }
}
