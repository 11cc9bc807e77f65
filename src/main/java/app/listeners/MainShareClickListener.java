/*
 * Dismisses the main activity's exitDialog, then opens the system share chooser with a plain-text
 * message about the app.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;

public class MainShareClickListener implements View.OnClickListener {
    public final Act_Main activity;

    public MainShareClickListener(Act_Main mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first so it is no longer showing once the chooser opens.
        this.activity.exitDialog.dismiss();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareMessageTemp = this.activity.getResources().getString(R.string.share_msg);
        // The text is the share_msg string, a blank line, and then a store listing link whose id
        // is the running package name.
        String shareMessage = shareMessageTemp + "\n\nhttps://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        this.activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
