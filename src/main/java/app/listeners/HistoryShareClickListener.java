/*
 * Per-row listener for the history screen that keeps the row index it was made with. The clicked
 * view is not read, so the index must still match the entry when the tap comes.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

/**
 * On tap, passes the position fixed at construction to downloadHistoryItem.
 */
public class HistoryShareClickListener implements View.OnClickListener {
    public final Act_HistoryList historyList;
    public final int position;
    public HistoryShareClickListener(Act_HistoryList historyList, int position) {
        this.historyList=historyList;
        this.position=position;
    }
    @Override
    public final void onClick(View view) {
        this.historyList.downloadHistoryItem(this.position);
    }
}
