package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_Main;

/**
 * End of the tab view's shrink animation (TabFragment, tab-count button): the tab view is hidden
 * so the tab grid shows, and the grid is redrawn with the new preview. Act_Main's back press and
 * its "back to tab" button test for the INVISIBLE tab view.
 */
public class TabSwitchListener extends AnimatorListenerAdapter {
    public final Act_Main activity;

    public TabSwitchListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mTabView.setVisibility(View.INVISIBLE);
        activity.tabAdapter.notifyDataSetChanged();
    }
}
