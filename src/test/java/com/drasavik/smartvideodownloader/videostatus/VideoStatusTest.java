/*
 * Drives the video status screens end to end under Robolectric against a local StubServer, whose
 * base URL reaches the app through the svd.server system property. Each test opens activities
 * through open, which keeps every controller so tearDown can destroy those still alive, and moves
 * between screens with follow, which takes the intent the previous screen started. Loads are
 * asynchronous, so helpers wait with await: videoStatus until the category tabs exist, grid until
 * a category's first page is shown, and playerFromGrid until a tapped row's player exists. Static
 * fields on AdConfig, Act_Main and VideostatusPlayer_Activity are set in setUp or restored in
 * tearDown, since destroying an activity does not reset statics.
 */
package com.drasavik.smartvideodownloader.videostatus;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.forgetFileProviderRoots;
import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.phoneStorage;
import static com.drasavik.smartvideodownloader.Touch.row;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;
import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import app.download.core.AdConfig;
import app.videostatus.ads.OnlineVideoFragment;
import host.PageEngine;
import stubserver.StubServer;

/**
 * Video status (issue 15) against the stand-in server: categories as tabs, the paged grid with its
 * search, the swipe player with paging, and its download, share, WhatsApp and play/pause buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {
    /**
     * Gives phoneStorage and noCategories a folder that JUnit creates before each test and deletes
     * after it.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private StubServer server;
    /**
     * The app's folder under public Downloads, named by the app_name string; the player's
     * downloads are expected here as the video title plus .mp4.
     */
    private File saved;
    /**
     * The value AdConfig.adLoading had before the test, put back in tearDown.
     */
    private boolean adLoading;
    /**
     * Every controller made through open, in opening order; tearDown destroys the ones still
     * alive, and the wake-lock test takes the last one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        phoneStorage(temp);
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name));
        // useServer publishes the new server's base URL as svd.server before any activity is
        // opened.
        useServer(StubServer.start(0));
        adLoading = AdConfig.adLoading;
        AdConfig.adLoading = true; // no random rate prompt after a download
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy on each activity a test left alive, so their lifecycle
        // cleanup happens as it would on a device; the isDestroyed check skips controllers a test
        // already destroyed, such as the player in the wake-lock test.
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
        forgetFileProviderRoots();
        // The property is cleared before the server stops, so no later test reads the URL of a
        // stopped server.
        System.clearProperty("svd.server");
        server.stop();
        AdConfig.adLoading = adLoading;
        Act_Main.appFolderName = null;
        // These player statics would otherwise carry into the next test: a pending share action,
        // the foreground flag and whether the swipe hint was already shown.
        VideostatusPlayer_Activity.pendingAction = 0;
        VideostatusPlayer_Activity.isForeground = true;
        VideostatusPlayer_Activity.swipeHintShown = false;
    }

    /**
     * Switches the server the app talks to: stops the current one if there is one, then points
     * svd.server at the new base URL. setUp calls it while server is still null; tests call it to
     * come back after server.stop() or to serve another data folder.
     */
    private void useServer(StubServer s) {
        if (server != null) {
            server.stop();
        }
        server = s;
        System.setProperty("svd.server", server.baseUrl());
    }

    /** A server data folder whose video status has no categories. */
    private File noCategories() throws IOException {
        // Writes api/videostatus/categories.json holding an empty JSON array and adds an empty www
        // folder, the same api and www layout that served reads from the default data folder.
        File data = temp.newFolder();
        File api = new File(data, "api/videostatus");
        api.mkdirs();
        new File(data, "www").mkdirs();
        Files.write(new File(api, "categories.json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        return data;
    }

    // ---- the user's hands

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then runs the
        // work posted meanwhile before the activity is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent the shadow recorded; checking the component
        // class first makes a wrong screen fail on the assertion rather than on a later cast.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Offline means no active network at all, not a disconnected one; online installs a
        // connected Wi-Fi network info.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Counts the list-endpoint requests made so far, so a test can compare the count before and
     * after scrolling and see that no extra page was asked for.
     */
    private int listRequests() {
        int n = 0;
        for (String r : server.requests()) {
            n += r.equals("POST /videostatus/list") ? 1 : 0;
        }
        return n;
    }

    private VideoStatus_Activity videoStatus() {
        VideoStatus_Activity a = open(VideoStatus_Activity.class, new Intent());
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Waits up to 10 seconds for at least one tab, because the token and category requests
        // finish after the activity is already shown.
        await("the category tabs", 10000, () -> tabs.getTabCount() > 0);
        return a;
    }

    /** The grid of the category with that id, once its first page is shown. */
    private static OnlineVideoFragment grid(VideoStatus_Activity a, String categoryId) {
        // The one-element array lets the lambda keep the fragment it finds; if several match, the
        // last one in the fragment list is kept. The wait ends only once that fragment exists, has
        // stopped loading and holds at least one video, which is how the first page is known to
        // have arrived.
        OnlineVideoFragment[] found = new OnlineVideoFragment[1];
        await("category " + categoryId + "'s videos", 10000, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof OnlineVideoFragment && categoryId.equals(((OnlineVideoFragment) f).categoryId)) {
                    found[0] = (OnlineVideoFragment) f;
                }
            }
            return found[0] != null && !found[0].loading && found[0].adapter.getItemCount() > 0;
        });
        return found[0];
    }

    private VideostatusPlayer_Activity playerFromGrid(int position) {
        VideoStatus_Activity a = videoStatus();
        OnlineVideoFragment all = grid(a, "1");
        // The All grid is category id 1; the tapped row's position becomes the player's starting
        // index.
        tap(row(all.recyclerView, position));
        VideostatusPlayer_Activity p = follow(a, VideostatusPlayer_Activity.class);
        await("the player", 10000, () -> p.player != null);
        return p;
    }

    private static View shownItem(VideostatusPlayer_Activity p) {
        // Item view of the page at currentPosition; findViewByPosition returns null if that
        // position is not laid out.
        return p.layoutManager.findViewByPosition(p.currentPosition);
    }

    private static VideoList.Datum shownVideo(VideostatusPlayer_Activity p) {
        return p.adapter.items.get(p.currentPosition);
    }

    /** The bytes the server serves at a clip's URL. */
    private byte[] served(String url) throws IOException {
        String path = Uri.parse(url).getPath();
        // Maps the URL path onto the www tree of the default data folder, so a path /clips/a.mp4
        // reads www/clips/a.mp4, and a download can be compared byte for byte with what was
        // served.
        return Files.readAllBytes(new File(StubServer.defaultDataFolder(), "www" + path).toPath());
    }

    private void awaitDownload(VideostatusPlayer_Activity p, File file) {
        // A download counts as done only when the file exists and the download dialog was created
        // and has closed, so a file alone is not taken as finished.
        await("the download of " + file.getName(), 10000, () -> file.isFile() && p.downloadDialog != null && !p.downloadDialog.isShowing());
    }

    private Intent shared(Activity from) {
        // Shares go through a chooser; this checks the chooser action and returns the intent it
        // wraps.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertNotNull("something was shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void assertSendsVideo(Intent send, File file) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream must be the FileProvider content URI under the package's .fileProvider
        // authority for that exact file.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // ---- V1: token, then the categories as tabs

    @Test
    @Config(shadows = PageEngine.class)
    public void homeShortcutShowsTheServersCategoriesAsTabsTheFirstAsAll() {
        // The home screen's shortcut at index 7 must be labelled Video status; tapping it has to
        // make both the token and the catlist requests and show the server's categories as tabs,
        // the first one named All, with Retry hidden.
        Act_Main main = open(Act_Main.class, new Intent());
        TabFragment tab = (TabFragment) main.tabManager.findActiveFragment(main.getSupportFragmentManager());
        RecyclerView shortcuts = tab.rvTuijian;
        View shortcut = row(shortcuts, 7);
        assertEquals(app.getString(R.string.video_status), ((TextView) shortcut.findViewById(R.id.r4)).getText().toString());
        tap(shortcut);
        VideoStatus_Activity a = follow(main, VideoStatus_Activity.class);
        TabLayout tabs = a.findViewById(R.id.tabs);
        await("the category tabs", 10000, () -> tabs.getTabCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            shown.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("All", "Love", "Sad", "Funny", "Festival"), shown);
        assertTrue(server.requests().containsAll(Arrays.asList("POST /token", "POST /catlist")));
        assertEquals(View.GONE, a.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void offlineShowsTheMessageAndRetryLoadsTheTabsOnceOnline() {
        // With no network the offline message shows at once, and Retry while still offline keeps
        // Retry visible and sends nothing to the server.
        setOnline(false);
        VideoStatus_Activity a = open(VideoStatus_Activity.class, new Intent());
        TextView message = a.findViewById(R.id.tv_nodata);
        assertEquals(app.getString(R.string.offline_check_your_internet), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        tap(a.findViewById(R.id.btn_retry));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_retry).getVisibility());
        assertTrue(server.requests().isEmpty());

        // Once online, the same Retry loads all five categories and hides the message.
        setOnline(true);
        tap(a.findViewById(R.id.btn_retry));
        TabLayout tabs = a.findViewById(R.id.tabs);
        await("the category tabs", 10000, () -> tabs.getTabCount() == 5);
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void noCategoriesOrAnEmptyCategoryShowNoDataWithRetry() throws IOException {
        // a category without videos: its grid
        VideoStatus_Activity a = videoStatus();
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Tab index 4 is Festival, category id 5, which the default data leaves without videos.
        tabs.getTabAt(4).select();
        idle();
        await("Festival's empty grid", 10000, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof OnlineVideoFragment && "5".equals(((OnlineVideoFragment) f).categoryId)) {
                    return ((OnlineVideoFragment) f).noDataText.getVisibility() == View.VISIBLE;
                }
            }
            return false;
        });
        // Finds the Festival fragment again outside the lambda to check its texts and its empty
        // adapter; the wait above already showed that such a fragment exists.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineVideoFragment && "5".equals(((OnlineVideoFragment) f).categoryId)) {
                OnlineVideoFragment festival = (OnlineVideoFragment) f;
                assertEquals("No Data!", festival.noDataText.getText().toString());
                assertEquals(View.VISIBLE, festival.retryButton.getVisibility());
                assertEquals(0, festival.adapter.getItemCount());
            }
        }

        // a server without categories
        useServer(StubServer.start(0, noCategories()));
        VideoStatus_Activity empty = open(VideoStatus_Activity.class, new Intent());
        TextView message = empty.findViewById(R.id.tv_nodata);
        await("No Data!", 10000, () -> message.getVisibility() == View.VISIBLE);
        assertEquals("No Data!", message.getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(0, ((TabLayout) empty.findViewById(R.id.tabs)).getTabCount());
    }

    // ---- V2: the grid, its paging and its search

    @Test
    public void gridLoadsTheNextPageNearTheEndAndStopsAtTheLastPage() {
        VideoStatus_Activity a = videoStatus();
        OnlineVideoFragment all = grid(a, "1");
        // Scrolls to the last loaded row at most five times, each time waiting for more rows and
        // for loading to end. With the default data it stops after two pages, 27 videos in all.
        for (int i = 0; i < 5 && !all.reachedEnd; i++) {
            int before = all.adapter.getItemCount();
            all.recyclerView.scrollToPosition(before - 1);
            await("the next page", 10000, () -> all.adapter.getItemCount() > before && !all.loading);
        }
        assertTrue(all.reachedEnd);
        assertEquals(27, all.adapter.getItemCount());
        assertEquals(2, all.currentPage);
        assertEquals(2, (int) all.totalPages);
        // The All category mixes videos from the other categories; Festival contributes none.
        assertEquals(new HashSet<>(Arrays.asList("Love", "Sad", "Funny")), categories(all.adapter.items));
        // After the last page, scrolling to the top and back to row 26 must not send another list
        // request.
        int asked = listRequests();
        all.recyclerView.scrollToPosition(0);
        idle();
        all.recyclerView.scrollToPosition(26);
        idle();
        assertEquals(asked, listRequests());

        // another category asks for its own videos
        a.viewPager.setCurrentItem(1);
        OnlineVideoFragment love = grid(a, "2");
        assertEquals(new HashSet<>(Arrays.asList("Love")), categories(love.adapter.items));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainByRetry() {
        VideoStatus_Activity a = videoStatus();
        OnlineVideoFragment all = grid(a, "1");
        // Stopping the server makes the page-2 request fail: currentPage stays 1, the loading view
        // hides and Retry appears.
        server.stop();
        all.recyclerView.scrollToPosition(all.adapter.getItemCount() - 1);
        await("the failure", 10000, () -> !all.loading);
        assertEquals(1, all.currentPage);
        assertEquals(View.GONE, all.loadingView.getVisibility());
        assertEquals(View.VISIBLE, all.retryButton.getVisibility());

        // A fresh server on a new URL; Retry must fetch page 2 from it and hide itself.
        useServer(StubServer.start(0));
        tap(all.retryButton);
        await("page 2", 10000, () -> !all.loading && all.adapter.getItemCount() == 7);
        assertEquals(2, all.currentPage);
        assertEquals(View.GONE, all.retryButton.getVisibility());
    }

    @Test
    public void theLogShowsNoBearerToken() {
        // Collects every message that OkHttp's logger publishes through java.util.logging while
        // the first grid page loads. The Authorization header must appear in those messages, but
        // no message may contain Bearer, so the token value stays out of the log.
        List<String> logged = new ArrayList<>();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override
            public void publish(java.util.logging.LogRecord r) {
                logged.add(r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        java.util.logging.Logger okhttp = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");
        okhttp.addHandler(handler);
        try {
            grid(videoStatus(), "1");
        } finally {
            // Removed in finally, so the handler is never left on the shared logger when the wait
            // fails.
            okhttp.removeHandler(handler);
        }
        assertTrue(logged.toString(), logged.stream().anyMatch(l -> l.startsWith("Authorization: ")));
        assertFalse(logged.toString(), logged.stream().anyMatch(l -> l.contains("Bearer")));
    }

    /**
     * Gathers the distinct category names of the given videos.
     */
    private static Set<String> categories(List<VideoList.Datum> videos) {
        Set<String> out = new HashSet<>();
        for (VideoList.Datum d : videos) {
            out.add(d.category);
        }
        return out;
    }

    @Test
    public void searchFiltersTheLoadedVideosByTitle() {
        VideoStatus_Activity a = videoStatus();
        OnlineVideoFragment all = grid(a, "1");
        // Loads every page first, because the search filters only the videos already loaded.
        while (!all.reachedEnd) {
            int before = all.adapter.getItemCount();
            all.recyclerView.scrollToPosition(before - 1);
            await("the next page", 10000, () -> all.adapter.getItemCount() > before && !all.loading);
        }
        EditText search = all.searchEdit;
        // The match ignores case: LOVE finds the 22 titles that contain love in any case.
        search.setText("LOVE");
        idle();
        assertEquals(22, all.adapter.getItemCount());
        for (VideoList.Datum video : all.adapter.items) {
            assertTrue(video.title, video.title.toLowerCase(Locale.ROOT).contains("love"));
        }
        search.setText("nothing like this");
        idle();
        assertEquals(0, all.adapter.getItemCount());
        // Text that starts with a space is refused with a toast, and the list stays at 0 items.
        search.setText(" love");
        idle();
        assertEquals("Please enter text....", ShadowToast.getTextOfLatestToast());
        assertEquals(0, all.adapter.getItemCount());
        // Clearing the text brings back all 27 loaded videos.
        search.setText("");
        idle();
        assertEquals(27, all.adapter.getItemCount());
    }

    // ---- V3: the player, at the tapped video, paging on

    @Test
    public void tappingAVideoOpensThePlayerAtIt() {
        // The player must open at the tapped index and show that video's title and #category, play
        // its URL automatically, keep the grid's category id, and have created the save folder
        // before any download.
        VideostatusPlayer_Activity p = playerFromGrid(2);
        assertEquals(2, p.currentPosition);
        VideoList.Datum video = shownVideo(p);
        assertEquals(video.title, ((TextView) shownItem(p).findViewById(R.id.tv)).getText().toString());
        assertEquals("#" + video.category, ((TextView) shownItem(p).findViewById(R.id.tv_cat)).getText().toString());
        assertEquals(Uri.parse(video.video), p.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(p.player.getPlayWhenReady());
        assertEquals("1", p.categoryId);
        assertTrue(saved.isDirectory());
    }

    @Test
    public void playerLoadsTheNextPageNearTheEndUntilTheLastPage() {
        // The player starts with the grid's first page: 20 of 2 pages.
        VideostatusPlayer_Activity p = playerFromGrid(0);
        assertEquals(20, p.adapter.getItemCount());
        assertEquals(1, p.currentPage);
        assertEquals(2, (int) p.totalPages);
        int asked = listRequests();
        List<String> inserted = new ArrayList<>();
        // Records each insertion as start+count, to show that page 2 is appended in one batch at
        // the end, as 20+7.
        p.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });

        // Row 16 lies near the end of the first 20 rows and causes exactly one more list request.
        p.recyclerView.scrollToPosition(16);
        await("the next page", 10000, () -> p.adapter.items.size() == 27);
        assertEquals(asked + 1, listRequests());
        assertEquals(Arrays.asList("20+7"), inserted);
        assertTrue(p.isBusy);
        // Reaching the last video, index 26, causes no further request, because page 2 is the last
        // page.
        p.recyclerView.scrollToPosition(26);
        await("the last video", 10000, () -> p.currentPosition == 26);
        assertEquals("Love Status 18", shownVideo(p).title);
        assertEquals(asked + 1, listRequests());
    }

    @Test
    public void aPlayerPageThatFailsIsAskedForAgainOnTheNextScroll() {
        // With the server stopped, the page request fails: the page stays 1 and a toast asks the
        // user to check the connection. After a restart, scrolling to row 17 asks again and adds
        // the 7 videos.
        VideostatusPlayer_Activity p = playerFromGrid(0);
        server.stop();
        p.recyclerView.scrollToPosition(16);
        await("the failure", 10000, () -> !p.isLoadingPage);
        assertEquals(1, p.currentPage);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());

        useServer(StubServer.start(0));
        p.recyclerView.scrollToPosition(17);
        await("the next page", 10000, () -> p.adapter.items.size() == 27);
        assertEquals(2, p.currentPage);
    }

    // ---- V4 - V7: the player's buttons

    @Test
    public void downloadSavesTheServedBytesIntoTheAppsDownloadsFolder() throws IOException {
        // The file is the title plus .mp4 in saved, and its bytes must equal what the server
        // serves at the video URL. Afterwards the download icon is hidden; performClick is used on
        // the hidden view and must report the video as already downloaded.
        VideostatusPlayer_Activity p = playerFromGrid(0);
        VideoList.Datum video = shownVideo(p);
        View down = shownItem(p).findViewById(R.id.iv_down);
        tap(down);
        File file = new File(saved, video.title + ".mp4");
        awaitDownload(p, file);
        assertArrayEquals(served(video.video), Files.readAllBytes(file.toPath()));
        assertEquals("Video Download Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, down.getVisibility());
        down.performClick();
        idle();
        assertEquals("Video Already Downloaded!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsFirstThenSharesTheFile() throws IOException {
        // Share downloads the video first, then shares the file through a chooser and clears
        // pendingAction. A second Share finds the file and shares it at once, with no download to
        // wait for.
        VideostatusPlayer_Activity p = playerFromGrid(1);
        File file = new File(saved, shownVideo(p).title + ".mp4");
        tap(shownItem(p).findViewById(R.id.iv_share));
        awaitDownload(p, file);
        assertSendsVideo(shared(p), file);
        assertEquals(0, VideostatusPlayer_Activity.pendingAction);

        tap(shownItem(p).findViewById(R.id.iv_share));
        assertSendsVideo(shared(p), file);
    }

    @Test
    public void aFailedDownloadSharesNothingAndSaysSo() {
        // With the server stopped before Share, the download fails: no activity starts, no file is
        // left, pendingAction is cleared and the download icon stays visible.
        VideostatusPlayer_Activity p = playerFromGrid(1);
        File file = new File(saved, shownVideo(p).title + ".mp4");
        server.stop();
        tap(shownItem(p).findViewById(R.id.iv_share));
        await("the failure", 10000, () -> !p.downloadDialog.isShowing());
        assertEquals("Video Download Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p).getNextStartedActivity());
        assertFalse(file.exists());
        assertEquals(0, VideostatusPlayer_Activity.pendingAction);
        assertEquals(View.VISIBLE, shownItem(p).findViewById(R.id.iv_down).getVisibility());
    }

    @Test
    public void shareToWhatsAppNeedsWhatsAppThenSendsTheFileToIt() {
        // Without the com.whatsapp package, the repost button only shows a toast; nothing is
        // downloaded or started. Once the package manager shadow has that package installed, the
        // video is downloaded and then sent directly to that package.
        VideostatusPlayer_Activity p = playerFromGrid(0);
        File file = new File(saved, shownVideo(p).title + ".mp4");
        tap(shownItem(p).findViewById(R.id.iv_wp_share));
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertNull(shadowOf(p).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        tap(shownItem(p).findViewById(R.id.iv_wp_share));
        awaitDownload(p, file);
        Intent send = shadowOf(p).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertSendsVideo(send, file);
    }

    @Test
    public void playPauseTogglesThePlayer() {
        // pausePlayer stops playback and shows the play/pause button; tapping it resumes playback
        // and changes the icon to the pause drawable.
        VideostatusPlayer_Activity p = playerFromGrid(0);
        View button = shownItem(p).findViewById(R.id.playpause);
        p.pausePlayer();
        assertFalse(p.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
        assertTrue(p.player.getPlayWhenReady());
        assertEquals(R.drawable.exo_controls_pause, shadowOf(((android.widget.ImageView) button).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wakeLockIsHeldWhileThePlayerShowsAndReleasedAfter() {
        // The player holds a wake lock while it is shown. Destroying its controller, the last one
        // opened, must release the lock and clear the player; tearDown then skips that controller
        // as already destroyed.
        VideostatusPlayer_Activity p = playerFromGrid(0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        ActivityController<?> c = opened.get(opened.size() - 1);
        c.pause().stop().destroy();
        assertFalse(lock.isHeld());
        assertNull(p.player);
    }
}
