package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_Download;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Holds only the activity reference. No methods are defined in this class.
 * (The tab listener's methods are added: a tab tap shows the matching page.)
 */
public class DownloadActivityCallback
implements OnTabSelectListener {
    public final Act_Download activity;

    public DownloadActivityCallback(Act_Download act_Download) {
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
