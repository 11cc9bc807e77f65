/*
 * Opens PlayVideoActivity on a copy of a served clip placed in the published downloads folder and
 * checks its controls. setUp copies the file, starts the activity with the path in INTENT_KEY1,
 * then does the prepare step itself: ShadowMediaPlayer gets media info for the path, a MediaPlayer
 * is prepared and handed to the VideoView's prepared listener, and the main looper runs for half a
 * second. One test works the play/pause button and seek bar, reading drawables and time labels;
 * the other inspects the share chooser's intent. tearDown destroys the activity and resets
 * ShadowMediaPlayer's static media info so it does not carry into later tests.
 */
package com.drasavik.smartvideodownloader.downloads;

import static com.drasavik.smartvideodownloader.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.PlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The player of a downloaded video: play / pause, the seek bar and times, share (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    ActivityController<PlayVideoActivity> controller;
    PlayVideoActivity player;
    File video;

    @Before
    public void setUp() throws Exception {
        // The shared folder's parent is the storage root the FileProvider's external-path names.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        video = Phone.published("clip");
        video.getParentFile().mkdirs();
        // Files.copy without REPLACE_EXISTING throws if clip.mp4 already exists, so the folder
        // must not hold it at this point.
        Files.copy(Phone.served("media/clip.mp4").toPath(), video.toPath());
        controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("INTENT_KEY1", video.getAbsolutePath())).setup();
        player = controller.get();
        // Robolectric's VideoView plays nothing: the file is "prepared" as the framework would,
        // with a player that knows its 2:05 length.
        assertEquals(video.getAbsolutePath(), shadowOf(player.videoPlayer).getVideoPath());
        // The MediaInfo lets prepare() succeed for this data source; the VideoView shadow gets the
        // same 125000 ms so its getDuration agrees with the prepared player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(video.getAbsolutePath());
        media.prepare();
        shadowOf(player.videoPlayer).setDuration(125000);
        shadowOf(player.videoPlayer).getOnPreparedListener().onPrepared(media);
        // Half a second of looper time lets main-thread work posted during preparation run before
        // any test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Returns the resource id the play/pause drawable was created from, so tests can compare it
     * with exo_controls_play or exo_controls_pause.
     */
    int icon() {
        return shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesAndSeeks() {
        assertTrue(player.videoPlayer.isPlaying());
        assertEquals(R.drawable.exo_controls_pause, icon());
        // The seek bar's range is the duration in ms, and 125000 ms shows as 02:05 in mm:ss.
        assertEquals(125000, player.seekBar.getMax());
        assertEquals("02:05", player.endDuration.getText().toString());

        tap(player.playPauseButton);
        assertFalse(player.videoPlayer.isPlaying());
        assertEquals(R.drawable.exo_controls_play, icon());

        // The test calls both tracking callbacks itself after setProgress, as a drag would, and
        // then expects the player at 61000 ms.
        player.seekBar.setProgress(61000);
        player.onStartTrackingTouch(player.seekBar);
        player.onStopTrackingTouch(player.seekBar);
        assertEquals(61000, player.videoPlayer.getCurrentPosition());

        tap(player.playPauseButton);
        assertTrue(player.videoPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 61000 ms is 01:01; after one more second of playback only the first four characters,
        // 01:0, are compared, so either 01:01 or 01:02 passes.
        assertEquals("01:0", player.startDuration.getText().toString().substring(0, 4));
        assertEquals(R.drawable.exo_controls_pause, icon());
    }

    @Test
    public void sharesTheFileThroughTheFileProvider() {
        tap(player.shareButton);
        // The share button must launch a chooser wrapping a send intent whose stream is a content
        // URI under the app's .fileProvider authority rather than a file path.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(player.getPackageName() + ".fileProvider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/clip.mp4"));
    }
}
