/*
 * Puts clearing the whole history behind a confirmation. A click builds an AlertDialog with Delete
 * and Cancel buttons, records it in the history activity's confirmDialog field and shows it. On
 * Delete, the activity's deleteAllHistory runs with the clicked view, then a toast appears and the
 * dialog closes.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

public class HistoryClearAllClickListener implements View.OnClickListener {
    public final Act_HistoryList historyList;

    public HistoryClearAllClickListener(Act_HistoryList historyList) {
        this.historyList = historyList;
    }

    @Override
    public final void onClick(View view) {
        // Skips building while a confirm dialog of this activity is on screen.
        // HistoryDeleteClickListener also writes this field, so an open single-delete prompt
        // blocks this one too.
        if (this.historyList.confirmDialog == null || (this.historyList.confirmDialog != null && !this.historyList.confirmDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.historyList);
            builder.setTitle("History");
            builder.setMessage("Are you sure to all deleted History.");
            String confirmText = "Delete";
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                // The view passed on is the one from the outer click, not anything from the
                // dialog.
                HistoryClearAllClickListener.this.historyList.deleteAllHistory(view);
                    Toast.makeText(HistoryClearAllClickListener.this.historyList, "All Delete Successfully", Toast.LENGTH_SHORT).show();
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
            this.historyList.confirmDialog = alertDialog;
            this.historyList.confirmDialog.show();
            return;
        }
    }
}
