package app.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;
import com.drasavik.smartvideodownloader.ui.Act_Main;

/**
 * Item click handler for the history list: it sets the static Act_Main.pendingFlag to true and
 * then asks the activity to play the entry at the clicked adapter position.
 */
public class HistoryItemClickListener implements OnItemClickListener {
    public final Act_HistoryList activity;

    public HistoryItemClickListener(Act_HistoryList historyList) {
        this.activity = historyList;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Act_Main.pendingFlag = true;
        this.activity.playHistoryItem(i);
    }
}
