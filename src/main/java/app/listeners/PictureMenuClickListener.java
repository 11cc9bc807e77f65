/*
 * Shows the overflow menu for one grid picture and runs the chosen action: share, open, or delete.
 * Share builds an image-send intent with a content URI on newer systems and a file URI on older
 * ones. Open starts Picture_Activity just as a plain tap does. Delete builds a confirmation dialog
 * and stores it on the adapter, whose buttons are handled by PictureDeleteListener and
 * CancelDialogListener. Each action reads the file through the adapter's static list at the
 * position captured for this row.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

import java.io.File;

public class PictureMenuClickListener
implements View.OnClickListener {
    public final ImageListFragment.ImageAdapter gridAdapter;
    public final int position;

    public PictureMenuClickListener(ImageListFragment.ImageAdapter imageAdapter, int position) {
        this.gridAdapter = imageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.gridAdapter.activity, view);
        // The item listener is attached before the menu is inflated and shown, so it is in place
        // for the first click.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.add_share) {
                    ImageListFragment.ImageAdapter adapter = PictureMenuClickListener.this.gridAdapter;
                    String path = ImageListFragment.ImageAdapter.files.get(PictureMenuClickListener.this.position).getPath();
                    File file = new File(path);
                    Uri uri;
                    // Above API 23 the file is exposed through FileProvider; the authority is the
                    // package name plus ".fileProvider" and must match the provider declared for
                    // the app.
                    if (Build.VERSION.SDK_INT > 23) {
                        uri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".fileProvider", file);
                    } else {
                        // On API 23 and below a raw file URI built from the path is shared
                        // instead.
                        uri = Uri.parse("file://" + path);
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    // The text extra joins the share message and a store link built from the
                    // package name, separated by a newline.
                    intent.putExtra("android.intent.extra.TEXT", adapter.activity.getResources().getString(R.string.share_msg) + "\n" + "https://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
                    intent.setType("text/plain");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.putExtra("android.intent.extra.SUBJECT", adapter.activity.getResources().getString(R.string.app_name));
                    // A chooser is always shown, so the user picks the receiving app each time.
                    adapter.activity.startActivity(Intent.createChooser(intent, "Share image"));
                } else if (itemId == R.id.action_open) {
                    // Same launch as a plain tap: mode reset to 0, then the path and position
                    // extras.
                    Picture_Activity.mode = 0;
                    PictureMenuClickListener.this.gridAdapter.activity.startActivity(new Intent(PictureMenuClickListener.this.gridAdapter.activity, Picture_Activity.class)
                            .putExtra("Pic", ImageListFragment.ImageAdapter.files.get(PictureMenuClickListener.this.position).getPath())
                            .putExtra("pos", PictureMenuClickListener.this.position));
                } else if (itemId == R.id.action_delete) {
                    ImageListFragment.ImageAdapter adapter = PictureMenuClickListener.this.gridAdapter;
                    String path = ImageListFragment.ImageAdapter.files.get(PictureMenuClickListener.this.position).getPath();
                    String name = ImageListFragment.ImageAdapter.files.get(PictureMenuClickListener.this.position).getName();
                    // Path, name and index are read now, while the position still matches the
                    // list, and are handed to the delete listener.
                    int index = PictureMenuClickListener.this.position;
                    Dialog dialog = adapter.deleteDialog;
                    // A new dialog is built only when none is showing, so repeated menu taps
                    // cannot stack delete dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
                        builder.setTitle(name);
                        builder.setMessage("Selected Picture will also be deleted from Gallery.");
                        PictureDeleteListener deleteListener = new PictureDeleteListener(adapter, path, index);
                        builder.setPositiveButton("Delete", deleteListener);
                        CancelDialogListener cancelListener = new CancelDialogListener(adapter);
                        builder.setNegativeButton("Cancel", cancelListener);
                        (adapter.deleteDialog = builder.create()).show();
                    }
                }
                // Returning true marks every menu click as handled, including ids that match no
                // branch.
                return true;
            }

        });
        // The menu layout supplies the share, open and delete items checked above.
        popupMenu.inflate(R.menu.pic_item_popup);
        popupMenu.show();
    }

}
