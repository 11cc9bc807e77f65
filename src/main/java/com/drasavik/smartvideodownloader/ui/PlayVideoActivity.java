/*
 * Plays one local video file, whose path arrives as an intent extra, in a VideoPLayerView with a
 * seek bar, elapsed and total time labels, a play/pause button, back and share buttons, and
 * optional ads. The view's start and pause call back into this screen, which starts or cancels
 * progressUpdater, a Runnable that reposts itself every 100 ms on the shared handler to copy the
 * playback position into the labels and seek bar. The isCompleted flag is set on completion and
 * cleared when the user restarts, and it ends that loop. Dragging the seek bar suspends the loop
 * until the new position is applied. onCreate registers the play/pause listener before starting
 * playback, so the first start already begins updates.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;

import java.io.File;

import app.download.core.AdConfig;
import app.download.core.InterstitialAdManager;
import app.listeners.PlayVideoAdListener;

public class PlayVideoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPLayerView.PlayPauseListener {
    public static final int DEFAULT_VALUE = 0;
    public int screenHeight;
    public VideoPLayerView videoPlayer;
    public ImageView backButton;
    public FrameLayout bigLayout;

    public TextView endDuration;
    public String videoPath;
    public ImageView shareButton;
    public LinearLayout linearLayout;

    public TextView startDuration;
    public ImageView playPauseButton;
    public SeekBar seekBar;

    public Space space;


    /**
     * Last position in milliseconds, written by progressUpdater or by a seek bar drag; the seek
     * bar range is also in milliseconds.
     */
    public int currentPosition;
    public NativeAd fbAd;
    public FrameLayout adPlaceholder;

    public com.google.android.gms.ads.nativead.NativeAd googleAd;
    public NativeAdLayout nativeAdContainer;
    public FirebaseAnalytics analytics;


    /**
     * Grows by 100 on each progressUpdater tick, so it counts ticks times 100 rather than
     * measuring real time or the playback position.
     */
    public Long elapsedTime = 0l;
    /**
     * True from playback completion until the play button restarts the video; while true,
     * progressUpdater stops reposting itself.
     */
    public boolean isCompleted;

    /**
     * Created on the thread that constructs the activity, so posted runnables run there and may
     * touch views; every progress post and removal goes through this one handler.
     */
    public Handler handler = new Handler();


    // Formats milliseconds as mm:ss; whole hours are dropped.
    public static String formatTime(PlayVideoActivity owner, long millis) {
        // For 3725000 ms the modulo leaves 125000 ms, which gives 2 whole minutes and 5 seconds,
        // so the result is "02:05".
        StringBuffer buffer = new StringBuffer();
        long l1 = millis % 3600000L;
        int wholeMinutes = (int) (l1 / 60000L);
        long l2 = l1 % 60000L;
        l1 = l2 / 1000L;
        return buffer.append(String.format("%02d", Integer.valueOf(wholeMinutes))).append(":").append(String.format("%02d", Integer.valueOf((int) l1))).toString();
    }

    public void showPlayIcon() {
        // Cancels any pending tick before the icon changes, so a paused or finished video stops
        // refreshing the labels.
        if ((this.handler != null) && (this.progressUpdater != null)) {
            this.handler.removeCallbacks(this.progressUpdater);
        }
        this.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_play));
    }

    public Runnable progressUpdater = new Runnable() {
        public void run() {
            // Each tick reads the position, refreshes both labels and the seek bar, then reposts
            // itself 100 ms later; once isCompleted is set, the chain ends at the next tick
            // without reposting.
            if (!isCompleted) {
                currentPosition = videoPlayer.getCurrentPosition();
                elapsedTime += 100;
                startDuration.setText(formatTime(PlayVideoActivity.this, videoPlayer.getCurrentPosition()));
                endDuration.setText(formatTime(PlayVideoActivity.this, videoPlayer.getDuration()));
                seekBar.setProgress(currentPosition);
                handler.postDelayed(this, 100);
            }
        }
    };

    public int percentToMillis(int percent, int durationMillis) {
        // The duration's whole seconds are scaled by the percentage, truncated, and turned back
        // into milliseconds: 50 percent of 125500 ms is 50/100 of 125 s = 62.5, truncated to 62,
        // returning 62000.
        return (int) (percent / 100.0D * (durationMillis / 1000)) * 1000;
    }


    public void shareVideo(String path) {
        Intent shareIntent = new Intent("android.intent.action.SEND");



        Uri uri=null;

        // From API 24 a FileProvider content URI is used; the authority is the package name plus
        // ".fileProvider" and must match a provider declared for this app that exposes the path,
        // or getUriForFile throws. Older releases get a plain file URI.
        if (Build.VERSION.SDK_INT > 23) {

            uri = FileProvider.getUriForFile(this,getPackageName()+".fileProvider",new File(path));

        } else {

            uri = Uri.parse("file://" + path);


        }
        shareIntent.setType("video/*");

        shareIntent.putExtra("android.intent.extra.STREAM", uri);

        String shareMessage = getString(R.string.share_msg);
        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

        shareIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
        shareIntent.putExtra("android.intent.extra.TEXT", shareMessage + "\n\n" + storeLink);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    public void startProgressUpdates() {
        try {
            // Removing any pending tick before posting keeps only one update chain alive even when
            // start runs repeatedly, as when onCreate and then onResume both start playback.
            this.handler.removeCallbacks(this.progressUpdater);

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.handler.postDelayed(this.progressUpdater, 100L);
    }

    public void onClick(View v) {
        // The video surface, the ClickVideo overlay and the play/pause icon all toggle playback;
        // the icon change and progress updates come from VideoPLayerView.start and pause calling
        // back here.
        switch (v.getId()) {

            case R.id.ClickVideo:
            case R.id.MyvideoView:
            case R.id.ivPlayPause:
                if (!this.videoPlayer.isPlaying()) {
                    this.videoPlayer.start();
                    // Clearing the flag after start still works because start posts the first tick
                    // 100 ms later on this same thread, so that tick sees false and a replayed
                    // video keeps updating.
                    this.isCompleted = false;

                } else {

                    this.videoPlayer.pause();

                }
                break;

            case R.id.back:
                this.finish();
                break;
            case R.id.share:
                shareVideo(this.videoPath);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        this.bigLayout = (FrameLayout) findViewById(R.id.lytTempBig);
        this.space = (Space) findViewById(R.id.space);
        this.nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        this.adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        ViewGroup.LayoutParams params = this.space.getLayoutParams();
        // The spacer takes a fifth of the screen height, e.g. 384 px on a display 1920 px tall.
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.space.setLayoutParams(params);
        // The ad area is shown and a native ad requested only when a network is available;
        // otherwise fbAd stays null, which onDestroy checks.
        if(AdConfig.isNetworkAvailable(PlayVideoActivity.this)) {
            bigLayout.setVisibility(View.VISIBLE);

            this.fbAd = new NativeAd(PlayVideoActivity.this, AdConfig.carouselAppInstallId);
            this.fbAd.loadAd();
            this.fbAd.setAdListener(new PlayVideoAdListener(PlayVideoActivity.this));
        }

        this.videoPlayer = (VideoPLayerView) findViewById(R.id.MyvideoView);
        this.startDuration = (TextView) findViewById(R.id.tvStartDuration);
        this.endDuration = (TextView) findViewById(R.id.tvEndDuration);
        this.playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        this.seekBar = (SeekBar) findViewById(R.id.VideoSeekbar);
        // If the INTENT_KEY1 extra is missing, new File(null) below throws NullPointerException
        // and the screen fails to open.
        this.videoPath = getIntent().getStringExtra("INTENT_KEY1");
        this.backButton = (ImageView) findViewById(R.id.back);
        this.shareButton = (ImageView) findViewById(R.id.share);
        this.backButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        File videoFile = new File(this.videoPath);
        this.videoPlayer.setVideoPath(this.videoPath);
        // This listener must be set before the start call at the end of onCreate, or that first
        // start would neither begin progress updates nor show the pause icon.
        this.videoPlayer.setOnPlayPauseListner(this);
        this.videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Once prepared, playback jumps to 100 ms and the seek bar maximum becomes the
                // duration in milliseconds, so seek bar progress and player positions share one
                // unit.
                mediaPlayer.seekTo(100);
                PlayVideoActivity.this.seekBar.setMax(mediaPlayer.getDuration());
                PlayVideoActivity.this.percentToMillis(mediaPlayer.getDuration(), mediaPlayer.getDuration());

                PlayVideoActivity.this.startDuration.setText(formatTime(PlayVideoActivity.this, mediaPlayer.getCurrentPosition()));

                PlayVideoActivity.this.endDuration.setText(formatTime(PlayVideoActivity.this, mediaPlayer.getDuration()));

            }
        });
        findViewById(R.id.ClickVideo).setOnClickListener(this);
        this.videoPlayer.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The flag and the removal stop the update loop, and both labels show the full
                // duration so the elapsed label does not lag at the end.
                PlayVideoActivity.this.isCompleted = true;
                PlayVideoActivity.this.handler.removeCallbacks(PlayVideoActivity.this.progressUpdater);

                PlayVideoActivity.this.startDuration.setText(formatTime(PlayVideoActivity.this, mediaPlayer.getDuration()));

                PlayVideoActivity.this.endDuration.setText(formatTime(PlayVideoActivity.this, mediaPlayer.getDuration()));
                PlayVideoActivity.this.showPlayIcon();

            }
        });
        this.videoPlayer.start();

        // Each creation logs one analytics event with no parameters, then asks the interstitial
        // manager to show an ad over this screen.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("vd_VideoPlay_Activity", bundle);

        InterstitialAdManager.showInterstitial(PlayVideoActivity.this);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public void onDestroy() {
        // Stopping playback and removing the pending tick keep progressUpdater from touching views
        // or the player after the activity is gone.
        this.videoPlayer.stopPlayback();
        this.handler.removeCallbacks(this.progressUpdater);
        // The ads and their listeners go with the screen.
        if (this.fbAd != null) {
            this.fbAd.destroy();
        }
        if (this.googleAd != null) {
            this.googleAd.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Pausing through VideoPLayerView also cancels updates and shows the play icon; onResume
        // restarts playback unconditionally, even after a user pause.
        this.videoPlayer.pause();
    }

    public void onResume() {
        super.onResume();
        this.videoPlayer.start();

    }

    public void onProgressChanged(SeekBar source, int newProgress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar source) {
        // Updates stop during a drag so that ticks do not move the thumb away from where the user
        // holds it.
        this.handler.removeCallbacks(this.progressUpdater);

    }

    public void onStopTrackingTouch(SeekBar source) {
        this.handler.removeCallbacks(this.progressUpdater);
        // Progress is already in milliseconds because the maximum is the duration, so it goes
        // straight to seekTo; updates resume only while playing, so a paused video's labels keep
        // their old values.
        this.currentPosition = source.getProgress();
        this.videoPlayer.seekTo(source.getProgress());
        if (this.videoPlayer.isPlaying()) {
            startProgressUpdates();

        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
