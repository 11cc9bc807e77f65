/*
 * Dialog button handler that deletes a video file. Only if the file is gone afterwards does it
 * drop the entry from the adapter's static list, ask the media scanner to rescan the path and
 * refresh the list.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class DeleteVideoListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter adapter;

    public final String filePath;
    public final int position;

    public DeleteVideoListener(VideoListAdapter adapter, String filePath, int position) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        File file = new File(filePath);
        // The boolean result of delete is ignored and existence is checked next instead, so a path
        // that never existed counts as deleted.
        file.delete();
        // A file that could not be deleted keeps its entry.
        if (file.exists()) {
            Toast.makeText(adapter.context, "Video Delete Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        VideoListAdapter.items.remove(position);
        adapter.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.context, "Video Delete Successfully", Toast.LENGTH_SHORT).show();
    }
}
