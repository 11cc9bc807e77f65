/*
 * When a row of the collection list is tapped, sets the shared static Act_Main.pendingFlag and
 * then asks the list activity to send that row's URL and close.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_CollList;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class CollItemClickListener implements OnItemClickListener {
    public final Act_CollList collList;

    public CollItemClickListener(Act_CollList activity) {
        this.collList=activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The flag is raised before sendUrlAndClose runs, so it is already true during that call.
        Act_Main.pendingFlag =true;
        this.collList.sendUrlAndClose(i);
    }
}
