/*
 * Asks for confirmation, then copies a status image into the app's image folder under the public
 * Downloads directory. A tap builds an AlertDialog only when the adapter's shared dialog is absent
 * or hidden. Save builds the target path and refuses to overwrite an existing file. Otherwise it
 * calls ImageAdapter.copyFile and refreshes the grid, and on failure it removes the partial file.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.io.File;
import java.io.IOException;

public class SaveClickListener implements View.OnClickListener {

    public final StatusImagesFragment.ImageAdapter adapter;
    public final File[] files;

    public SaveClickListener(StatusImagesFragment.ImageAdapter adapter, File[] files) {
        this.adapter = adapter;
        this.files = files;
    }

    public void onClick(View v) {
        Dialog dialog = this.adapter.dialog;
        // While any save prompt from this adapter is showing, further taps on any row do nothing.
        if (dialog == null || dialog != null && !dialog.isShowing()) {
            AlertDialog.Builder builder = (new AlertDialog.Builder(this.adapter.activity)).setTitle("Save Picture");
            builder.setMessage("Save this Picture File ?");
            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String filePath = SaveClickListener.this.files[0].toString();
                    String fileName = SaveClickListener.this.files[0].getName().toString();
                    // Element 0 is replaced by a File with the same path; the array is the one
                    // ImageAdapter created for this row.
                    SaveClickListener.this.files[0] = new File(filePath);
                    StringBuilder toPath = new StringBuilder();
                    // The target is Downloads/appFolderName/imageFolderName/name, the same path
                    // ImageAdapter checks, so a.jpg is saved as .../imageFolderName/a.jpg.
                    toPath.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + Act_Main.appFolderName);
                    String separator = File.separator;
                    toPath.append(separator + Act_Main.imageFolderName + separator + fileName);
                    // An existing copy is never overwritten; only a toast is shown.
                    if ((new File(toPath.toString())).exists()) {
                        Toast toast = Toast.makeText(SaveClickListener.this.adapter.activity, "File Alrady Exits.", Toast.LENGTH_SHORT);
                        // Gravity 16 is Gravity.CENTER_VERTICAL, which centres the toast
                        // vertically.
                        toast.setGravity(16, 0, 0);
                        toast.show();
                    } else {
                        try {
                            SaveClickListener.this.adapter.copyFile(SaveClickListener.this.files[0], new File(toPath.toString()), SaveClickListener.this.adapter.activity);
                            Toast savedToast = Toast.makeText(SaveClickListener.this.adapter.activity, "Picture Saved Successfully.", Toast.LENGTH_SHORT);
                            savedToast.setGravity(16, 0, 0);
                            savedToast.show();
                            // Rebinding lets the row find the new copy, so Save is hidden and
                            // Share is shown.
                            SaveClickListener.this.adapter.notifyDataSetChanged();
                        } catch (IOException ex) {
                            // An IOException from copyFile is logged, the partial copy removed, and a failure toast
                            // appears.
                            ex.printStackTrace();
                            new File(toPath.toString()).delete();
                            Toast.makeText(SaveClickListener.this.adapter.activity, "Picture Save Failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog is closed after every outcome, including an existing file or a
                    // failed copy.
                    dialog.cancel();
                }
            };
            builder.setPositiveButton("Save", ok);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };
            builder.setNegativeButton("Cancle", cancelListener);
            // Stored on the adapter so that the showing check at the top applies to every row.
            adapter.dialog = builder.create();
            adapter.dialog.show();
        }
    }
}
