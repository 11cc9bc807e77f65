/*
 * Handles the confirm button of Act_Loading's storage-permission dialog: it closes the dialog and
 * asks for storage permissions only if they are missing.
 */
package app.listeners;

import android.content.DialogInterface;

import com.drasavik.smartvideodownloader.ui.Act_Loading;

public class LoadingDialogListener
implements DialogInterface.OnClickListener {
    public final Act_Loading loadingActivity;

    public LoadingDialogListener(Act_Loading act_Loading) {
        this.loadingActivity = act_Loading;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Already granted means nothing is left to ask for, so the request is skipped.
        if (this.loadingActivity.hasStoragePermissions()) {
            return;
        }
        this.loadingActivity.requestStoragePermissions();
    }
}
