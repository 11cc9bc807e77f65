package app.listeners2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

public class ControlsTouchListener implements View.OnTouchListener {
	public final Video_Player player;
	public final Video_Player.VideoAdapter.VideoViewHolder holder;

	public ControlsTouchListener(Video_Player videoPlayer, Video_Player.VideoAdapter.VideoViewHolder videoViewHolder) {
		player = videoPlayer;
		holder = videoViewHolder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Any touch shows the button; after 2000 ms it is hidden again only if player.isPlaying() is true
		// at that moment.
		holder.playbackButton.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (player.player.isPlaying()) {
					holder.playbackButton.setVisibility(View.GONE);
				}
			}
		}, 2000L);
		// Returning false leaves the touch unconsumed, so the view's other handling still runs.
		return false;
	}
}
