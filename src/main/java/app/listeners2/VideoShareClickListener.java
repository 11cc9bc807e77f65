/*
 * Picks a Uri form for the adapter's file by platform level. It then sends one SEND intent
 * carrying the video as a stream, plus text and a subject, through a chooser titled Share video.
 */
package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.drasavik.smartvideodownloader.R;

import java.io.File;

/**
 * Shares the saved copy of one status video through the system chooser, together with a
 * store-link text; the video counterpart of ShareClickListener.
 */
public class VideoShareClickListener implements View.OnClickListener {

    public final StatusVideosFragment.VideoAdapter adapter;
    public final File file;

    public VideoShareClickListener(StatusVideosFragment.VideoAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    public void onClick(View view) {
        String videoPath = this.file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".fileProvider", new File(videoPath));
        } else {
            uri = Uri.parse("file://" + videoPath);
        }

        Intent shareIntent = new Intent("android.intent.action.SEND");
        // The text is share_msg, a blank line, then the Play Store details link for this package.
        shareIntent.putExtra("android.intent.extra.TEXT", adapter.activity.getResources().getString(R.string.share_msg) + "\n\n" + "https://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
        shareIntent.setType("video/*");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.putExtra("android.intent.extra.SUBJECT", adapter.activity.getResources().getString(R.string.app_name));
        adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share video"));
    }
}
