package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.drasavik.smartvideodownloader.R;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {

    public final StatusImagesFragment.ImageAdapter adapter;
    public final File file;


    public ShareClickListener(StatusImagesFragment.ImageAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    public void onClick(View view) {
        StatusImagesFragment.ImageAdapter imageAdapter = this.adapter;
        String imagePath = this.file.getAbsolutePath();
        File image = new File(imagePath);
        Uri uri;
        // Above API 23 a content URI from FileProvider is used; the authority, package name plus
        // ".fileProvider", must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(imageAdapter.activity, imageAdapter.activity.getPackageName() + ".fileProvider", image);
        } else {
            uri = Uri.parse("file://" + imagePath);
        }

        Intent shareIntent = new Intent("android.intent.action.SEND");
        // The text is the share_msg string followed by a store link built from the package name.
        shareIntent.putExtra("android.intent.extra.TEXT", imageAdapter.activity.getResources().getString(R.string.share_msg) + "\n\n" + "https://play.google.com/store/apps/details?id=" + imageAdapter.activity.getPackageName());
        shareIntent.setType("text/plain");
        shareIntent.setType("image/*");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.putExtra("android.intent.extra.SUBJECT", imageAdapter.activity.getResources().getString(R.string.app_name));
        imageAdapter.activity.startActivity(Intent.createChooser(shareIntent, "Share image"));
    }
}
