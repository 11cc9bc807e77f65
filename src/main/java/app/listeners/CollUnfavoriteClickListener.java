/*
 * Asks the user to confirm before removing one bookmark from the collection list. A click builds
 * an AlertDialog with Unfavorite and Cancel buttons, stores it in the activity's confirmDialog
 * field and shows it. On confirm, the item at the position fixed when the listener was built is
 * deleted.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_CollList;

import app.util.MediaUtils;

public class CollUnfavoriteClickListener implements View.OnClickListener {
    public final Act_CollList collList;
    public final int position;

    public CollUnfavoriteClickListener(Act_CollList collList, int position) {
        this.collList = collList;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // taps while a prompt is open do nothing.
        if (this.collList.confirmDialog == null || (this.collList.confirmDialog != null && !this.collList.confirmDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.collList);
            builder.setTitle("Bookmark");
            builder.setMessage("Are you sure to Unfavorite Bookmark.");
            String confirmText = "Unfavorite";
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Deletes the item first, then shows the cancel-success toast and closes the
                    // dialog.
                    CollUnfavoriteClickListener.this.collList.deleteCollItem(position);
                    MediaUtils.showToast(CollUnfavoriteClickListener.this.collList.getString(R.string.coll_cancel_success));
                    dialog.dismiss();
                }
            };
            builder.setPositiveButton(confirmText, confirmListener);
            String cancelText = "Cancel";
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            builder.setNegativeButton(cancelText, cancelListener);
            AlertDialog alertDialog = builder.create();
            // Keeping the dialog on the activity lets the check above find it on the next click.
            this.collList.confirmDialog = alertDialog;
            this.collList.confirmDialog.show();
            return;
        }
    }
}
