/*
 * Opens Picture_Activity for the tapped image, passing its path as "Pic" and its index as "pos",
 * after setting the static Picture_Activity.mode to 1.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

public class PictureClickListener implements View.OnClickListener {

    public final int position;
    public final StatusImagesFragment.ImageAdapter adapter;

    public PictureClickListener(StatusImagesFragment.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        Picture_Activity.mode = 1;
        // The path is read from ImageAdapter's static files list, so position indexes the list
        // given to the most recently constructed adapter.
        adapter.activity.startActivity((new Intent(adapter.activity, Picture_Activity.class)).putExtra("Pic", StatusImagesFragment.ImageAdapter.files.get(position).getPath())
                .putExtra("pos", position));
    }
}
