/*
 * Download-button handler for DownloadListDialog that picks which video to hand to startDownload,
 * using each video's checked flag when several are listed.
 */
package app.ui.popup.download;

import android.view.View;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import java.util.Iterator;

public class DownloadClickListener implements View.OnClickListener {
    public final DownloadListDialog dialog;
    public DownloadClickListener(DownloadListDialog downloadListDialog) {
        this.dialog = downloadListDialog;
    }

    @Override
    public final void onClick(View view) {
        DownloadListDialog dialog = this.dialog;
        // With two or more videos, only the first checked one is started; if none is checked, the
        // loop ends and nothing downloads or dismisses.
        if (dialog.videos.size() > 1) {
            Iterator<VideoInfo> it = dialog.videos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                VideoInfo next = it.next();
                if (next.isChecked()) {
                    dialog.startDownload(next);
                    return;
                }
            }
        } else {
            // A single video is started without checking its flag; videos must not be empty,
            // because get(0) on an empty list throws.
            dialog.startDownload(dialog.videos.get(0));
        }
    }
}
