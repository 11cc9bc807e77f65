/*
 * Click listener that dismisses the RateAppDialog it was built with, whatever view it is attached
 * to.
 */
package app.listeners;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final RateAppDialog dialog;
    public DialogDismissClickListener(RateAppDialog rateAppDialog) {
        this.dialog=rateAppDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
