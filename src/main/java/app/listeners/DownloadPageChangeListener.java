/*
 * Keeps Act_Download's tab strip and toolbar in step with the ViewPager. Only page selection is
 * handled; the scroll callbacks are empty.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Download;

public class DownloadPageChangeListener
implements ViewPager.OnPageChangeListener {
    public final Act_Download activity;

    public DownloadPageChangeListener(Act_Download act_Download) {
        this.activity = act_Download;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is set only when it differs, so a selection that the tab strip itself started is
        // not pushed back to it.
        if (this.activity.mTablayout.getCurrentTab() != position) {
            this.activity.mTablayout.setCurrentTab(position);
        }
        // Page 1 gets a visible toolbar with the right icon and no left or right text; the early
        // return skips the reset below.
        if (position == 1) {
            this.activity.mToolbar.setVisibility(View.VISIBLE);
            this.activity.mToolbar.setRighticonResouce(R.drawable.hb);
            this.activity.mToolbar.setLeftText(null);
            this.activity.mToolbar.setRightText(null);
            return;
        }
        // Every other page passes 0 as the right icon resource, and leaves the toolbar's
        // visibility and texts as they were.
        this.activity.mToolbar.setRighticonResouce(0);
    }
}
