/*
 * Handles a tap on a video row's download control. It makes sure the app folder under public
 * Downloads exists, records the chosen entry's URL and .mp4 file name on the adapter, then either
 * reports the file as already present or asks the adapter to save it.
 */
package app.listeners2;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

import java.io.File;

import app.util.AdViewUtils;

public class DownloadClickListener implements View.OnClickListener {

	public final Video_Player.VideoAdapter adapter;
	public final int position;

	public DownloadClickListener(Video_Player.VideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		File externalStoragePublicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				Act_Main.appFolderName);
		if (!externalStoragePublicDirectory.exists()) {
			// mkdir creates only this one folder level.
			externalStoragePublicDirectory.mkdir();
		}
		// label and fileName are shared adapter fields, so the last tapped row's values replace
		// any earlier ones.
		adapter.label = adapter.videos.get(position).url;
		adapter.fileName = AdViewUtils.concat(new StringBuilder(), adapter.videos.get(position).name, ".mp4");
		File file = new File(adapter.downloadDir + "/" + Act_Main.appFolderName + "/" + adapter.fileName);
		if (file.exists()) {
			Toast.makeText(adapter.context, "Video Already Downloaded!", 0).show();
		} else {
			adapter.saveVideo(adapter.label);
		}
	}
}
