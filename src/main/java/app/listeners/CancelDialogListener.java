/*
 * Acts as the Cancel button handler of the picture delete dialog; AlertDialog closes itself on a
 * button press, so no work happens here.
 */
package app.listeners;

import android.content.DialogInterface;

public class CancelDialogListener
implements DialogInterface.OnClickListener {
    public CancelDialogListener(ImageListFragment.ImageAdapter imageAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
