package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.p013ui.Act_HistoryList;

import l.c.a.a.a.b;
import l.c.a.a.a.d.a;

/**
 * Child-view clicks in the history list open the popup menu anchored on the tapped view for
 * position i.
 */
public class HistoryItemChildClickListener implements a {
    public final Act_HistoryList historyList;
    public HistoryItemChildClickListener(Act_HistoryList historyList) {
        this.historyList=historyList;
    }
    @Override
    public final void a(b baseQuickAdapter, View view, int i) {
        this.historyList.showItemPopupMenu(view,i);
    }
}
