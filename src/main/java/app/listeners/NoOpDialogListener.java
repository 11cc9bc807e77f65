/*
 * Dialog button listener that ignores its adapter argument and does nothing; the AlertDialog
 * dismisses itself.
 */
package app.listeners;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(VideoListAdapter videoListAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
