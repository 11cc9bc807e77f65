package app.videostatus.ads;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Touch handler for the player area. It shows the play/pause button and schedules its hiding.
 */
public class TouchControlsListener implements View.OnTouchListener {
    public final VideostatusPlayer_Activity activity;

    public TouchControlsListener(VideostatusPlayer_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Show the play/pause button when the user touches the player
        activity.playPauseButton.setVisibility(View.VISIBLE);

        // Hide the play/pause button after 2 seconds if the player is playing
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleExoPlayer player = activity.player;
                // The null check covers a player that is gone by the time the delayed task runs.
                // Every touch posts its own task.
                if (player != null && player.isPlaying()) {
                    activity.playPauseButton.setVisibility(View.GONE);
                }
            }
        }, 2000);

        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

}
