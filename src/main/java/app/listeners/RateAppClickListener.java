/*
 * Handles the rate button of RateAppDialog. It records the first rating in preferences, thanks the
 * user, opens the app's store page and closes the dialog.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class RateAppClickListener
implements View.OnClickListener {
    public final RateAppDialog dialog;

    public RateAppClickListener(RateAppDialog rateAppDialog) {
        this.dialog = rateAppDialog;
    }

    @Override
    public void onClick(View view) {
        // Only a stored count below 1 is raised: with firstTime 0 the value 1 is written, and
        // later dialogs read 1 and skip this block.
        if (this.dialog.firstTime < 1) {
            RateAppDialog rateAppDialog = this.dialog;
            SharedPreferences.Editor editor = rateAppDialog.prefs.edit();
            editor.putInt("firsttime", 1 + rateAppDialog.firstTime);
            // commit writes synchronously, so the value is on disk before the store page opens.
            editor.commit();
        }
        Toast.makeText(this.dialog.context, "Thanks For Rating", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("android.intent.action.VIEW");
        // The store page address is formatted from this app's package name and opened with a VIEW
        // intent.
        intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", new Object[]{this.dialog.context.getPackageName()})));
        this.dialog.context.startActivity(intent);
        // The dialog is dismissed after the activity start is requested.
        this.dialog.dismiss();
    }
}
