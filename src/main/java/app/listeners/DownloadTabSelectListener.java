/*
 * Links Act_Download's tab bar to its mPager: the tab index is used as the page index as-is, so
 * tabs and pages must be in the same order.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_Download;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A tab tap shows the matching page.
 */
public class DownloadTabSelectListener
implements OnTabSelectListener {
    public final Act_Download activity;

    public DownloadTabSelectListener(Act_Download act_Download) {
        this.activity = act_Download;
    }

    @Override
    public void onTabSelect(int position) {
        this.activity.mPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

}
