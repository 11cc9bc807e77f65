/*
 * Handles Base_TopBar presses for Act_Download: a left press clears both toolbar texts and the
 * right icon, and a right press does nothing.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_Download;
import com.drasavik.smartvideodownloader.view.Base_TopBar;

public class ToolbarResetCallback implements Base_TopBar.TopBarTextListener {
    public final Act_Download activity;

    public ToolbarResetCallback(Act_Download act) {
        this.activity = act;
    }

    @Override
    public void onLeftClick() {
        // mToolbar is read at click time, so this acts on whichever toolbar the activity holds at
        // that moment.
        this.activity.mToolbar.setLeftText(null);
        this.activity.mToolbar.setRightText(null);
        this.activity.mToolbar.setRighticonResouce(0);
    }

    @Override
    public void onRightClick() {
    }
}
