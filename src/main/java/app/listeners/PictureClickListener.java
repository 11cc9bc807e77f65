package app.listeners;

import android.content.Intent;
import android.view.View;

import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

public class PictureClickListener
implements View.OnClickListener {
    public final ImageListFragment.ImageAdapter holder;
    public final int position;

    public PictureClickListener(ImageListFragment.ImageAdapter imageAdapter, int position) {
        this.holder = imageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // mode is reset to 0 before launch. The file path goes as "Pic" and the index as "pos".
        Picture_Activity.mode = 0;
        this.holder.activity.startActivity(new Intent(this.holder.activity, Picture_Activity.class)
                .putExtra("Pic", ImageListFragment.ImageAdapter.files.get(this.position).getPath())
                .putExtra("pos", this.position));
    }
}
