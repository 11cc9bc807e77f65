/*
 * UI tests of Act_Download under Robolectric, with Xiazai_Service started and a local StubServer
 * serving media. pending() stores unfinished rows before open() builds the screen, so the
 * downloading tab lists them, and row() waits until the RecyclerView has laid out the wanted
 * child. Tests tap views with the Touch helpers and then check the service's task map, the row
 * texts, the database, started intents and the files in Phone's folders. The static folder names
 * on Act_Main are saved in setUp and restored in tearDown, because the images test overwrites
 * them. slowProxy delays each segment so progress can be seen while a download runs.
 */
package com.drasavik.smartvideodownloader.downloads;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.find;
import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.Touch;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfoDao;
import com.drasavik.smartvideodownloader.ui.Act_Download;
import com.drasavik.smartvideodownloader.ui.Act_Jiaocheng;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.PlayVideoActivity;
import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import app.listeners.ImageListFragment;
import app.listeners.VideoListFragment;
import app.util.NetUtils;
import stubserver.StubServer;

/**
 * The downloads screen (issue 10): the downloading tab with live progress and its actions on the
 * service, the Videos list with the player, the Images list with delete after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {
    StubServer server;
    Xiazai_Service service;
    VideoInfoDao dao;
    ActivityController<Act_Download> controller;
    Act_Download screen;
    /**
     * Saved so a test that changes the static folder names does not carry them into later tests.
     */
    String folderName;
    String imageFolderName;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        service = Phone.startService();
        dao = Base_App.getInstance().getDaoSession().getVideoInfoDao();
        folderName = Act_Main.appFolderName;
        imageFolderName = Act_Main.imageFolderName;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.onDestroy();
        server.stop();
        Act_Main.appFolderName = folderName;
        Act_Main.imageFolderName = imageFolderName;
    }

    void open() {
        controller = Robolectric.buildActivity(Act_Download.class).setup();
        screen = controller.get();
        idle();
    }

    /**
     * Stores an unfinished segmented download with the current time; inserting before open() is
     * what makes it appear in the downloading tab.
     */
    VideoInfo pending(String url, String name) {
        VideoInfo v = new VideoInfo();
        v.setUrl(url);
        v.setFileName(name);
        v.setType("mp4");
        v.setChunked(true);
        v.setWebSite("127.0.0.1");
        v.setAllSize(-1);
        v.setDownloadTime(System.currentTimeMillis());
        dao.insert(v);
        return v;
    }

    /**
     * Waits up to five seconds until child i exists and is shown, since the list fills and lays
     * out after the screen opens.
     */
    View row(int i) {
        RecyclerView list = screen.downloadingFrag.mRecView;
        await("row " + i, 5000, () -> list.getChildCount() > i && list.getChildAt(i).isShown());
        return list.getChildAt(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stand-in server's files, each HLS segment handed out slowly, so progress can be seen. */
    static HttpServer slowProxy(String target) throws Exception {
        // Port 0 picks a free port, read back through getAddress by the caller.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole file is fetched from the target first, so the exact length is known for
            // the response header.
            try (InputStream in = new URL(target + path).openStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                if (path.endsWith(".ts")) {
                    // Each segment answer waits 700 ms, so a three-segment download takes at least
                    // 2.1 seconds and shows progress before it ends.
                    Thread.sleep(700);
                }
                exchange.sendResponseHeaders(200, body.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body.toByteArray());
                }
            } catch (Exception e) {
                // Any failure, such as the target answering 404, becomes a 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        // With a null executor the server handles requests one at a time on its own dispatcher
        // thread, so delays add up.
        proxy.setExecutor(null);
        proxy.start();
        return proxy;
    }

    @Test
    public void downloadingTabShowsProgressAndATapPausesAndResumes() throws Exception {
        HttpServer proxy = slowProxy(server.baseUrl());
        try {
            String base = "http://127.0.0.1:" + proxy.getAddress().getPort();
            VideoInfo video = pending(base + "/media/hls/index.m3u8", "slow");
            // Set before opening; opening the screen is expected to clear it.
            NetUtils.put(RuntimeEnvironment.getApplication(), "NEW_DOWNLOAD", Boolean.TRUE);
            open();
            assertFalse(NetUtils.getBoolean(screen, "NEW_DOWNLOAD", true));
            // With an unfinished row present, the screen opens on tab 1.
            assertEquals("an unfinished download opens the downloading tab", 1, screen.mPager.getCurrentItem());
            assertEquals("slow", text(row(0), R.id.r4));

            // The first tap starts the download; the service keys its tasks by file name.
            tap(row(0));
            assertTrue(service.downloadTasks.containsKey("slow"));
            // Waits until the row shows the downloaded size formatted by MediaUtils.formatSize and
            // a speed ending in /s.
            await("progress in the row", 10000, () -> video.getDownloadSize() > 0 && text(row(0), R.id.rh).equals(app.util.MediaUtils.formatSize(video.getDownloadSize()))
                    && text(row(0), R.id.ri).endsWith("/s"));

            // The second tap pauses: the task leaves the map and the row shows the wait_wifi text.
            tap(row(0));
            assertFalse("paused", service.downloadTasks.containsKey("slow"));
            assertEquals(screen.getString(R.string.wait_wifi), text(row(0), R.id.ri));

            // The third tap resumes; once finished the row leaves the list and the empty view h9
            // appears.
            tap(row(0));
            await("the finished row leaves", 20000, () -> screen.downloadingFrag.adapter.getData().isEmpty());
            assertNotNull(find(R.id.h9));
            ByteArrayOutputStream segments = new ByteArrayOutputStream();
            for (int i = 0; i < 3; i++) {
                segments.write(Files.readAllBytes(Phone.served("media/hls/seg" + i + ".ts").toPath()));
            }
            assertArrayEquals(segments.toByteArray(), Files.readAllBytes(Phone.published("slow").toPath()));
        } finally {
            // Stopped with no delay whether or not the test passed.
            proxy.stop(0);
        }
    }

    @Test
    public void topBarMenuStartsAndPausesAllAndTheRowButtonDeletes() {
        // Wi-Fi only, on mobile data: started downloads wait, so their state stays put.
        NetUtils.put(RuntimeEnvironment.getApplication(), "DOANLOAD_WIFI", Boolean.TRUE);
        // Two pending rows on different playlists, so they are separate downloads.
        pending(server.baseUrl() + "/media/hls/index.m3u8", "first");
        pending(server.baseUrl() + "/media/hls/hd/index.m3u8", "second");
        open();
        // Waits for the second row, which means both rows are laid out.
        row(1);

        // This pair of taps has to start every listed download: both file names end up as task
        // keys.
        tap(find(R.id.ik));
        tap(find(R.id.rk));
        assertTrue(service.downloadTasks.keySet().containsAll(java.util.Arrays.asList("first", "second")));
        // On mobile data with Wi-Fi-only the tasks wait, so the row settles on the download_wait
        // text.
        await("the rows redrawn", 5000, () -> text(row(0), R.id.ri).equals(screen.getString(R.string.download_wait)));

        tap(find(R.id.ik));
        // This pair of taps has to empty the task map again.
        tap(find(R.id.r_));
        assertTrue(service.downloadTasks.isEmpty());

        VideoInfo shown = screen.downloadingFrag.adapter.getData().get(0);
        // The row's own button removes it from the list at once; the database row is deleted
        // asynchronously and awaited below.
        tap(row(0).findViewById(R.id.it));
        assertEquals(1, screen.downloadingFrag.adapter.getData().size());
        await("the row deleted", 5000, () -> dao.load(shown.getId()) == null);
        // Only the other pending row is left in the table.
        assertEquals(1, dao.loadAll().size());
    }

    @Test
    public void aPlainPathIsSharedAsContentAndAFailedRenameKeepsTheVideo() throws Exception {
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Main");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("video/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, send);
        // The published copy the row points to; its parent folder is created first.
        File published = Phone.published("kept");
        published.getParentFile().mkdirs();
        // The shared folder's parent is the storage root the FileProvider's external-path names.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Files.write(published.toPath(), new byte[10]);
        VideoInfo video = pending(server.baseUrl() + "/media/sample.mp4", "kept");
        video.setPath(published.getAbsolutePath());
        dao.update(video);
        open();
        row(0);
        // FileProvider keeps its path roots per authority once built; clearing them before and
        // after sharing makes them follow the storage directory set above and keeps it out of
        // later tests.
        Touch.forgetFileProviderRoots();
        screen.downloadingFrag.shareVideo(0);
        // The started intent wraps the SEND intent in EXTRA_INTENT.
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The plain file path is shared as a content URI, not as a file URI.
        assertEquals("content", stream.getScheme());
        Touch.forgetFileProviderRoots();

        File movies = screen.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File kept = new File(movies, "kept.mp4");
        Files.write(kept.toPath(), new byte[10]);
        // Renaming into a folder that does not exist fails: the private kept.mp4 stays and the row
        // keeps its name.
        screen.downloadingFrag.renameVideo("no/such/folder", video, video);
        assertTrue(kept.exists());
        assertEquals("kept", dao.load(video.getId()).getFileName());
    }

    @Test
    public void emptyDownloadingTabLinksToTheTutorial() {
        open();
        // With nothing pending the screen opens on tab 0.
        assertEquals(0, screen.mPager.getCurrentItem());
        // The second child of the tab strip is the downloading tab's view.
        tap(((ViewGroup) screen.mTablayout.getChildAt(0)).getChildAt(1));
        assertEquals(1, screen.mPager.getCurrentItem());
        await("the empty view", 5000, () -> find(R.id.h9) != null);
        tap(find(R.id.h9));
        // Tapping the empty view starts the tutorial activity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_Jiaocheng.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void videosTabListsTheFilesNewestFirstPlaysAndDeletesOne() throws Exception {
        File folder = Phone.appFolder();
        folder.mkdirs();
        File older = new File(folder, "older.mp4");
        Files.write(older.toPath(), new byte[3000]);
        // A minute older modification time puts older.mp4 second in newest-first order.
        older.setLastModified(System.currentTimeMillis() - 60000);
        File newer = new File(folder, "newer.mp4");
        Files.write(newer.toPath(), new byte[100]);
        // A non-video file in the same folder, which the list must leave out, so two rows are
        // expected.
        Files.write(new File(folder, "notes.txt").toPath(), new byte[1]);
        open();
        VideoListFragment videos = (VideoListFragment) screen.completedFrag.pagerAdapter.fragments.get(0);
        await("the list", 5000, () -> videos.recycler.getChildCount() == 2);
        View top = videos.recycler.getChildAt(0);
        assertEquals("newer.mp4", text(top, R.id.info_text));
        // 100 bytes shows with the bytes string and 100.0.
        assertEquals(String.format(screen.getString(R.string.app_size_b), 100.0), text(top, R.id.size_text));
        // The 3000-byte file is expected to show with the KiB string and the value 2.0.
        assertEquals(String.format(screen.getString(R.string.app_size_kib), 2.0), text(videos.recycler.getChildAt(1), R.id.size_text));

        tap(top);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the file's absolute path in INTENT_KEY1.
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("INTENT_KEY1"));

        tap(top.findViewById(R.id.option_button));
        ListView menu = menuList();
        assertNotNull("the row's menu", menu);
        int delete = 1;
        // Position 1 of the shown menu list is taken as the delete entry; the click passes the
        // child view, position and id as a real tap would.
        menu.performItemClick(menu.getChildAt(delete), delete, menu.getItemIdAtPosition(delete));
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Deletion waits for the confirm: the file is still there while the dialog shows.
        assertTrue("not before the confirm", newer.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newer.exists());
        // After the confirm the file is gone and only one item remains.
        assertEquals(1, videos.adapter.getItemCount());
    }

    /** The shown list of a popup menu. */
    static ListView menuList() {
        // Reads WindowManagerGlobal's private mViews field by reflection: the root views of the
        // open windows, in the order they were added.
        java.util.List<View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        // Searched from the last root back, so the most recently opened window, the popup, is
        // found first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView found = listIn(roots.get(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ListView listIn(View view) {
        // Depth-first; only a shown ListView counts, so lists in hidden views are skipped.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void imagesTabListsThePicturesOpensOneAndDeletesOneAfterTheConfirm() throws Exception {
        // Folder names set to the app's own strings so the picture path built here matches the
        // folder the screen reads.
        Act_Main.appFolderName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        Act_Main.imageFolderName = RuntimeEnvironment.getApplication().getString(R.string.wpimage);
        File pictures = new File(Phone.appFolder(), Act_Main.imageFolderName);
        pictures.mkdirs();
        File picture = new File(pictures, "photo.png");
        Files.copy(Phone.served("img/photo.png").toPath(), picture.toPath());
        // A video in the pictures folder, which the grid must leave out, so one cell is expected.
        Files.write(new File(pictures, "clip.mp4").toPath(), new byte[1]);
        open();
        // Switches the completed tab's inner pager to the images page.
        screen.completedFrag.viewPager.setCurrentItem(1);
        ImageListFragment images = (ImageListFragment) screen.completedFrag.pagerAdapter.fragments.get(1);
        // recycler is null until the fragment has built its view, so it is checked before its
        // children.
        await("the grid", 5000, () -> images.recycler != null && images.recycler.getChildCount() == 1);
        View cell = images.recycler.getChildAt(0);

        tap(cell.findViewById(R.id.thumbnail));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Picture_Activity.class.getName(), view.getComponent().getClassName());
        // The viewer gets the picture's path in the Pic extra.
        assertEquals(picture.getPath(), view.getStringExtra("Pic"));

        tap(cell.findViewById(R.id.more));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with its delete item, as a tap on that entry would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        idle();
        // The confirm is an AppCompat dialog, so it is fetched as the latest dialog rather than
        // the latest platform AlertDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picture.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(picture.exists());
        // The adapter's static file list is empty once the only picture is deleted.
        assertEquals(0, ImageListFragment.ImageAdapter.files.size());
    }
}
