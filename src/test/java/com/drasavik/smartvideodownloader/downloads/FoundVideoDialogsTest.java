/*
 * Drives the main activity's browser tab against a local stub server and checks what its download
 * button does. Depending on the page, the button opens a single-group preview dialog, a list
 * dialog of several videos, a feedback form when nothing was found, or a notice on a YouTube page.
 * Each test loads a page, waits for the page engine and for the tab's detectedVideoMap to reach
 * the expected group count, and taps through the dialog. It then waits for the download service to
 * publish files whose bytes match what the server serves. setUp starts the server and sets
 * svd.server before the service and activity are created, and tearDown undoes these steps in
 * reverse order.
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

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;
import com.drasavik.smartvideodownloader.ui.popup.DownloadList_Dialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import app.ui.popup.download.DownloadListDialog;
import host.PageEngine;
import stubserver.StubServer;

/**
 * The browser's download button on pages of the stand-in server: the dialog for what the sniffer
 * found, and the downloads it starts (issue 9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class)
public class FoundVideoDialogsTest {
    /**
     * Recreated in every setUp; tests build each URL from its baseUrl() rather than from a fixed
     * host.
     */
    StubServer server;
    /**
     * The download service from Phone.startService; tests read its downloadTasks to see what was
     * queued, and tearDown calls onDestroy on it.
     */
    Xiazai_Service service;
    ActivityController<Act_Main> controller;
    /**
     * The activity's active tab, looked up once after the activity is set up; every page load,
     * button and dialog field is reached through it.
     */
    TabFragment tab;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // Set before the service and activity exist, so any code reading svd.server during their
        // creation already sees this run's server address.
        System.setProperty("svd.server", server.baseUrl());
        // Started before the activity, so a bind from the activity receives this same service
        // instance.
        service = Phone.startService();
        controller = Robolectric.buildActivity(Act_Main.class).setup();
        Act_Main main = controller.get();
        idle();
        tab = (TabFragment) main.tabManager.findActiveFragment(main.getSupportFragmentManager());
    }

    @After
    public void tearDown() {
        service.onDestroy();
        System.clearProperty("svd.server");
        server.stop();
    }

    /**
     * Loads a page, asserts the page engine finished within 10 s, then waits until
     * detectedVideoMap holds at least groups entries; because the check is >=, a page yielding
     * more groups also passes.
     */
    void open(String path, int groups) {
        tab.loadUrl(server.baseUrl() + path);
        assertTrue(PageEngine.awaitLoads(10000));
        await(groups + " found videos", 10000, () -> tab.detectedVideoMap.size() >= groups);
    }

    @Test
    public void oneVideoDownloadsFromTheSingleGroupDialog() throws Exception {
        open("/pages/one-video.html", 1);
        // The accent colour is what the test expects the download button's tint to become once a
        // video is found; only the tint list's default colour is compared.
        int lit = ContextCompat.getColor(tab.requireContext(), R.color.colorAccent);
        // the sniffer announces a found group on the main thread just after storing it
        await("the lit download button", 5000, () -> lit == tab.mDownloadStatus.getBackgroundTintList().getDefaultColor());

        // With a single found group, the tap shows previewDialog rather than downloadListDialog.
        tap(tab.mDownloadStatus);
        assertTrue(tab.previewDialog.isShowing());
        VideoInfo video = tab.previewDialog.videos.get(0);
        // named after the page's title, which the page engine knows before the video loads
        assertEquals("One_video", video.getFileName());
        // The dialog closes at once on download, while the file arrives later, so the byte check
        // waits in awaitPublished.
        tap(tab.previewDialog.downloadButton);
        assertFalse(tab.previewDialog.isShowing());
        awaitPublished(video, "media/clip.mp4");
    }

    @Test
    public void aVideoInSeveralQualitiesDownloadsThePickedOne() throws Exception {
        open("/pages/player.html", 1);
        tap(tab.mDownloadStatus);
        DownloadListDialog dialog = tab.previewDialog;
        assertTrue(dialog.isShowing());
        // Rows are laid out after the dialog shows, so the test waits for two child views; before
        // that, getChildAt(1) would return null.
        await("the qualities", 5000, () -> dialog.list.getChildCount() == 2);
        VideoInfo picked = dialog.videos.get(1);
        assertEquals("360p", picked.getChicun());
        // Tapping the second row checks it and unchecks the first, and the name field follows the
        // pick: page title, then the getChicun value, then .mp4.
        tap(dialog.list.getChildAt(1));
        assertTrue(picked.isChecked() && !dialog.videos.get(0).isChecked());
        assertEquals("Embedded_player_360p.mp4", dialog.nameInput.getText().toString());
        tap(dialog.downloadButton);
        awaitPublished(picked, "media/clip.mp4");
    }

    /** Waits until the video's file is published whole, then compares it with the served file. */
    static void awaitPublished(VideoInfo video, String servedPath) throws Exception {
        File file = Phone.published(video.getFileName());
        File served = Phone.served(servedPath);
        // A file that does not exist yet reports length 0, so the wait keeps polling until the
        // download creates it and fills it to the served length.
        await("the published file", 20000, () -> file.length() == served.length());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void severalVideosDownloadTheCheckedOnes() throws Exception {
        // video.html yields two groups, so the button opens downloadListDialog instead of the
        // preview dialog.
        open("/pages/video.html", 2);
        tap(tab.mDownloadStatus);
        DownloadList_Dialog2 dialog = tab.downloadListDialog;
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.videos.size());
        VideoInfo mp4 = null;
        VideoInfo hls = null;
        // Order in videos is not relied on: the chunked entry is taken as the HLS video and the
        // other as the plain mp4, and both must be present.
        for (VideoInfo v : dialog.videos) {
            if (v.getChunked()) {
                hls = v;
            } else {
                mp4 = v;
            }
        }
        assertNotNull(mp4);
        assertNotNull(hls);
        await("the rows", 5000, () -> dialog.mList.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            // A single tap on each row's cx view is expected to leave both videos checked.
            tap(dialog.mList.getChildAt(i).findViewById(R.id.cx));
        }
        assertTrue(mp4.isChecked() && hls.isChecked());
        tap(dialog.mDownloadBt);

        File plain = Phone.published(mp4.getFileName());
        File joined = Phone.published(hls.getFileName());
        // The HLS download must equal seg0, seg1 and seg2 joined in order, so the expected bytes
        // are their concatenation, and its size is the wait target for the joined file.
        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            segments.write(Files.readAllBytes(Phone.served("media/hls/seg" + i + ".ts").toPath()));
        }
        File served = Phone.served("media/sample.mp4");
        await("both published files", 20000,
                () -> plain.length() == served.length() && joined.length() == segments.size());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(plain.toPath()));
        assertArrayEquals(segments.toByteArray(), Files.readAllBytes(joined.toPath()));
    }

    /** Answers the pending permission request as the user would. */
    void answerPermission(boolean grant) {
        Act_Main main = controller.get();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        if (grant) {
            shadowOf(main.getApplication()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    @Test
    public void refusedStorageIsExplainedAndAskedAgainBeforeTheDownload() {
        // Storage is denied after setUp granted it, so pressing download leads to a permission
        // request.
        shadowOf(controller.get().getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("/pages/video.html", 2);
        tap(tab.mDownloadStatus);
        DownloadList_Dialog2 dialog = tab.downloadListDialog;
        await("the rows", 5000, () -> dialog.mList.getChildCount() == 2);
        tap(dialog.mList.getChildAt(0).findViewById(R.id.cx));
        // The checked video is found by its flag rather than assumed to be videos.get(0), since
        // row order and list order are not relied on.
        VideoInfo checked = dialog.videos.get(0).isChecked() ? dialog.videos.get(0) : dialog.videos.get(1);
        tap(dialog.mDownloadBt);

        // On refusal nothing is queued and an explanation dialog shows; its positive button asks
        // again, producing a second request that is then granted.
        answerPermission(false);
        assertTrue("nothing queued without storage", service.downloadTasks.isEmpty());
        androidx.appcompat.app.AlertDialog why = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        answerPermission(true);
        // The checked video's id is awaited, and the DAO must then hold exactly one VideoInfo, so
        // the unchecked video was not stored.
        await("the checked video queued", 5000, () -> checked.getId() != null);
        assertFalse(dialog.isShowing());
        assertEquals(1, Base_App.getInstance().getDaoSession().getVideoInfoDao().loadAll().size());
    }

    @Test
    public void noVideoOpensTheFeedbackFormWhosePostReachesTheServer() {
        // Loaded directly rather than through open, because no group is ever found and open's wait
        // for one would time out.
        tab.loadUrl(server.baseUrl() + "/pages/novideo.html");
        assertTrue(PageEngine.awaitLoads(10000));
        tap(tab.mDownloadStatus);
        // find must locate the r8 view of the dialog the button opens when no video was found;
        // tapping it posts the form.
        View send = find(R.id.r8);
        assertNotNull("the feedback dialog", send);
        tap(send);
        // The server records posted forms, and the first one must carry the page's URL under url.
        await("the feedback post", 10000, () -> !server.received().isEmpty());
        Map<String, String> form = server.received().get(0);
        assertEquals(server.baseUrl() + "/pages/novideo.html", form.get("url"));
        // After the post the send view is no longer visible, which the test takes as the thanks
        // state.
        await("the thanks", 5000, () -> send.getVisibility() != View.VISIBLE);
    }

    @Test
    public void youtubePageShowsTheNoticeWhoseLinksOpenInTheTab() {
        // The result of awaitLoads is not asserted here, unlike the other tests; the check is that
        // the notice dialog is showing.
        tab.loadUrl("https://m.youtube.com/watch?v=x");
        PageEngine.awaitLoads(10000);
        idle();
        assertTrue(tab.youtubeDialog.isShowing());
        // The notice's grid holds five items; tapping the fifth dismisses the notice and loads its
        // link in the same tab, giving the URL checked below.
        await("the notice's grid", 5000, () -> tab.youtubeDialog.mRcView.getChildCount() == 5);
        tap(tab.youtubeDialog.mRcView.getChildAt(4));
        assertFalse(tab.youtubeDialog.isShowing());
        PageEngine.awaitLoads(10000);
        assertEquals("https://vimeo.com/watch", tab.webView.getUrl());
    }
}
