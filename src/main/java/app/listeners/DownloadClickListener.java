/*
 * Forwards a tap to Act_Download.onDownloadClick and passes the clicked view through unchanged; it
 * keeps no state beyond the activity reference.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_Download;

public class DownloadClickListener implements View.OnClickListener {
    public final Act_Download download;

    public DownloadClickListener(Act_Download act) {
        this.download = act;
    }

    @Override
    public final void onClick(View v) {
        this.download.onDownloadClick(v);
    }
}
