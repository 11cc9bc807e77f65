/*
 * Forwards every click on its view to the dialog's onActionClick without passing the view, so one
 * instance behaves the same on any view it is attached to.
 */
package app.ui.popup.download;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.popup.DownloadList_Dialog2;

public class ActionClickListener implements View.OnClickListener {
    public final DownloadList_Dialog2 dialog;
    public ActionClickListener(DownloadList_Dialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onActionClick();
    }
}
