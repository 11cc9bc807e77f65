/*
 * Routes a tap to Act_Download.onDownloadMenuClick with the clicked view; the activity reference
 * is the only state it keeps.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_Download;

public class DownloadMenuClickListener implements View.OnClickListener {
    public final Act_Download download;

    public DownloadMenuClickListener(Act_Download act) {
        this.download = act;
    }

    @Override
    public final void onClick(View v) {
        this.download.onDownloadMenuClick(v);
    }
}
