/*
 * Routes a click on a child view inside a collection list row to the activity's showItemMenu. It
 * passes the clicked view and the row's adapter position unchanged and keeps no other state.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_CollList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class CollItemChildClickListener implements OnItemChildClickListener {
    public final Act_CollList collList;
    public CollItemChildClickListener(Act_CollList collList) {
        this.collList=collList;
    }
    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The view given here is the tapped child, not the whole row.
        this.collList.showItemMenu(view,i);
    }
}
