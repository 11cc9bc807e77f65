package app.listeners;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drasavik.smartvideodownloader.ui.TabFragment;

/**
 * Ends the tab's pull-to-refresh: finishRefresh() waits out the rest of the 300 ms minimum
 * refresh time since the refresh started before it closes the header.
 */
public class TabRefreshRunnable implements Runnable {
    public final TabFragment fragment;
    public TabRefreshRunnable(TabFragment tabFragment) {
        this.fragment=tabFragment;
    }
    @Override
    public final void run() {
        SmartRefreshLayout smartRefreshLayout = this.fragment.webContainer.refreshLayout;
        smartRefreshLayout.finishRefresh();
    }
}
