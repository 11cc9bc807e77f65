package app.videostatus.ads;

import android.view.View;

import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity.VideoItemHandler;

/**
 * Posted 2000 ms after a resume. When it runs, it hides playPauseButton only if
 * host.activity.player.isPlaying() returns true.
 */
public class ControlsHideTask implements Runnable {
    public final VideoItemHandler host;

    public ControlsHideTask(VideoItemHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.activity.player.isPlaying()) {
            host.activity.playPauseButton.setVisibility(View.GONE);
        }
    }
}
