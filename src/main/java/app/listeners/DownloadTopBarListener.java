/*
 * Right-click listener for Act_Download's top bar; its code only stores the activity it was
 * created for.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_Download;
import com.drasavik.smartvideodownloader.view.Base_TopBar;

public class DownloadTopBarListener
implements Base_TopBar.BarRightClickListener {
    public final Act_Download activity;

    public DownloadTopBarListener(Act_Download act_Download) {
        this.activity = act_Download;
    }
}
