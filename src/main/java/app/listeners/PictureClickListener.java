/*
 * Opens the tapped grid picture full screen in Picture_Activity, passing its path and position as
 * extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

public class PictureClickListener
implements View.OnClickListener {
    public final ImageListFragment.ImageAdapter gridAdapter;
    public final int position;

    public PictureClickListener(ImageListFragment.ImageAdapter imageAdapter, int position) {
        this.gridAdapter = imageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The static mode is reset to 0 before launch, because Picture_Activity reads it as shared
        // state instead of from the intent.
        Picture_Activity.mode = 0;
        // The path is read from the adapter's static file list at the captured position, so that
        // list must still hold the same order when the tap happens.
        this.gridAdapter.activity.startActivity(new Intent(this.gridAdapter.activity, Picture_Activity.class)
                .putExtra("Pic", ImageListFragment.ImageAdapter.files.get(this.position).getPath())
                .putExtra("pos", this.position));
    }
}
