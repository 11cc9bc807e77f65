package host;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the phone's media engine, which Robolectric lacks (its VideoView plays nothing and
 * its MediaPlayer knows no file by itself). {@link #install()} makes every local video file prepare,
 * lasting its length at {@link #BITS_PER_SECOND}; Robolectric's MediaPlayer then moves the position
 * as the clock runs and completes at the end. Other sources stay unknown, so their setup fails as an
 * unplayable file's does. As this shadow, a VideoView plays through such a MediaPlayer as on a
 * phone: it prepares the video asynchronously, then calls the app's OnPreparedListener, seeks to a
 * position asked for before and starts if start() was called; start, pause, seek, position, duration
 * and completion are the player's. AppSession installs it and names it in its @Config.
 */
@Implements(VideoView.class)
public class MediaEngine extends ShadowSurfaceView {
    /** The bit rate of every local video: the served clips of a few KB last about a minute. */
    static final int BITS_PER_SECOND = 1000;

    @RealObject
    private VideoView view;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int seekWhenPrepared;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    /** From now on every MediaPlayer set to a local file (a path or a file: URI) prepares. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String where = ReflectionHelpers.getField(source, "dataSource");
            File file = new File(where.startsWith("file:") ? Uri.parse(where).getPath() : where);
            return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) (file.length() * 8000 / BITS_PER_SECOND), 0) : null;
        });
    }

    @Implementation
    protected void setVideoURI(Uri uri, Map<String, String> headers) {
        release();
        seekWhenPrepared = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                view.seekTo(seekWhenPrepared);
            }
            if (playWhenPrepared) {
                view.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            playWhenPrepared = false;
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
        try {
            player.setDataSource(view.getContext(), uri, headers);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Implementation
    protected void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Implementation
    protected void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Implementation
    protected void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Implementation
    protected void start() {
        if (prepared) {
            player.start();
        }
        playWhenPrepared = true;
    }

    @Implementation
    protected void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        playWhenPrepared = false;
    }

    @Implementation
    protected boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Implementation
    protected void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Implementation
    protected int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Implementation
    protected int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    @Implementation
    protected void stopPlayback() {
        release();
        playWhenPrepared = false;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
