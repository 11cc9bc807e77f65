/*
 * Toggles the activity's shared player from an item's play/pause button. If the player is playing,
 * it is paused and shows the play icon. Otherwise it resumes, shows the pause icon and schedules
 * ControlsHideTask to hide the button 2000 ms later.
 */
package app.videostatus.ads;

import android.os.Handler;
import android.view.View;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity.VideoItemHandler;

import app.videostatus.ads.VideoListAdapter.ItemActionListener;
import app.videostatus.ads.VideoListAdapter.VideoViewHolder;

public class PlayPauseClickListener implements View.OnClickListener {

    public final ItemActionListener listener;

    public final int position;

    public final VideoList.Datum item;

    public PlayPauseClickListener(VideoViewHolder videoViewHolder, ItemActionListener itemActionListener, int i, VideoList.Datum datum) {
        this.listener = itemActionListener;
        this.position = i;
        this.item = datum;
    }

    @Override
    public void onClick(View view) {
        VideoItemHandler playPauseHandler = (VideoItemHandler) this.listener;
        // The branch depends only on player.isPlaying(), which throws if the player is null.
        if (playPauseHandler.activity.player.isPlaying()) {
            // No hide task is posted here, so after a pause the button stays visible.
            playPauseHandler.activity.pausePlayer();
            playPauseHandler.activity.playPauseButton.setImageResource(R.drawable.exo_controls_play);
        } else {
            playPauseHandler.activity.resumePlayer();
            playPauseHandler.activity.playPauseButton.setImageResource(R.drawable.exo_controls_pause);
            // The Handler binds to the clicking thread's looper. The task checks isPlaying again
            // when it runs, so a pause within the two seconds keeps the button on screen.
            new Handler().postDelayed(new ControlsHideTask(playPauseHandler), 2000L);
        }
    }
}
