/*
 * Dialog button listener that holds a list captured at construction; any press, whatever index
 * arrives in which, calls onConfirm on the dialog with that same list.
 */
package app.ui.popup.download;

import android.content.DialogInterface;

import com.drasavik.smartvideodownloader.ui.popup.DownloadList_Dialog2;

import java.util.List;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final DownloadList_Dialog2 dialog;
    public final List list;

    public DialogClickListener(DownloadList_Dialog2 dialog, List list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.onConfirm(this.list);
    }
}
