/*
 * Plays a row's video from the app folder if it was already saved; otherwise sets
 * Video_Player.pendingAction to 1 and starts a save of the entry's URL through the adapter.
 */
package app.listeners2;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

import java.io.File;

import app.util.MediaUtils;
import app.util.AdViewUtils;

public class PlayClickListener implements View.OnClickListener {
	public final Video_Player.VideoAdapter adapter;
	public final int position;

	public PlayClickListener(Video_Player.VideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.label = adapter.videos.get(position).url;
		adapter.fileName = AdViewUtils.concat(new StringBuilder(), adapter.videos.get(position).name, ".mp4");
		File file = new File(adapter.downloadDir + "/" + Act_Main.appFolderName + "/" + adapter.fileName);
		if (file.exists()) {
			MediaUtils.playVideo(adapter.videoPlayer, file.getAbsolutePath());
		} else {
			// pendingAction is static, so it is shared across all Video_Player instances and is
			// set before saveVideo runs.
			Video_Player.pendingAction = 1;
			adapter.saveVideo(adapter.label);
		}
	}
}
