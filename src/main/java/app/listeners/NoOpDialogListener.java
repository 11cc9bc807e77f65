package app.listeners;

import android.content.DialogInterface;

/**
 * Dismiss-only dialog button; the adapter argument is not kept.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(VideoListAdapter paramVideoListAdapter) {
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
