/*
 * Forwards a click on a child view inside a history list row to Act_HistoryList.showItemPopupMenu.
 * It passes the clicked view and the row's adapter position unchanged and holds nothing but the
 * activity.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class HistoryItemChildClickListener implements OnItemChildClickListener {
    public final Act_HistoryList historyList;
    public HistoryItemChildClickListener(Act_HistoryList historyList) {
        this.historyList=historyList;
    }
    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        this.historyList.showItemPopupMenu(view,i);
    }
}
