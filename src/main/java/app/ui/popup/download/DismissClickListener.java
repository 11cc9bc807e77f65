/*
 * Click listener that dismisses its DownloadListDialog; DownloadListDialog's constructor attaches
 * it to the close button.
 */
package app.ui.popup.download;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DownloadListDialog dialog;
    public DismissClickListener(DownloadListDialog downloadListDialog) {
        this.dialog = downloadListDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
