/*
 * Extends VideoView so that each start or pause also updates the player screen's controls through
 * the registered listener.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.drasavik.smartvideodownloader.R;

public class VideoPLayerView extends VideoView {
    public PlayPauseListener listener;

    public VideoPLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
        super.pause();
        // The listener is cast to PlayVideoActivity, so a listener of any other type fails with
        // ClassCastException; without a listener, only playback changes.
        if (this.listener != null)
            ((PlayVideoActivity) this.listener).showPlayIcon();
    }

    public void setOnPlayPauseListner(PlayPauseListener paramPlayPauseListener) {
        this.listener = paramPlayPauseListener;
    }

    public void start() {
        super.start();
        // Starting restarts the progress ticks and switches the button to the pause icon.
        if (this.listener != null) {
            PlayPauseListener playPauseListener = this.listener;
            ((PlayVideoActivity) playPauseListener).startProgressUpdates();
            ((PlayVideoActivity) playPauseListener).playPauseButton.setImageDrawable(ContextCompat.getDrawable((PlayVideoActivity) playPauseListener, R.drawable.exo_controls_pause));
        }
    }

    public static interface PlayPauseListener {
    }
}
