/*
 * Positive button of the picture delete dialog. It deletes the file and, only if the file is
 * really gone, drops its entry from the adapter's static list. It then tells the media scanner and
 * refreshes the grid.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class PictureDeleteListener
implements DialogInterface.OnClickListener {
    public final ImageListFragment.ImageAdapter gridAdapter;
    public final String filePath;
    public final int position;

    public PictureDeleteListener(ImageListFragment.ImageAdapter imageAdapter, String filePath, int position) {
        this.gridAdapter = imageAdapter;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        File file = new File(this.filePath);
        // The return value of delete is ignored; success is judged by the exists check below.
        file.delete();
        // A file that could not be deleted keeps its entry.
        if (file.exists()) {
            Toast.makeText(this.gridAdapter.activity, "Picture Delete Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Removal is by the index captured when the dialog was built, so it matches the file only
        // if the list has not shifted since.
        ImageListFragment.ImageAdapter.files.remove(this.position);
        // The scan broadcast for the deleted file's URI lets the media store and gallery drop the
        // picture.
        this.gridAdapter.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        this.gridAdapter.notifyDataSetChanged();
        Toast.makeText(this.gridAdapter.activity, "Picture Delete Successfully", Toast.LENGTH_SHORT).show();
    }
}
