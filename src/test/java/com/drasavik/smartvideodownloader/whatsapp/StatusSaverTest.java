/*
 * Exercises the WhatsApp status saver under Robolectric on a temporary phone storage, writing
 * status files under WhatsApp/Media/.Statuses with chosen contents and modification times. Tests
 * open activities through open, which keeps every controller for tearDown, move between screens
 * with follow, and answer save dialogs with confirm. Saved copies are expected in the app folder
 * under public Downloads, with pictures in a subfolder of it; both folder names come from static
 * Act_Main fields set in setUp. Static lists and flags of the viewer, the player and the image
 * adapters are reset in tearDown, so one test's state does not reach the next.
 */
package com.drasavik.smartvideodownloader.whatsapp;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.forgetFileProviderRoots;
import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.phoneStorage;
import static com.drasavik.smartvideodownloader.Touch.row;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Download;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.core.AdConfig;
import app.listeners.ImageListFragment;
import app.listeners2.StatusImagesFragment;
import app.listeners2.StatusVideosFragment;
import host.PageEngine;
import stubserver.StubServer;

/**
 * The WhatsApp status saver (issue 14): the two tabs over WhatsApp/Media/.Statuses, saving and sharing
 * from the grids, the picture viewer, and the swipe player with its save, share and repost buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Supplies the phone storage that phoneStorage sets up; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    /**
     * The folder the saver lists; status() creates it on first use, so a test that writes no
     * status leaves it absent.
     */
    private File statuses;
    /**
     * Where saved copies are expected: videos and gifs go directly into the app folder, pictures
     * into its image subfolder.
     */
    private File savedVideos;
    private File savedImages;
    /**
     * The value AdConfig.adLoading had before the test, restored in tearDown.
     */
    private boolean adLoading;
    /**
     * Every controller made through open; tearDown destroys the ones still alive, and
     * leavingThePlayerReleasesIt destroys the last one itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        File storage = phoneStorage(temp);
        statuses = new File(storage, "WhatsApp/Media/.Statuses");
        // As Act_Main.initViews names them before the home shortcut is reachable.
        Act_Main.appFolderName = app.getString(R.string.app_name);
        Act_Main.imageFolderName = app.getString(R.string.wpimage);
        // Built only after the folder names are set, because both paths are derived from them.
        savedVideos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Act_Main.appFolderName);
        savedImages = new File(savedVideos, Act_Main.imageFolderName);
        adLoading = AdConfig.adLoading;
        AdConfig.adLoading = true; // no random rate prompt over the screens
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy on each activity still alive, so players and listeners are
        // released before the statics below are cleared.
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
        forgetFileProviderRoots();
        Act_Main.appFolderName = null;
        Act_Main.imageFolderName = null;
        AdConfig.adLoading = adLoading;
        // Picture_Activity and the two image adapters keep their mode, dialog and file lists in
        // static fields; resetting them makes each test build its own lists.
        Picture_Activity.mode = 0;
        Picture_Activity.dialog = null;
        Picture_Activity.files = new ArrayList<>();
        StatusImagesFragment.ImageAdapter.files = null;
        ImageListFragment.ImageAdapter.files = null;
        // The player's pending share action and its swipe-hint flag are also static and would
        // otherwise carry over.
        Video_Player.pendingAction = 0;
        Video_Player.swipeHintShown = false;
    }

    // ---- the user's hands

    /** Answers the save dialog that is showing with its positive button. */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails first if the latest dialog is not showing, so the click never goes to a dialog
        // that has already closed.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** The activity this one started last, opened. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /**
     * Writes a UTF-8 status file and sets its modification time, which orders the video grid
     * newest first; the assert fails the test if the file system refuses the time.
     */
    private File status(String name, String content, long modified) throws IOException {
        statuses.mkdirs();
        File f = new File(statuses, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        assertTrue(f.setLastModified(modified));
        return f;
    }

    /**
     * Reads a file back as UTF-8, so a copy can be compared with the text status() wrote.
     */
    private static String text(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private WhatsappActivity saver() {
        WhatsappActivity a = open(WhatsappActivity.class, new Intent());
        // The videos tab hides its progress bar when its listing is done, so the wait ends there.
        await("the status videos", 10000, () -> videosFragment(a).progressBar.getVisibility() == View.GONE);
        return a;
    }

    private static StatusVideosFragment videosFragment(WhatsappActivity a) {
        // Index 0 of the pager adapter is the Videos tab and index 1 the Pictures tab, matching
        // the tab titles the home-shortcut test checks.
        return (StatusVideosFragment) a.pagerAdapter.fragments.get(0);
    }

    private static RecyclerView grid(Fragment f) {
        return f.getView().findViewById(R.id.pv_recyclerView);
    }

    private static List<String> videoNames(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Reads each row's name label, which shows the file name without its extension, as in
            // new, mid, old.
            names.add(((TextView) row(grid, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Besides the chooser, also checks that the wrapped intent is ACTION_SEND.
     */
    private static Intent shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertNotNull("something was shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private void assertStreamIs(Intent send, File file) throws IOException {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", file), uri);
        // The scheme check makes sure the stream is a content URI and not a file URI.
        assertEquals("content", uri.getScheme());
    }

    private Video_Player playerFromGrid(int position) {
        WhatsappActivity a = saver();
        // Tapping a row's thumbnail opens the player at that index; the wait ends once the player
        // object exists.
        tap(row(grid(videosFragment(a)), position).findViewById(R.id.thumbnail));
        Video_Player p = follow(a, Video_Player.class);
        await("the player", 10000, () -> p.player != null);
        return p;
    }

    private static View shownItem(Video_Player p) {
        // currentHolder is the view holder of the video now playing.
        return p.currentHolder.itemView;
    }

    // ---- W0: the home shortcut

    @Test
    @Config(shadows = PageEngine.class)
    public void homeShortcutOpensTheSaverWithVideosAndPicturesTabs() {
        // This test starts its own server and sets svd.server itself, then clears both in finally,
        // since this class keeps no server field. The home shortcut at index 1 must be labelled
        // WhatsApp and open a saver with exactly two tabs, Videos and Pictures.
        StubServer server = StubServer.start(0);
        System.setProperty("svd.server", server.baseUrl());
        try {
            Act_Main main = open(Act_Main.class, new Intent());
            TabFragment tab = (TabFragment) main.tabManager.findActiveFragment(main.getSupportFragmentManager());
            View shortcut = row(tab.rvTuijian, 1);
            assertEquals(app.getString(R.string.whatsapp), ((TextView) shortcut.findViewById(R.id.r4)).getText().toString());
            tap(shortcut);
            WhatsappActivity a = follow(main, WhatsappActivity.class);
            TabLayout tabs = a.findViewById(R.id.tabs);
            assertEquals(2, tabs.getTabCount());
            assertEquals("Videos", tabs.getTabAt(0).getText().toString());
            assertEquals("Pictures", tabs.getTabAt(1).getText().toString());
        } finally {
            System.clearProperty("svd.server");
            server.stop();
        }
    }

    // ---- W1, W2: the two tabs

    @Test
    public void tabsListTheStatusFilesNewestVideoFirstWithSaveOrShare() throws IOException {
        // Only lowercase .mp4 and .gif count as videos, and only lowercase .jpg, .png and .jpeg as
        // pictures; upper-case extensions, .txt and a folder named like a video are skipped.
        // Videos sort by modification time, newest first: new at 3,000,000, mid at 2,000,000, old
        // at 1,000,000. A copy of the same name already in a save folder turns that row's Save
        // into Share, here for new.mp4 and b.png.
        status("old.mp4", "old video", 1_000_000L);
        status("mid.gif", "gif", 2_000_000L);
        status("new.mp4", "new video", 3_000_000L);
        status("upper.MP4", "skipped: case", 4_000_000L);
        status("note.txt", "skipped", 4_000_000L);
        new File(statuses, "folder.mp4").mkdirs();
        status("a.jpg", "jpg", 1_000L);
        status("b.png", "png", 1_000L);
        status("c.jpeg", "jpeg", 1_000L);
        status("d.JPG", "skipped: case", 1_000L);
        savedVideos.mkdirs();
        Files.write(new File(savedVideos, "new.mp4").toPath(), new byte[]{1});
        savedImages.mkdirs();
        Files.write(new File(savedImages, "b.png").toPath(), new byte[]{1});

        WhatsappActivity a = saver();
        RecyclerView videos = grid(videosFragment(a));
        assertEquals(Arrays.asList("new", "mid", "old"), videoNames(videos));
        assertEquals(View.GONE, row(videos, 0).findViewById(R.id.save).getVisibility());
        assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.share).getVisibility());
        assertEquals(View.VISIBLE, row(videos, 2).findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, row(videos, 2).findViewById(R.id.share).getVisibility());

        RecyclerView images = grid(a.pagerAdapter.fragments.get(1));
        assertEquals(3, images.getAdapter().getItemCount());
        // The picture order is not asserted, so each row is matched to b.png through the adapter's
        // static file list.
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.png", "c.jpeg")), new HashSet<>(names(StatusImagesFragment.ImageAdapter.files)));
        int png = names(StatusImagesFragment.ImageAdapter.files).indexOf("b.png");
        for (int i = 0; i < 3; i++) {
            assertEquals(i == png ? View.VISIBLE : View.GONE, row(images, i).findViewById(R.id.share).getVisibility());
            assertEquals(i == png ? View.GONE : View.VISIBLE, row(images, i).findViewById(R.id.save).getVisibility());
        }
    }

    private static List<String> names(List<File> files) {
        List<String> out = new ArrayList<>();
        for (File f : files) {
            out.add(f.getName());
        }
        return out;
    }

    @Test
    public void withoutStatusFilesBothTabsSayThereAreNone() {
        // With no statuses folder at all, both tabs show their empty texts and the pictures grid
        // is given no adapter.
        WhatsappActivity a = saver();
        TextView noVideos = videosFragment(a).getView().findViewById(R.id.tv_no);
        assertEquals(View.VISIBLE, noVideos.getVisibility());
        assertEquals("No videos!", noVideos.getText().toString());
        TextView noImages = a.pagerAdapter.fragments.get(1).getView().findViewById(R.id.tv_no);
        assertEquals(View.VISIBLE, noImages.getVisibility());
        assertEquals("No Image !", noImages.getText().toString());
        assertNull(grid(a.pagerAdapter.fragments.get(1)).getAdapter());
    }

    // ---- W4, W5: save and share a picture from the grid

    @Test
    public void savingAPictureFromTheGridCopiesItAndTheRowTurnsToShare() throws IOException {
        status("pic.jpg", "picture bytes", 1_000L);
        WhatsappActivity a = saver();
        RecyclerView images = grid(a.pagerAdapter.fragments.get(1));
        tap(row(images, 0).findViewById(R.id.save));
        confirm();
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("picture bytes", text(new File(savedImages, "pic.jpg")));
        assertEquals(View.GONE, row(images, 0).findViewById(R.id.save).getVisibility());
        assertEquals(View.VISIBLE, row(images, 0).findViewById(R.id.share).getVisibility());

        tap(row(images, 0).findViewById(R.id.share));
        Intent send = shared(a);
        assertEquals("image/*", send.getType());
        assertStreamIs(send, new File(savedImages, "pic.jpg"));
        assertEquals(app.getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savingNeverOverwritesACopyOfTheSameName() throws IOException {
        // A picture copy written after the grid has loaded still leaves the row showing Save;
        // saving must report the file as existing and keep the older bytes.
        status("pic.jpg", "new picture", 1_000L);
        status("clip.gif", "new gif", 1_000L);
        WhatsappActivity a = saver();
        View pictureRow = row(grid(a.pagerAdapter.fragments.get(1)), 0);
        // a copy of that name lands in the folder while the grid shows Save
        savedImages.mkdirs();
        Files.write(new File(savedImages, "pic.jpg").toPath(), "older picture".getBytes(StandardCharsets.UTF_8));
        tap(pictureRow.findViewById(R.id.save));
        confirm();
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals("older picture", text(new File(savedImages, "pic.jpg")));

        // a gif keeps its own name, so its Save stays and a second save finds the first copy
        RecyclerView videos = grid(videosFragment(a));
        tap(row(videos, 0).findViewById(R.id.save));
        confirm();
        assertEquals("new gif", text(new File(savedVideos, "clip.gif")));
        // Rewriting the status with new content must not replace the first copy when it is saved a
        // second time.
        status("clip.gif", "changed gif", 2_000L);
        tap(row(videos, 0).findViewById(R.id.save));
        confirm();
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals("new gif", text(new File(savedVideos, "clip.gif")));
    }

    @Test
    public void savingAStatusThatIsGoneLeavesNoCopyAndSaysSo() throws IOException {
        File clip = status("clip.mp4", "video bytes", 1_000L);
        File pic = status("pic.jpg", "picture bytes", 1_000L);
        WhatsappActivity a = saver();
        RecyclerView images = grid(a.pagerAdapter.fragments.get(1));
        // The viewer is opened before the files are deleted, so its Save can also be tried on a
        // missing status.
        tap(row(images, 0).findViewById(R.id.thumbnail));
        Picture_Activity viewer = follow(a, Picture_Activity.class);
        // WhatsApp clears the statuses while the lists still show them
        assertTrue(clip.delete() && pic.delete());

        // Each save path, from the video grid, the picture grid and the viewer, must report
        // failure and leave no copy, and the viewer's Save stays visible.
        tap(row(grid(videosFragment(a)), 0).findViewById(R.id.save));
        confirm();
        assertEquals("Video Save Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(savedVideos, "clip.mp4").exists());
        tap(row(images, 0).findViewById(R.id.save));
        confirm();
        assertEquals("Picture Save Failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(savedImages, "pic.jpg").exists());
        tap(viewer.findViewById(R.id.iv_down));
        confirm();
        assertEquals("Picture Save Failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(savedImages, "pic.jpg").exists());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_down).getVisibility());
    }

    // ---- W3: the picture viewer, mode 1 (statuses) and mode 0 (saved images)

    @Test
    public void statusPictureOpensInTheViewerWhichSavesAndShares() throws IOException {
        status("one.jpg", "first", 1_000L);
        status("two.jpg", "second", 1_000L);
        WhatsappActivity a = saver();
        RecyclerView images = grid(a.pagerAdapter.fragments.get(1));
        // The order comes from the adapter's static list, so order.get(1) is the tapped picture
        // whatever the sort. Tapping sets mode 1 before the viewer starts; the viewer opens at
        // index 1 of 2 with that name as its title.
        List<String> order = names(StatusImagesFragment.ImageAdapter.files);
        tap(row(images, 1).findViewById(R.id.thumbnail));
        assertEquals(1, Picture_Activity.mode);
        Picture_Activity viewer = follow(a, Picture_Activity.class);
        TextView title = viewer.findViewById(R.id.tv_title);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(order.get(1), title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());

        // Saving hides Save only for the current page; paging back to 0 shows it again, because
        // that picture has no copy.
        tap(viewer.findViewById(R.id.iv_down));
        confirm();
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(savedImages, order.get(1)).isFile());
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_down).getVisibility());

        pager.setCurrentItem(0);
        idle();
        assertEquals(order.get(0), title.getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_down).getVisibility());
        // Share in the viewer sends the status file itself, not a saved copy.
        tap(viewer.findViewById(R.id.iv_share));
        Intent send = shared(viewer);
        assertEquals("image/*", send.getType());
        assertStreamIs(send, new File(statuses, order.get(0)));
    }

    @Test
    public void savedPictureOpensInTheViewerWithoutSave() throws IOException {
        // A picture already in the image folder is listed on the second completed tab of the
        // downloads screen. Opening it sets mode 0, and the viewer then hides Save and shares the
        // saved file.
        savedImages.mkdirs();
        Files.write(new File(savedImages, "kept.png").toPath(), new byte[]{7});
        Act_Download downloads = open(Act_Download.class, new Intent());
        downloads.completedFrag.viewPager.setCurrentItem(1);
        idle();
        ImageListFragment list = (ImageListFragment) downloads.completedFrag.pagerAdapter.fragments.get(1);
        tap(row(list.recycler, 0).findViewById(R.id.thumbnail));
        assertEquals(0, Picture_Activity.mode);
        Picture_Activity viewer = follow(downloads, Picture_Activity.class);
        assertEquals("kept.png", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_down).getVisibility());
        tap(viewer.findViewById(R.id.iv_share));
        assertStreamIs(shared(viewer), new File(savedImages, "kept.png"));
    }

    // ---- W6, W7: save and share a video from the grid

    @Test
    public void savingAVideoFromTheGridCopiesItAndTheRowSharesTheCopy() throws IOException {
        status("clip.mp4", "video bytes", 1_000L);
        WhatsappActivity a = saver();
        RecyclerView videos = grid(videosFragment(a));
        tap(row(videos, 0).findViewById(R.id.save));
        confirm();
        assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("video bytes", text(new File(savedVideos, "clip.mp4")));
        assertEquals(View.GONE, row(videos, 0).findViewById(R.id.save).getVisibility());

        tap(row(videos, 0).findViewById(R.id.share));
        Intent send = shared(a);
        assertEquals("video/*", send.getType());
        assertStreamIs(send, new File(savedVideos, "clip.mp4"));
    }

    // ---- W8 - W11: the swipe player

    @Test
    public void thumbnailOpensThePlayerAtTheTappedVideo() throws IOException {
        // The times 3000, 2000 and 1000 put the files in grid order first, second, third, so row 1
        // is second.mp4. The holder's URL and the media item URI are the file's absolute path.
        status("first.mp4", "1", 3_000L);
        status("second.mp4", "2", 2_000L);
        status("third.mp4", "3", 1_000L);
        Video_Player p = playerFromGrid(1);
        assertEquals(3, p.adapter.getItemCount());
        assertEquals(1, p.currentPosition);
        assertEquals("second", p.currentHolder.titleView.getText().toString());
        assertEquals(new File(statuses, "second.mp4").getAbsolutePath(), p.currentHolder.getUrl());
        assertTrue(p.player.getPlayWhenReady());
        assertEquals(Uri.parse(new File(statuses, "second.mp4").getAbsolutePath()),
                p.player.getCurrentMediaItem().playbackProperties.uri);
    }

    @Test
    public void playerSaveCopiesTheVideoOnce() throws IOException {
        // The player's Save copies the video and hides its icon; performClick on the hidden icon
        // must report the video as already downloaded.
        status("clip.mp4", "video bytes", 1_000L);
        Video_Player p = playerFromGrid(0);
        View down = shownItem(p).findViewById(R.id.iv_down);
        tap(down);
        assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("video bytes", text(new File(savedVideos, "clip.mp4")));
        assertEquals(View.GONE, down.getVisibility());
        down.performClick();
        idle();
        assertEquals("Video Already Downloaded!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerShareSavesFirstThenSharesTheCopy() throws IOException {
        // Share copies the status first, then opens a chooser with the copy and clears
        // pendingAction.
        status("clip.mp4", "video bytes", 1_000L);
        Video_Player p = playerFromGrid(0);
        tap(shownItem(p).findViewById(R.id.iv_share));
        File copy = new File(savedVideos, "clip.mp4");
        assertEquals("video bytes", text(copy));
        Intent send = shared(p);
        assertEquals("video/*", send.getType());
        assertStreamIs(send, copy);
        assertEquals(0, Video_Player.pendingAction);

        // with the copy there, the button hands it on to a viewer directly
        tap(shownItem(p).findViewById(R.id.iv_share));
        Intent view = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", copy), view.getData());
    }

    @Test
    public void playerShareOfAStatusThatIsGoneSharesNothingAndLeavesNoCopy() throws IOException {
        // The status is deleted after the player opens, so Share must report the failed save,
        // leave no copy, clear pendingAction and start nothing.
        File clip = status("clip.mp4", "video bytes", 1_000L);
        Video_Player p = playerFromGrid(0);
        assertTrue(clip.delete());
        tap(shownItem(p).findViewById(R.id.iv_share));
        assertEquals("Video Save Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(savedVideos, "clip.mp4").exists());
        assertEquals(0, Video_Player.pendingAction);
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void leavingThePlayerReleasesIt() throws IOException {
        // Counts playback threads before and after, so threads left over from other tests do not
        // skew the check; destroying the player's activity must end its thread within five
        // seconds.
        int before = playbackThreads();
        status("clip.mp4", "video bytes", 1_000L);
        playerFromGrid(0);
        assertTrue(playbackThreads() > before);
        opened.get(opened.size() - 1).pause().stop().destroy();
        await("the player's thread ended", 5000, () -> playbackThreads() == before);
    }

    /**
     * Thread.getAllStackTraces lists the live threads, and each one named ExoPlayer:Playback is
     * counted.
     */
    private static int playbackThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            n += t.getName().equals("ExoPlayer:Playback") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void playerRepostNeedsWhatsAppThenSendsTheCopyToIt() throws IOException {
        // Without the com.whatsapp package, repost only shows a toast and makes no copy. Once the
        // package is installed, repost copies the status and sends the copy directly to that
        // package.
        status("clip.mp4", "video bytes", 1_000L);
        Video_Player p = playerFromGrid(0);
        View repost = shownItem(p).findViewById(R.id.iv_wp_share);
        tap(repost);
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(savedVideos, "clip.mp4").exists());
        assertNull(shadowOf(p).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        tap(repost);
        File copy = new File(savedVideos, "clip.mp4");
        assertEquals("video bytes", text(copy));
        Intent send = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertStreamIs(send, copy);
    }
}
