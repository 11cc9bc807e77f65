/*
 * Plays a list of saved or remote videos in a vertically paged RecyclerView, one item per screen.
 * Scrolling to a new item releases the old ExoPlayer and builds a new one for that item. The list
 * comes from JSON in shared preferences, and the start item comes from the "pos" intent extra.
 * Each item plays its copy in the Downloads app folder when one exists, else its stored URL. When
 * playback ends, the screen scrolls to the next item or closes after the last one. The adapter's
 * saveVideo copies a file into that folder and then runs a pending share or repost, or may offer a
 * rating dialog.
 */
package com.drasavik.smartvideodownloader.whatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.download.core.AdConfig;
import app.listeners.RateAppDialog;
import app.listeners2.VideoEntry;
import app.listeners2.ControlsTouchListener;
import app.listeners2.VideoAdListener;
import app.listeners2.PlayPauseClickListener;
import app.listeners2.DownloadClickListener;
import app.listeners2.PlayClickListener;
import app.listeners2.WhatsappVideoClickListener;
import app.util.MediaUtils;

/**
 * Full-screen list of saved videos, one item per screen height, that also receives the Player.EventListener
 * callbacks below for the player of the current item.
 */
public class Video_Player extends AppCompatActivity implements Player.EventListener {

    public FirebaseAnalytics firebaseAnalytics;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ArrayList<VideoEntry> videoList = new ArrayList<>();
    /**
     * Starts at -1 so that the first onScrolled call, whose computed index is 0 or more, always
     * counts as a change and builds the first player.
     */
    public int currentPosition = -1;
    /**
     * Static, so the value outlives this instance. It is set from the "pos" extra and then follows
     * the scrolled item, and onPlayerStateChanged() uses it to choose between the next item and finishing.
     */
    public static int startPosition;
    public static boolean swipeHintShown =false;
    public SimpleExoPlayer player;
    /**
     * The holder last found for the scrolled-to index. updateDownloadButton and the ready state in
     * onPlayerStateChanged act on it.
     */
    public com.drasavik.smartvideodownloader.whatsapp.Video_Player.VideoAdapter.VideoViewHolder currentHolder;
    public ImageView backButton,swipeImage;

    /**
     * 1 or 2 selects which MediaUtils call runs after the next successful save. It is reset to 0 before
     * that call, so each request runs once.
     */
    public static int pendingAction = 0;

    public NativeAdLayout nativeAdLayout;
    public NativeBannerAd nativeBannerAd;
    public NativeAd nativeAd;
    public FrameLayout tempLayout, bottomFrame, adPlaceholder;
    public LinearLayout bottomLayout;

    /**
     * Hides the current item's download button when a file named after its title plus ".mp4"
     * already exists in Downloads/<appFolderName>, and shows it otherwise. Does nothing before any
     * item has been made current. saveVideo calls it after a successful copy.
     */
    public void updateDownloadButton() {
        if (currentHolder != null) {
            String fileName =currentHolder.titleView.getText() + ".mp4";
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + "/" + fileName);
            if (file.exists()) {
                currentHolder.downloadButton.setVisibility(View.GONE);
            } else {
                currentHolder.downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_video_player  );
        recyclerView = findViewById(R.id.rv);
        backButton = findViewById(R.id.iv_back);
        swipeImage = findViewById(R.id.iv_swipe);
        // Must run before the adapter is set, because binding and the scroll listener both build
        // file paths from appFolderName.
        Act_Main.appFolderName=getResources().getString(R.string.app_name);

        nativeAdLayout = findViewById(R.id.native_ad_container);
        tempLayout = findViewById(R.id.lytTemp1);
        bottomFrame = findViewById(R.id.linear_bottom);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // Without a network no banner is requested and nativeBannerAd stays null, which onDestroy
        // checks for.
        if (AdConfig.isNetworkAvailable(this)) {
            nativeBannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            NativeAdListener nativeAdListener = new VideoAdListener(this );

            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }


        startPosition = getIntent().getIntExtra("pos",0);
        Type type = new TypeToken<List<VideoEntry>>() {}.getType();
        SharedPreferences prefs = getSharedPreferences("yourPrefsKey", MODE_PRIVATE);
        // The TypeToken gives Gson the full List<VideoEntry> type so that each element is built as
        // a VideoEntry. The cast to ArrayList works because Gson builds an ArrayList for a List
        // type.
        videoList = (ArrayList<VideoEntry>) new Gson().fromJson(prefs.getString("MyObject", ""), type);

        // 1 = vertical orientation
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // Each fling settles on exactly one item, so when scrolling stops the vertical offset is a
        // whole multiple of the item height that onScrolled divides by.
        SnapHelper snapHelper = new PagerSnapHelper();
        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new VideoAdapter(this, videoList);

        recyclerView.setAdapter(adapter);
        // No player is started here. RecyclerView also calls onScrolled, with dx and dy of 0,
        // after a layout changes the visible range, and that call builds the first player.
        recyclerView.scrollToPosition(startPosition);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Treats every item as one RecyclerView height tall. For example, with a height of
                // 1920, an offset of 3840 gives item 2, while 3000 still gives item 1 because the
                // division truncates.
                int currentVisibleItemPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // Only a change of index rebuilds the player, so small scrolls within the same
                // item leave playback alone.
                if (currentVisibleItemPosition != currentPosition) {
                    currentPosition = currentVisibleItemPosition;
                    if (player != null) {
                        player.removeListener(Video_Player.this);
                        player.release();
                    }
                    startPosition = currentPosition;
                    // Returns null when the item is not laid out yet. In that case no player is
                    // built for this index.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(startPosition);
                    if (holder != null) {
                        VideoAdapter.VideoViewHolder videoViewHolder = (VideoAdapter.VideoViewHolder) holder;
                        currentHolder= videoViewHolder;
                        // getUrl turns a null url into the string "null", which the next check
                        // rejects along with empty and non-".mp4" values. For those items the old
                        // player is released and nothing replaces it.
                        String data = videoViewHolder.getUrl();
                        if (videoViewHolder.getUrl() != null && !videoViewHolder.getUrl().equalsIgnoreCase("null") && !videoViewHolder.getUrl().isEmpty()&&videoViewHolder.getUrl().endsWith(".mp4")) { // Ensure URL is valid
                            // Uses the same title-based file name as onBindViewHolder and
                            // updateDownloadButton, so all three agree on whether a saved copy
                            // exists.
                            String fileName = videoViewHolder.titleView.getText() + ".mp4";
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + "/" + fileName);
                            if (currentHolder != null) {
                                if (file.exists()) {
                                    currentHolder.downloadButton.setVisibility(View.GONE);
                                    // A saved copy also hides the loading animation straight away,
                                    // without waiting for the ready state.
                                    currentHolder.progressView.setVisibility(View.GONE);
                                } else {
                                    currentHolder.downloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                            // DefaultDataSource reads both http(s) URLs and local paths. Uri.parse
                            // of a bare absolute path has no scheme, which it treats as a file.
                            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Video_Player.this, Util.getUserAgent(Video_Player.this, "Origin"));
                            player = new SimpleExoPlayer.Builder(Video_Player.this).setTrackSelector(new DefaultTrackSelector(Video_Player.this)).build();

                            ProgressiveMediaSource mediaSource;
                            // The two branches differ only in the URI: the saved copy's path, or
                            // the url stored on the holder.
                            if (file.exists()) {
                                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                                extractorsFactory.setMp4ExtractorFlags(1);
                                factory.setExtractorsFactory(extractorsFactory);
                                mediaSource = factory.createMediaSource(Uri.parse(file.getAbsolutePath()));
                            } else {
                                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                                extractorsFactory.setMp4ExtractorFlags(1);
                                factory.setExtractorsFactory(extractorsFactory);
                                mediaSource = factory.createMediaSource(Uri.parse(data));
                            }

                            // prepare() starts loading. With playWhenReady set, playback begins as
                            // soon as enough is buffered.
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                            // Passing this routes the Player.EventListener callbacks, including
                            // onPlayerStateChanged(), to this
                            // activity for the current player.
                            player.addListener(Video_Player.this);
                            // Shows the frames in this item's PlayerView. The previous item's view
                            // keeps its reference to the released player.
                            videoViewHolder.playerView.setPlayer(player);
                            videoViewHolder.playerView.setOnTouchListener(new ControlsTouchListener(Video_Player.this,videoViewHolder));
                        }

                    }
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // swipeHintShown is static and swipeupAnimation sets it, so the swipe hint appears only on
        // the first creation in each process.
        if (!swipeHintShown) {
            swipeImage.setVisibility(View.VISIBLE);
            swipeupAnimation(swipeImage);
        } else {
            swipeImage.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Logs one analytics event with an empty bundle each time the screen is created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("vd_Video_Player", bundle);

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pauses without releasing, so onResume can continue the same player from where it
        // stopped.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current player and the banner ad go with the screen; earlier players go when the
        // item changes.
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }
    /**
     * Marks the hint as shown and plays slide_up on the view with an infinite repeat count. The
     * end callback, which hides the view, runs only once the animation is stopped.
     */
    public void swipeupAnimation(final View view) {
     swipeHintShown =true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        view.startAnimation(animation);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    /**
     * Binds VideoEntry items to full-screen holders and builds each item's buttons' listeners from
     * this adapter plus the holder or position. It also owns the save-and-copy logic, which runs
     * against the enclosing activity.
     */
    public class VideoAdapter extends RecyclerView.Adapter  {
        /**
         * Resolved once, when the adapter is created.
         */
        public File downloadDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        public ArrayList<VideoEntry> videos;
        public Context context;
        /**
         * Overwritten on every bind, so it holds only the name of the item bound most recently.
         */
        public String fileName;
        public String label;
        public Video_Player videoPlayer = Video_Player.this;



        public VideoAdapter(Context context, ArrayList<VideoEntry> videos) {
            this.videos = videos;
            this.context = context;

        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
          // The cast holds because onCreateViewHolder only ever creates VideoViewHolder.
          final  VideoViewHolder videoHolder = (VideoViewHolder) holder;
            VideoEntry video = videos.get(position);

            videoHolder.titleView.setText(video.name);
           fileName = video.name+".mp4";
            // For example, an entry named "clip" is looked for at
            // Downloads/<appFolderName>/clip.mp4. If that file exists, the holder's url becomes
            // its path instead of the remote URL.
            File file = new File(downloadDir + "/" + Act_Main.appFolderName + "/" + this.fileName);
            if (file.exists()) {
                videoHolder.url = String.valueOf(file);
            } else {
                videoHolder.url = video.url;

            }


            // Listeners are rebuilt on every bind, so a recycled holder's buttons always act on
            // the position it now shows.
            videoHolder.playbackButton.setOnClickListener(new PlayPauseClickListener(this,videoHolder));
            videoHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, position));
            videoHolder.shareButton.setOnClickListener(new PlayClickListener(this, position));
            videoHolder.whatsappShareButton.setOnClickListener(new WhatsappVideoClickListener(this, position));


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes attachToRoot as false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from( parent.getContext()).inflate(R.layout.wp_video_play_item, parent, false);



            return new com.drasavik.smartvideodownloader.whatsapp.Video_Player.VideoAdapter.VideoViewHolder(view);
        }



        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public LottieAnimationView progressView;
            public PlayerView playerView;
            public final TextView titleView;
            public final ImageView playbackButton, downloadButton, shareButton, whatsappShareButton;
            public String url;

            public VideoViewHolder(View itemView) {
                super(itemView);
                progressView = itemView.findViewById(R.id.progrress);
                playerView = itemView.findViewById(R.id.videoFullScreenPlayer);
                titleView = itemView.findViewById(R.id.tv);
                playbackButton = itemView.findViewById(R.id.img_playback);
                downloadButton = itemView.findViewById(R.id.iv_down);
                shareButton = itemView.findViewById(R.id.iv_share);
                whatsappShareButton = itemView.findViewById(R.id.iv_wp_share);

            }

            /**
             * Appending "" makes a null url come back as the string "null" rather than null.
             */
            public String getUrl() {
                return this.url + "";
            }
        }


        /**
         * Copies the file at the path data into Downloads/<appFolderName>, keeping its name. For
         * example, /a/b/abc.mp4 becomes Downloads/<appFolderName>/abc.mp4. Any existing copy is
         * left as it is.
         */
        public void saveVideo(String data) {
            File[] files = {new File(data)};
            String saveUrl = files[0].toString();
            String name = files[0].getName().toString();
            files[0] = new File(saveUrl);

            File savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + Act_Main.appFolderName + File.separator + name);
            if (savedFile.exists()) {
                Toast existingToast = Toast.makeText(context, "File Alrady Exits.", Toast.LENGTH_SHORT);
                existingToast.setGravity(Gravity.CENTER_VERTICAL,
                        0, 0);
                existingToast.show();
                // Nothing was saved, so no pending action waits for the next save.
                Video_Player.pendingAction = 0;
            } else {
                try {
                    copyFile(files[0], new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + Act_Main.appFolderName + File.separator + name), Video_Player.this);

                    Toast.makeText(context, "Video Saved Successfully", Toast.LENGTH_SHORT).show();
                    // Refreshes only the current item's button, matched by its title, not by the
                    // name of the file just copied.
                    updateDownloadButton();

                    // 1 shares and 2 reposts the new copy. The action is cleared before the call,
                    // so it never runs twice.
                    if (Video_Player.pendingAction == 1) {
                        Video_Player.pendingAction = 0;
                        MediaUtils.shareVideo(Video_Player.this, savedFile.getAbsolutePath());
                    } else if (Video_Player.pendingAction == 2) {
                        Video_Player.pendingAction = 0;
                        MediaUtils.repostVideo(Video_Player.this, savedFile.getAbsolutePath());
                    } else {
                        // With no pending action, rand.nextInt(2) gives 0 or 1, so there is a
                        // one-in-two chance. The rating dialog needs AdConfig.adLoading to be
                        // false and the "firsttime" preference to be below 1. Showing the dialog
                        // sets adLoading, which blocks it for as long as that flag stays true.
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Video_Player.this);
                        Random rand = new Random();
                        if (!AdConfig.adLoading && (rand.nextInt(2) + 0) == 0) {
                            if (sharedPreferences.getInt("firsttime", 0) < 1) {
                                RateAppDialog rateAppDialog = new RateAppDialog(Video_Player.this);
                                rateAppDialog.show();
                                AdConfig.adLoading = true;
                            }

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // No partial copy is left to count as saved, and no pending action waits for
                    // the next save.
                    savedFile.delete();
                    Video_Player.pendingAction = 0;
                    Toast.makeText(context, "Video Save Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Creates the parent folders and the target file if missing, then copies. Failing to open
         * the source throws IOException to the caller. Failures after that are printed and
         * rethrown, except a failed media scan broadcast, which is only printed.
         */
        public void copyFile(File sourceFile, File targetFile, Activity activity) throws IOException {
            // Both steps are skipped when the folder or file already exists. The output stream
            // below truncates any existing target anyway.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            // Opened outside the try blocks, so a missing source throws straight to the caller
            // with no cleanup.
            ReadableByteChannel sourceChannel = new FileInputStream(sourceFile).getChannel();
            try {
                FileChannel targetChannel = new FileOutputStream(targetFile).getChannel();
                try {
                    // Copies at most sourceFile.length() bytes, written from offset 0 of the target.
                    targetChannel.transferFrom(sourceChannel, 0, sourceFile.length());
                    try {
                        // Asks the media scanner to index the new file so that gallery apps can
                        // list it. Both channels are closed only after this broadcast is sent.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(targetFile));
                        activity.sendBroadcast(intent);
                        if (sourceChannel != null) {
                            sourceChannel.close();
                        }
                        targetChannel.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    targetChannel.close();
                    throw ex;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                sourceChannel.close();
                throw ex;
            }
        }

    }

    /**
     * Every callback from here to the end has an empty body, except onPlayerStateChanged, which is
     * the only one that reacts to player events.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    /**
     * Acts on the player of the current item. For example, with 5 items, ending at startPosition 2
     * scrolls to item 3, and the resulting onScrolled builds its player, while ending at 4
     * finishes the activity. The ready state can fire again after seeks or rebuffering, and hiding
     * the progress view again has no further effect.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        switch (playbackState) {
            case 4: // ended
                if (adapter.getItemCount() - 1 != startPosition) {
                    recyclerView.smoothScrollToPosition(startPosition + 1);
                } else {
                    finish();
                }
                break;
            case 3: // ready
                currentHolder.progressView.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> cues) {

    }


}
