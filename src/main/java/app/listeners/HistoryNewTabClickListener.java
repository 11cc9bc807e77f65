/*
 * Opens one saved history entry. On click it sets the shared Act_Main.pendingFlag, then calls the
 * activity's openHistoryItem with the position given when the listener was built.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;
import com.drasavik.smartvideodownloader.ui.Act_Main;

public class HistoryNewTabClickListener implements View.OnClickListener {
    public final Act_HistoryList historyList;
    public final int position;

    public HistoryNewTabClickListener(Act_HistoryList historyList, int position) {
        this.historyList = historyList;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Act_Main.pendingFlag =true;
        this.historyList.openHistoryItem(this.position);
    }
}
