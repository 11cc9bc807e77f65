/*
 * Plays a vertically paged feed of status videos, one full-screen item per page, and saves a
 * chosen video under the public Downloads folder. onCreate reads the video list as JSON from
 * shared preferences, binds it to VideoListAdapter on a snapping RecyclerView and registers a
 * scroll listener that does most of the work. When the visible page changes, that listener
 * releases the old ExoPlayer, builds a new one for the item (using the saved file if one exists)
 * and points the item-view fields at the new item. The same listener asks for the next page of
 * results near the end of the list, using currentPage and totalPages from the intent. Lifecycle
 * callbacks pause and resume through pausePlayer and resumePlayer, and DownloadTask writes the
 * file, shows progress in a dialog and then shares, reposts or resumes according to pendingAction.
 */
package com.drasavik.smartvideodownloader.videostatus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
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
import com.drasavik.smartvideodownloader.videostatus.Data.APIClient;
import com.drasavik.smartvideodownloader.videostatus.Data.APIInterface;
import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.download.core.AdConfig;
import app.listeners.RateAppDialog;
import app.videostatus.ads.MediaScanListener;
import app.videostatus.ads.NativeBannerAdListener;
import app.videostatus.ads.TokenCallback;
import app.videostatus.ads.TouchControlsListener;
import app.videostatus.ads.VideoListAdapter;
import app.videostatus.ads.VideoListCallback2;
import app.util.MediaUtils;

/**
 * Each player built in onScrolled registers this activity as its listener, and the listener is
 * removed before that player is released; onPlayerStateChanged is the only callback with a body.
 */
public class VideostatusPlayer_Activity extends AppCompatActivity implements Player.EventListener {
    /**
     * Static, so it outlives this instance. onStop and onPause clear it and onRestart sets it
     * again; DownloadTask.onPostExecute reads it to decide whether to offer the rating dialog and
     * resume playback.
     */
    public static boolean isForeground = true;
    public ImageView backButton;
    public Dialog loadingDialog;
    public PowerManager.WakeLock wakeLock;
    public FrameLayout tempLayout;
    public FrameLayout bottomFrame;
    public FrameLayout adPlaceholder;
    public ImageView playPauseButton;
    /**
     * Starts at -1 so that the first page index computed in onScrolled (0 or more) always differs
     * and builds the first player.
     */
    public int currentPosition = -1;
    public ImageView swipeIcon;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ArrayList<VideoList.Datum> videoList;
    /**
     * Public Downloads directory; the app folder name is appended to it both when checking for
     * saved copies and when DownloadTask writes a file.
     */
    public File downloadDir = Environment.getExternalStoragePublicDirectory("Download");
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout adContainer;
    public Dialog downloadDialog;
    public TextView progressText;
    public ImageView downloadIcon;
    public LottieAnimationView progressAnimation;
    public SimpleExoPlayer player;
    /**
     * Static, so once swipeupAnimation has run, later openings of this screen in the same process
     * hide the swipe hint.
     */
    public static boolean swipeHintShown = false;
    /**
     * Tells DownloadTask.onPostExecute what to do with a finished file: 1 shares it, 2 reposts it,
     * 0 falls through to the rating prompt and resume; both non-zero branches and a failed
     * download reset it to 0.
     */
    public static int pendingAction = 0;
    public FirebaseAnalytics analytics;

    public APIInterface apiInterface;
    public String categoryId;
    /**
     * Set when a page request starts and cleared by pageFailed; while it is true the scroll
     * listener starts no further page request.
     */
    public boolean isLoadingPage = false;
    public boolean isBusy = false;
    /**
     * Number of the last page requested. It is incremented before the request is sent, and
     * pageFailed undoes the increment.
     */
    public int currentPage = 0;
    public Integer totalRecords;
    public Integer pageNumber;
    /**
     * With the intent default of 0 the check totalPages > currentPage fails, so no further page is
     * ever requested.
     */
    public Integer totalPages = 0;
    public List<VideoList.Datum> loadedVideos = new ArrayList();
    public List<VideoList.Datum> videoData = new ArrayList();
    /**
     * The list must hold at least this many items before the scroll listener considers loading
     * another page.
     */
    public int pageSize = 20;

    /**
     * Item to open on, taken from the "pos" extra; onScrolled overwrites it with each newly shown
     * page index.
     */
    public int startPosition = 0;
    public LinearLayout linearLayout;
    public LinearLayout bottomLayout;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videostatus_player);
        // The folder name must be set before any file path is built from Act_Main.appFolderName.
        Act_Main.appFolderName = getResources().getString(R.string.app_name);
        createDownloadFolder();
        this.adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        this.tempLayout = (FrameLayout) findViewById(R.id.lytTemp1);
        this.bottomFrame = (FrameLayout) findViewById(R.id.linear_bottom);
        this.adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // The native banner ad is only requested when the network check passes.
        if (AdConfig.isNetworkAvailable(this)) {
            this.nativeBannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            nativeBannerAd.setAdListener(new NativeBannerAdListener(this));
            nativeBannerAd.loadAd();
        }
        PlayerView playerView = (PlayerView) findViewById(R.id.exoplayerView);
        this.recyclerView = (RecyclerView) findViewById(R.id.recylerview);
        backButton = findViewById(R.id.iv_back);
        swipeIcon = findViewById(R.id.iv_swipe);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // A screen-dim wake lock keeps the screen on while videos play. It is acquired without a
        // timeout, so it stays held until onDestroy releases it.
        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "My Tag");
        this.wakeLock.acquire();

        // Show the swipe hint only if it has not been shown before
        if (!swipeHintShown) {
            swipeIcon.setVisibility(View.VISIBLE);
            swipeupAnimation(swipeIcon);
        } else {
            swipeIcon.setVisibility(View.GONE);
        }


        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a list
        // of VideoList.Datum instead of untyped maps.
        Type listType = new TypeToken<List<VideoList.Datum>>() {
        }.getType();


        SharedPreferences preferences = getSharedPreferences("yourPrefsKey", MODE_PRIVATE);
        String jsonlistofdata = preferences.getString("MyObject", "");
        // This list is the one the adapter shows and the one onScrolled indexes by page number, so
        // the order of items on screen follows the stored JSON.
        videoList = (ArrayList<VideoList.Datum>) new Gson().fromJson(jsonlistofdata, listType);

        // Paging state comes from the screen that opened this one: the starting item, the category
        // sent with each page request, and the current and total page numbers.
        startPosition = getIntent().getIntExtra("pos", 0);
        categoryId = getIntent().getStringExtra("c_id");
        currentPage = getIntent().getIntExtra("currentpage", 0);
        totalPages = getIntent().getIntExtra("totalpage", 0);



        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.load_data_progress);
        loadingDialog.setCancelable(false);

        this.layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // Snapping makes each fling settle on exactly one full-height item, which is what lets
        // onScrolled turn the scroll offset into an item index by dividing by the view height.
        new PagerSnapHelper().attachToRecyclerView(VideostatusPlayer_Activity.this.recyclerView);
        this.recyclerView.setLayoutManager(VideostatusPlayer_Activity.this.layoutManager);
        this.recyclerView.setHasFixedSize(false);

        // The item buttons cast the listener to VideoItemHandler, so it must be one.
        VideoListAdapter videoListAdapter = new VideoListAdapter(VideostatusPlayer_Activity.this, videoList, new VideoItemHandler(VideostatusPlayer_Activity.this) {

        });

        // Kept in a field because onScrolled calls notifyDataSetChanged on it and
        // onPlayerStateChanged reads its item count.
        adapter = videoListAdapter;
        // Stable IDs may only be enabled before any observer is registered
        if (videoListAdapter.hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        videoListAdapter.setHasStableIds(true);
        recyclerView.setAdapter(videoListAdapter);

        // This one listener handles both paging and switching the player to the item now on
        // screen.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {



                // Child count, item count and first visible position from the layout manager are
                // what decide how close the user is to the end of the list.
                int visibleCount = VideostatusPlayer_Activity.this.layoutManager.getChildCount();
                int total = VideostatusPlayer_Activity.this.layoutManager.getItemCount();
                int firstVisiblePosition = VideostatusPlayer_Activity.this.layoutManager.findFirstVisibleItemPosition();
                int threshold = 5;

                boolean loadingflag = (isLoadingPage || isBusy);
                // For example, with 20 items and a threshold of 5, the check passes once
                // visibleCount + firstVisiblePosition reaches 15.
                boolean nearEndFlag = (visibleCount + firstVisiblePosition) >= total - threshold;
                boolean validIndices = firstVisiblePosition >= -1;
                boolean validResultSize = total >= pageSize;
                // All four conditions must hold, so a list shorter than pageSize (for example 12
                // items against 20) never triggers a page request, however far the user scrolls.
                boolean shouldLoadMore = validIndices && nearEndFlag && validResultSize && !loadingflag;
                if (shouldLoadMore) {
                    // Page numbers only go up while the last page has not been reached.
                    // Incrementing before the request lets fetchVideoLink send the new number and
                    // lets pageFailed roll it back.
                    if (totalPages > currentPage) {
                        isLoadingPage = true;
                        currentPage++;
                        apiInterface = APIClient.getClient().create(APIInterface.class);
                        // A fresh token is requested before each page request; the false argument
                        // is passed to TokenCallback as it stands.
                        apiInterface.doGetTokan().enqueue(new TokenCallback(VideostatusPlayer_Activity.this, false));

                    }
                }


                // The current item index is the scroll offset divided by the view height. For
                // example, with a height of 1920 an offset of 2500 gives 1 and an offset of 3840
                // gives 2; integer division only moves to the next index once a full item height
                // has been scrolled.
                int pos = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // The player is rebuilt only when the index actually changes, not on every pixel
                // of scrolling.
                if (pos != currentPosition) {

                    currentPosition = pos;
                    if (player != null) {
                        // The listener is detached before release so the old player can no longer
                        // call onPlayerStateChanged and move the new item's progress view.
                        player.removeListener(VideostatusPlayer_Activity.this);
                        player.release();
                    }

                    startPosition = pos;
                    VideoList.Datum datum = videoList.get(pos);
                    SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(VideostatusPlayer_Activity.this).setTrackSelector(new DefaultTrackSelector(VideostatusPlayer_Activity.this)).build();
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(VideostatusPlayer_Activity.this, Util.getUserAgent(VideostatusPlayer_Activity.this, "Origin"));
                    StringBuilder sb = new StringBuilder();
                    sb.append(datum.title);
                    sb.append(".mp4");

                    // A copy saved earlier by DownloadTask has the title plus ".mp4" as its name.
                    // If it exists it is played from local storage instead of being streamed
                    // again.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + "/" + sb.toString());

                    ProgressiveMediaSource mediaSource;
                    // Both branches build the same progressive MP4 source with the same extractor
                    // flags and differ only in the URI: the local file path or the item's remote
                    // video link.
                    if (file.exists()) {
                        ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        extractorsFactory.setMp4ExtractorFlags(1);
                        sourceFactory.setExtractorsFactory(extractorsFactory);
                        mediaSource = sourceFactory.createMediaSource(Uri.parse(file.getAbsolutePath()));
                    } else {
                        ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        extractorsFactory.setMp4ExtractorFlags(1);
                        sourceFactory.setExtractorsFactory(extractorsFactory);
                        mediaSource = sourceFactory.createMediaSource(Uri.parse(datum.video));
                    }
                    exoPlayer.prepare(mediaSource);
                    VideostatusPlayer_Activity.this.adapter.notifyDataSetChanged();

                    exoPlayer.addListener(VideostatusPlayer_Activity.this);
                    // The item view currently laid out at pos holds its own PlayerView, and the
                    // new player is attached to that one.
                    PlayerView playerView = (PlayerView) (VideostatusPlayer_Activity.this.layoutManager.findViewByPosition(pos)).findViewById(R.id.exoplayerView);
                    playerView.setPlayer(exoPlayer);
                    playerView.setUseController(false);

                    // These fields always point at the current item's views; pausePlayer,
                    // resumePlayer, onPlayerStateChanged and DownloadTask.onPostExecute all act
                    // through them.
                    playPauseButton = (ImageView) (VideostatusPlayer_Activity.this.layoutManager.findViewByPosition(pos)).findViewById(R.id.playpause);
                    downloadIcon = (ImageView) (VideostatusPlayer_Activity.this.layoutManager.findViewByPosition(pos)).findViewById(R.id.iv_down);
                    progressAnimation = (com.airbnb.lottie.LottieAnimationView) (layoutManager.findViewByPosition(pos)).findViewById(R.id.progrress);


                    exoPlayer.setPlayWhenReady(true);
                    // The field is replaced only after the new player is prepared and attached, so
                    // the lifecycle methods always work on the item now on screen.
                    player = exoPlayer;


                    // Taps on the video go to TouchControlsListener, which is given this activity.
                    playerView.setOnTouchListener(new TouchControlsListener(VideostatusPlayer_Activity.this));
                    if (player.isPlaying()) {
                        playPauseButton.setImageResource(R.drawable.exo_controls_pause);
                    }




                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(datum.title);
                    sb3.append(".mp4");
                    File file2 = new File(downloadDir + "/" + Act_Main.appFolderName + "/" + sb3.toString());
                    // The download button is hidden for items that already have a saved copy.
                    if (file2.exists()) {
                        downloadIcon.setVisibility(View.GONE);
                    } else {
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
        // The scroll listener is registered before this jump, so the page index it computes can
        // pick up the item the user chose.
        this.recyclerView.scrollToPosition(startPosition);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Finishing leads to onDestroy, which releases the player and the wake lock.
        backButton.setOnClickListener(view -> finish());
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();

        // Logs a screen-open analytics event with no parameters.
        analytics.logEvent("vd_VideostatusPlayer", bundle);


    }

    /**
     * Requests page currentPage of results with the given link and token, and VideoListCallback2
     * handles the reply. Category "1" is sent as "0"; any other categoryId is sent as it is, and a
     * null categoryId would throw here.
     */
    public void fetchVideoLink(String link, String authToken) {

        if (categoryId.equals("1")) {
            APIClient.getClient_inte().doGetLink(link, authToken, String.valueOf(currentPage), "0")
                    .enqueue(new VideoListCallback2(this));

        } else {
            APIClient.getClient_inte().doGetLink(link, authToken, String.valueOf(currentPage), categoryId)
                    .enqueue(new VideoListCallback2(this));
        }
    }

    /**
     * Gives up a page request that failed, so the next scroll near the end asks for the same page
     * again.
     */
    public void pageFailed() {
        isLoadingPage = false;
        currentPage--;
        Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the player is checked for null, because playPauseButton is assigned in the same block
     * that creates the player. The play icon is shown so the user can tap to continue.
     */
    public final void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setImageResource(R.drawable.exo_controls_play);
        }
    }

    public final void resumePlayer() {
        // While a download dialog is on screen, a resume request keeps the video paused instead.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            // Download dialog is showing -> keep video paused
            pausePlayer();
        } else {
            // Resume normally
            if (player != null) {
                player.setPlayWhenReady(true);
                playPauseButton.setImageResource(R.drawable.exo_controls_pause);
                // Two seconds after resuming, the button is hidden only if playback is still
                // running, so a pause in between leaves the play icon visible.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (player != null && player.isPlaying()) {
                        playPauseButton.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }
    }

    /**
     * mkdir creates only the last folder level and its result is ignored, so the public Downloads
     * directory must already exist for the app folder to appear.
     */
    public void createDownloadFolder() {
        Act_Main.appFolderName = getResources().getString(R.string.app_name);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                , Act_Main.appFolderName);
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            // Setting the field to null turns any later pausePlayer or resumePlayer call into a
            // no-op.
            player = null;
        }
        // The screen-on lock taken in onCreate ends with the screen.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }


    }

    /**
     * onPause has usually paused playback already; pausing again here keeps the button state the
     * same when the screen is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;

        pausePlayer();
    }

    /**
     * Playback resumes only in onRestart, that is when the screen comes back after being stopped.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        isForeground = true;

        resumePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;

        pausePlayer();
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == 3) {
            // Ready to play
            progressAnimation.setVisibility(View.GONE);
        } else if (playbackState == 2) {
            // Show loading indicator
            progressAnimation.setVisibility(View.VISIBLE);

        } else if (playbackState == 4) {
            // Video ended
            if (adapter.getItemCount() - 1 != currentPosition) {

                recyclerView.smoothScrollToPosition(currentPosition + 1);
            } else {
                finish();
            }

        }
    }

    /**
     * Downloads one video URL into the app folder under Downloads. It shows a non-cancelable
     * dialog with the percentage, and on success scans the file, hides the download icon and
     * carries out pendingAction.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        public String url;
        public String fileName;
        public String filePath;

        public DownloadTask(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public String doInBackground(String... strings) {
            FileOutputStream written = null;
            HttpURLConnection opened = null;
            try {
                URL url = new URL(this.url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                opened = urlConnection;
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                int fileLength = urlConnection.getContentLength();

                // The path is kept in a field so the catch block can delete a partial file and
                // doInBackground can return it.
                this.filePath = VideostatusPlayer_Activity.this.downloadDir + "/" + Act_Main.appFolderName + "/" + fileName;
                File targetDir = new File(VideostatusPlayer_Activity.this.downloadDir + "/" + Act_Main.appFolderName);
                File targetFile = new File(filePath);
                // The resolved file must sit directly inside the app folder. A name such as
                // "../x.mp4" resolves outside it and throws, which the catch turns into a null
                // result.
                if (!targetFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                written = fileOutputStream;
                InputStream inputStream = urlConnection.getInputStream();

                int presentation = 0;
                long total = 0;
                byte[] buffer = new byte[1024];
                // The loop stops when read returns -1 at end of stream; each chunk of up to 1024
                // bytes is counted before it is written.
                while ((presentation = inputStream.read(buffer)) > 0) {
                    total += presentation;

                    // The content length is -1 when the server does not send one, and progress
                    // then stays at 0. Otherwise, for example, 524288 of 2097152 bytes gives 25;
                    // total is a long, so total * 100 does not overflow an int on large files.
                    int progress = fileLength > 0 ? (int) ((total * 100) / fileLength) : 0;
                    publishProgress("" + progress);

                    fileOutputStream.write(buffer, 0, presentation);
                }

                fileOutputStream.close();
            } catch (Exception e) {
                // A failed download returns no path and leaves no part of the file behind.
                if (written != null) {
                    try {
                        written.close();
                    } catch (IOException ignored) {
                    }
                    // filePath is set before the stream is opened, so a non-null stream means the
                    // path is known and the partial file can be removed.
                    new File(filePath).delete();
                }
                return null;
            } finally {
                // Disconnecting closes the response stream too, on every path.
                if (opened != null) {
                    opened.disconnect();
                }
            }
            return filePath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created on each run; resumePlayer checks this field to keep the
            // video paused while a download is showing.
            downloadDialog = new Dialog(VideostatusPlayer_Activity.this);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.setCancelable(false);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressText = downloadDialog.findViewById(R.id.progress_text);
            downloadDialog.show();
        }

        @Override
        public void onProgressUpdate(String... strings) {
            // Shows the value from publishProgress as a percentage, for example "25%".
            progressText.setText(strings[0] + "%");
        }

        @Override
        public void onPostExecute(String filePath) {
            if (filePath == null) {
                // Nothing was saved, so nothing is shared or reposted.
                downloadDialog.dismiss();
                pendingAction = 0;
                Toast.makeText(VideostatusPlayer_Activity.this, "Video Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The file is scanned twice: first with MediaScanListener as the callback, then again
            // with no callback.
            MediaScannerConnection.scanFile(VideostatusPlayer_Activity.this, new String[]{filePath}, null, new MediaScanListener(VideostatusPlayer_Activity.this));

            downloadDialog.dismiss();
            MediaScannerConnection.scanFile(VideostatusPlayer_Activity.this,
                    new String[]{filePath}, null, null);

            downloadIcon.setVisibility(View.GONE);
            Toast.makeText(VideostatusPlayer_Activity.this, "Video Download Successfully", Toast.LENGTH_SHORT).show();

            // A pending share or repost takes priority, and the video stays paused while the share
            // sheet or repost screen is used.
            if (pendingAction == 1) {
                pendingAction = 0; // Reset
                MediaUtils.shareVideo(VideostatusPlayer_Activity.this, filePath);
            } else if (pendingAction == 2) {
                pendingAction = 0; // Reset
                MediaUtils.repostVideo(VideostatusPlayer_Activity.this, filePath);
            } else if (isForeground) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(VideostatusPlayer_Activity.this);


                // The rating dialog is offered only when AdConfig.adLoading is false, on a
                // one-in-two draw (nextInt(2) returns 0 or 1), and only while the "firsttime"
                // preference is below 1. Setting adLoading afterwards stops it from being offered
                // again while that flag stays set.
                if (!AdConfig.adLoading) {
                    int number = new Random().nextInt(2) + 0;
                    if (number == 0) {

                        int firstTime = preferences.getInt("firsttime", 0);
                        if (firstTime < 1) {

                            RateAppDialog rateAppDialog = new RateAppDialog(VideostatusPlayer_Activity.this);
                            rateAppDialog.show();
                            AdConfig.adLoading = true;

                        }
                    }
                }
                // Resuming happens only on this foreground branch, after any rating dialog has
                // been shown.
                resumePlayer();
            }
        }
    }

    /**
     * Sets swipeHintShown first, so only the first opening of this screen in the process shows the
     * hint; the slide-up animation then repeats on the icon.
     */
    public void swipeupAnimation(View icon) {
        swipeHintShown = true; // User has seen the hint
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        icon.startAnimation(animation);
        animation.setRepeatCount(Animation.INFINITE); // Loop animation forever
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the hint icon if the animation ever ends.
                icon.setVisibility(View.GONE); // Hide after animation ends
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * This and the callbacks below do nothing; only onPlayerStateChanged reacts to the player.
     */
    @Override
    public void onRepeatModeChanged(int i) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onIsLoadingChanged(boolean z) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {
    }

    public void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlaybackStateChanged(int i) {
    }

    @Override
    public void onIsPlayingChanged(boolean z) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> list) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int i) {
    }

    @Override
    public void onPositionDiscontinuity(int i) {
    }

    @Override
    public void onLoadingChanged(boolean z) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
    }

    /**
     * The item buttons' listener: VideoListAdapter hands it to every item's click listeners, which
     * reach the player screen through activity.
     */
    public static class VideoItemHandler implements VideoListAdapter.ItemActionListener {
        public final VideostatusPlayer_Activity activity;

        /**
         * Holds the activity so the adapter's item click listeners can call back into this screen.
         */
        public VideoItemHandler(VideostatusPlayer_Activity activity) {
            this.activity = activity;
        }
    }

}
