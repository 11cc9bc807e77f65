/*
 * Asks the user to confirm saving a status video, then copies files[0] into the app folder under
 * public Downloads unless a same-named file is already there. The fragment's dialog field keeps
 * one dialog at a time. Success shows a toast and calls the adapter's callback; an IOException
 * deletes the partial file and shows a failure toast.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.io.File;
import java.io.IOException;

public class SaveVideoClickListener implements View.OnClickListener {
	public final StatusVideosFragment.VideoAdapter owner;
	/**
	 * An array so the inner listeners can replace element 0 while the field stays final.
	 */
	public final File[] files;

	public SaveVideoClickListener(StatusVideosFragment.VideoAdapter videoAdapter, final File[] sourceFiles) {
		owner = videoAdapter;
		files = sourceFiles;
	}

	@Override
	public void onClick(final View view) {
		Dialog alertDialog = owner.fragment.dialog;
		// A tap while the stored dialog is showing does nothing.
		if (alertDialog == null || (alertDialog != null && !alertDialog.isShowing())) {
			AlertDialog.Builder builder = (new AlertDialog.Builder(owner.activity)).setTitle("Save Video");
			builder.setMessage("Save this Video File ?");
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Rebuilds the File from its own path string; the name below comes from that
					// path.
					files[0] = new File(files[0].toString());
					String name = files[0].getName().toString();
					StringBuilder sb = new StringBuilder();
					sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
					sb.append(File.separator);
					sb.append(Act_Main.appFolderName);
					sb.append(File.separator);
					sb.append(name);
					// The target keeps the source file's name, so same-named sources map to one
					// target.
					if ((new File(sb.toString())).exists()) {
						Toast toast = Toast.makeText(owner.activity, "File Alrady Exits.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else {
						try {
							// On IOException the stack trace is printed, the partial copy removed, a failure toast appears and
							// onSaved is not called.
							owner.copyFile(files[0], new File(sb.toString()), owner.activity);
							Toast savedToast = Toast.makeText(owner.activity, "Video Saved Successfully", Toast.LENGTH_SHORT);
							savedToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							savedToast.show();
							owner.callback.onSaved();
						} catch (IOException e) {
							e.printStackTrace();
							new File(sb.toString()).delete();
							Toast.makeText(owner.activity, "Video Save Failed", Toast.LENGTH_SHORT).show();
						}
					}
					// Reached after every branch, including the existing-file and failure cases.
					dialog.cancel();
				}
			};
			builder.setPositiveButton("Save", onClickListener);
			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			};
			builder.setNegativeButton("Cancle", cancelListener);
			AlertDialog newDialog = builder.create();
			// Stored before show so later taps see it.
			owner.fragment.dialog = newDialog;
			newDialog.show();
		}
	}
}
