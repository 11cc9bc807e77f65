package app.listeners2;

import android.os.Handler;
import android.view.View;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

public class PlayPauseClickListener implements View.OnClickListener {
	public final Video_Player.VideoAdapter adapter;
	public final Video_Player.VideoAdapter.VideoViewHolder holder;

	public PlayPauseClickListener(Video_Player.VideoAdapter adapter, Video_Player.VideoAdapter.VideoViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// The branch follows player.isPlaying(): true leads to setPlayWhenReady(false) with the play icon, false to
		// setPlayWhenReady(true) with the pause icon.
		if (adapter.videoPlayer.player.isPlaying()) {
			adapter.videoPlayer.player.setPlayWhenReady(false);
			holder.playbackButton.setImageResource(R.drawable.exo_controls_play);
		} else {
			adapter.videoPlayer.player.setPlayWhenReady(true);
			holder.playbackButton.setImageResource(R.drawable.exo_controls_pause);
			// The auto-hide is scheduled only in this branch and re-checks isPlaying() after 2000 ms, so a
			// change within that time keeps the button visible.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (adapter.videoPlayer.player.isPlaying()) {
						holder.playbackButton.setVisibility(View.GONE);
					}
				}
			}, 2000L);
		}
	}
}
