/*
 * Reads the tapped item from the adapter's static list each time a menu entry is chosen. It then
 * either shares the item's url or builds the delete confirmation, whose positive button is bound
 * to the same path and position. The dialog is kept in the adapter's static dialog field.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.drasavik.smartvideodownloader.R;

import app.util.MediaUtils;

/**
 * Builds the item popup from R.menu.video_item_popup, with the clicked view passed as anchor.
 * Share sends the file; delete asks first (DeleteVideoListener / NoOpDialogListener).
 */
public class VideoItemPopupListener implements View.OnClickListener {
    public final VideoListAdapter adapter;

    public final int position;

    public VideoItemPopupListener(VideoListAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }


    @Override
    public void onClick(View v) {
        PopupMenu popup=new PopupMenu(adapter.context,v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The lookup uses the position captured at construction, and the url serves as the
                // file path for both sharing and deletion.
                String path = VideoListAdapter.items.get(position).url;
                if (item.getItemId() == R.id.add_share) {
                    MediaUtils.shareVideo(adapter.context, path);
                } else if (item.getItemId() == R.id.action_delete) {
                    // The dialog title comes from the same list entry as the path.
                    VideoListAdapter.dialog = new AlertDialog.Builder(adapter.context)
                            .setTitle(VideoListAdapter.items.get(position).title)
                            .setMessage("Selected Video will also be deleted from Gallery.")
                            .setPositiveButton("Delete", new DeleteVideoListener(adapter, path, position))
                            .setNegativeButton("Cancel", new NoOpDialogListener(adapter))
                            .create();
                    VideoListAdapter.dialog.show();
                }
                // Returning true marks every menu click as handled, including ids that match
                // neither branch.
                return true;
            }
        });
        popup.inflate(R.menu.video_item_popup);
        popup.show();
    }
}
