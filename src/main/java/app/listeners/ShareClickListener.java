/*
 * Shares the app from the rate dialog. A click builds an ACTION_SEND text/plain intent with the
 * app name as subject and the share message plus the app's Play Store page as text, then opens it
 * through a chooser.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.drasavik.smartvideodownloader.R;

public class ShareClickListener implements View.OnClickListener {
    public final RateAppDialog dialog;
    public ShareClickListener(RateAppDialog rateAppDialog) {
        this.dialog=rateAppDialog;
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject and the message body both come from the app's own R.
        intent.putExtra(Intent.EXTRA_SUBJECT,this.dialog.context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT,this.dialog.context.getString(R.string.share_msg)+"\n\n"+"https://play.google.com/store/apps/details?id="+this.dialog.context.getPackageName());
        this.dialog.context.startActivity(Intent.createChooser(intent,"Share Link"));
    }
}
