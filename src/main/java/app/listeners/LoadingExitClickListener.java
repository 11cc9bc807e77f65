/*
 * Handles the exit button of an Act_Loading dialog by cancelling the dialog and then finishing the
 * activity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.drasavik.smartvideodownloader.ui.Act_Loading;

public class LoadingExitClickListener
implements DialogInterface.OnClickListener {
    public final Act_Loading loadingActivity;

    public LoadingExitClickListener(Act_Loading act_Loading) {
        this.loadingActivity = act_Loading;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is cancelled before finish so it is not left attached to a finishing
        // activity.
        dialogInterface.cancel();
        this.loadingActivity.finish();
    }
}
