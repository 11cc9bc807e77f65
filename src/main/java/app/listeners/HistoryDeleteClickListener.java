/*
 * Confirms, then removes, one history entry. An allowed click builds an AlertDialog with Delete
 * and Cancel buttons, stores it in the activity's confirmDialog and shows it. Delete calls
 * removeHistoryItemAsync with the position fixed at construction, shows a toast and dismisses the
 * dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

public class HistoryDeleteClickListener implements View.OnClickListener {
    public final Act_HistoryList historyList;
    public final int position;

    public HistoryDeleteClickListener(Act_HistoryList historyList, int position) {
        this.historyList = historyList;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens while the activity's confirmDialog is showing.
        // HistoryClearAllClickListener writes the same field, so either open prompt blocks the
        // other.
        if (this.historyList.confirmDialog == null || (this.historyList.confirmDialog != null && !this.historyList.confirmDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.historyList);
            builder.setTitle("History");
            builder.setMessage("Are you sure to History deleted.");
            String confirmText = "Delete";
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    HistoryDeleteClickListener.this.historyList.removeHistoryItemAsync(position);
                    // The toast appears as soon as the removal call returns, without waiting for
                    // any later result from it.
                    Toast.makeText(HistoryDeleteClickListener.this.historyList, "History Deleted Successfully", Toast.LENGTH_SHORT).show();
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
            // Replacing the field lets the next click see this dialog.
            this.historyList.confirmDialog = alertDialog;
            this.historyList.confirmDialog.show();
            return;
        }
    }
}
