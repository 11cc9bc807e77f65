/*
 * Builds a send intent aimed at the WhatsApp package for the scanned file's URI, with a share
 * message and the app's store link as text; if WhatsApp is missing, a toast is shown instead.
 */
package app.videostatus.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.drasavik.smartvideodownloader.R;

// Shares the scanned video to WhatsApp once the media scan has finished.
public final class WhatsAppShareListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Context context;

    public WhatsAppShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", this.context.getResources().getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + this.context.getPackageName());
        intent.putExtra("android.intent.extra.SUBJECT", this.context.getResources().getString(R.string.app_name));
        intent.setType("text/plain");
        intent.setType("video/*");
        // Restricting the intent to this package makes startActivity throw
        // ActivityNotFoundException when the package is not installed, which is caught below.
        intent.setPackage("com.whatsapp");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Context context2 = this.context;
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context2, "whatsapp have not been installed.", 0).show();
        }
    }
}
