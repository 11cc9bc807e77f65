/*
 * Drives Xiazai_Service through the binder it returns from onBind, as a client in the same process
 * would. A listener registered in setUp turns the service's started, progress and finished
 * callbacks into strings in a synchronized list, and tests wait on that list with await. Each test
 * builds VideoInfo objects pointing at a local StubServer, hands them to addDownloads, download or
 * startDownload, then checks the listener events, the rows through the app's VideoInfoDao, the
 * published bytes against the served ones, and the server's request log. The active network type
 * and the Wi-Fi-only preference are set before a download starts, which decides whether its task
 * waits.
 */
package com.drasavik.smartvideodownloader.downloads;

import static com.drasavik.smartvideodownloader.Touch.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.RemoteException;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.download.core.DownloadAidl;
import app.download.core.DownloadListener;
import app.download.task.DownloadTask;
import app.util.NetUtils;
import stubserver.StubServer;

/**
 * The download service through its binder, as the dialogs and the downloads screen use it, against
 * the stand-in server: queueing, both download kinds, pause / resume, stop and delete, Wi-Fi only,
 * and the failure paths (issue 9).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Started on port 0, so a free port is picked each test and baseUrl carries it.
     */
    StubServer server;
    Xiazai_Service service;
    DownloadAidl binder;
    VideoInfoDao dao;
    /**
     * Synchronized because the service calls the listener from its download threads while the test
     * thread reads the list.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        service = Phone.startService();
        // asInterface wraps the binder from onBind, so binder calls reach the service object
        // directly on the calling thread.
        binder = DownloadAidl.DownloadAidlStub.asInterface(service.onBind(null));
        binder.registerListener(new DownloadListener.DownloadListenerStub() {
            @Override
            public void onDownloadStarted(String fileName) {
                events.add("started " + fileName);
            }

            @Override
            public void onDownloadProgress(String fileName, int percent, long downloaded, String size, long fileSize, long speed) {
                events.add("progress " + fileName);
            }

            @Override
            public void onDownloadFinished(String fileName) {
                events.add("finished " + fileName);
            }
        });
        // The same DaoSession the app uses, so rows the service writes can be loaded here by id.
        dao = Base_App.getInstance().getDaoSession().getVideoInfoDao();
    }

    @After
    public void tearDown() {
        // The service is destroyed before the server stops.
        service.onDestroy();
        server.stop();
    }

    /**
     * An unsaved video at a server path; chunked true makes the service treat the URL as a segment
     * playlist, false as one plain file.
     */
    VideoInfo video(String path, String name, boolean chunked) {
        VideoInfo v = new VideoInfo();
        v.setUrl(server.baseUrl() + path);
        v.setFileName(name);
        v.setType("mp4");
        v.setChunked(chunked);
        v.setWebSite("127.0.0.1");
        v.setSourcePageUrl(server.baseUrl() + "/pages/video.html");
        return v;
    }

    /**
     * Turns RemoteException into an unchecked error so the call can be used inside await
     * conditions.
     */
    boolean downloading(VideoInfo v) {
        try {
            return binder.isDownloading(v);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Concatenates the served segments from index from up to 2; segments(0) is the whole
     * three-segment video a finished HLS download must equal.
     */
    static byte[] segments(int from) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = from; i < 3; i++) {
            out.write(Files.readAllBytes(Phone.served("media/hls/seg" + i + ".ts").toPath()));
        }
        return out.toByteArray();
    }

    /**
     * The app-private file under external Movies named name.type, for example clip.mp4; a finished
     * download must not leave it behind.
     */
    static File privateFile(VideoInfo v) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                v.getFileName() + "." + v.getType());
    }

    /**
     * Replaces the active network with a connected one of the given type, so the service sees
     * mobile data or Wi-Fi.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void queuedVideosOfBothKindsArePublishedWithTheServedBytes() throws Exception {
        VideoInfo plain = video("/media/sample.mp4", "clip", false);
        VideoInfo hls = video("/media/hls/index.m3u8", "clip", true);
        binder.addDownloads(new ArrayList<>(Arrays.asList(plain, hls)));
        // Both videos are named clip; the second is expected to finish as clip(1).
        await("both finished", 20000, () -> events.contains("finished clip") && events.contains("finished clip(1)"));

        // Stored as rows, the second under a free name; both reported started, then finished.
        assertEquals("clip(1)", hls.getFileName());
        assertTrue(events.contains("started clip") && events.contains("started clip(1)"));
        // The plain download's published file is byte-identical to the served file.
        assertArrayEquals(Files.readAllBytes(Phone.served("media/sample.mp4").toPath()), Files.readAllBytes(Phone.published("clip").toPath()));
        // The HLS download's published file is the three segments joined in order.
        assertArrayEquals(segments(0), Files.readAllBytes(Phone.published("clip(1)").toPath()));
        for (VideoInfo v : Arrays.asList(plain, hls)) {
            // Each row, reloaded by the id the service gave the passed object, is marked as
            // copied.
            assertTrue(dao.load(v.getId()).getIsCopySuccess());
            assertFalse(binder.isDownloading(v));
            assertFalse("the private copy is removed", privateFile(v).exists());
        }
        // A finished download leaves the NEW_DOWNLOAD flag set.
        assertTrue(NetUtils.getBoolean(RuntimeEnvironment.getApplication(), "NEW_DOWNLOAD", false));
    }

    @Test
    public void finishedDownloadsLeaveNoIdleThreadsBehind() throws Exception {
        // Idle pool threads counted before the downloads, so threads from elsewhere do not affect
        // the comparison.
        int before = idlePoolThreads();
        binder.addDownloads(new ArrayList<>(Collections.singletonList(video("/media/sample.mp4", "queued", false))));
        // One download through the queue and one started directly, so both paths are covered.
        binder.download(video("/media/sample.mp4", "direct", false));
        await("both finished", 20000, () -> events.contains("finished queued") && events.contains("finished direct"));
        // Back to the baseline means the pool threads these downloads used have ended instead of
        // waiting for more work.
        await("their threads ended", 5000, () -> idlePoolThreads() == before);
    }

    /** Threads of fixed pools waiting for work. */
    static int idlePoolThreads() {
        int n = 0;
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // Names starting with pool- come from the default thread factory of Executors; a stack
            // inside LinkedBlockingQueue.take is a worker waiting for a task.
            n += t.getKey().getName().startsWith("pool-") && Arrays.toString(t.getValue()).contains("LinkedBlockingQueue.take") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void wifiOnlyDownloadWaitsAndCanBePausedAndResumed() throws Exception {
        // Wi-Fi-only on while the network is mobile data: the task is created but must not fetch.
        NetUtils.put(RuntimeEnvironment.getApplication(), "DOANLOAD_WIFI", Boolean.TRUE);
        network(ConnectivityManager.TYPE_MOBILE);
        VideoInfo hls = video("/media/hls/index.m3u8", "waiting", true);
        binder.download(hls);
        await("the task", 5000, () -> downloading(hls));
        // 1.5 seconds gives a task time to request the playlist if it were going to; the request
        // log must still lack it.
        Thread.sleep(1500);
        assertFalse("nothing fetched on mobile data", server.requests().contains("GET /media/hls/index.m3u8"));

        // Stopping without delete acts as a pause: the task ends but the row stays.
        binder.stopDownload(hls, false);
        assertFalse(binder.isDownloading(hls));
        assertNotNull("a paused download keeps its row", dao.load(hls.getId()));

        network(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi active the same row is started again and runs to the end.
        binder.startDownload(hls);
        await("the resumed download", 20000, () -> events.contains("finished waiting"));
        assertArrayEquals(segments(0), Files.readAllBytes(Phone.published("waiting").toPath()));
    }

    @Test
    public void resumedSegmentedDownloadFetchesOnlyTheMissingSegments() throws Exception {
        VideoInfo hls = video("/media/hls/index.m3u8", "resumed", true);
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            chunks.add(server.baseUrl() + "/media/hls/seg" + i + ".ts");
        }
        hls.setChunks(chunks);
        // One chunk of three counts as done, and the private file below holds exactly seg0's
        // bytes, so a resume has to add seg1 and seg2 only.
        hls.setTotalChunks(1);
        dao.insert(hls);
        File part = privateFile(hls);
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Files.readAllBytes(Phone.served("media/hls/seg0.ts").toPath()));

        binder.startDownload(hls);
        await("the download", 20000, () -> events.contains("finished resumed"));
        assertArrayEquals(segments(0), Files.readAllBytes(Phone.published("resumed").toPath()));
        // seg0 is never requested, while seg2 is: only the missing segments were fetched.
        assertFalse(server.requests().contains("GET /media/hls/seg0.ts"));
        assertTrue(server.requests().contains("GET /media/hls/seg2.ts"));
    }

    @Test
    public void stopWithDeleteRemovesTheRowAndTheUnfinishedFile() throws Exception {
        NetUtils.put(RuntimeEnvironment.getApplication(), "DOANLOAD_WIFI", Boolean.TRUE);
        // On mobile data with Wi-Fi-only set, the task waits, so nothing overwrites the partial
        // file written below.
        network(ConnectivityManager.TYPE_MOBILE);
        VideoInfo hls = video("/media/hls/index.m3u8", "dropped", true);
        binder.download(hls);
        await("the task", 5000, () -> downloading(hls));
        File part = privateFile(hls);
        Files.write(part.toPath(), new byte[]{1, 2, 3});

        binder.stopDownload(hls, true);
        // The row is deleted asynchronously, so the test waits for it.
        await("the row deleted", 5000, () -> dao.load(hls.getId()) == null);
        assertFalse(part.exists());
        assertFalse(binder.isDownloading(hls));
    }

    @Test
    public void missingFilesEndAsFailedDownloads() throws Exception {
        VideoInfo plain = video("/media/missing.mp4", "gone", false);
        VideoInfo hls = video("/media/missing.m3u8", "gone-hls", true);
        binder.download(plain);
        binder.download(hls);
        // The failed flags are read on the test's own objects, so the service must mark the same
        // instances it was given.
        await("both failed", 20000, () -> plain.getIsDownloadFailed() && hls.getIsDownloadFailed()
                && !downloading(plain) && !downloading(hls));
        assertTrue(dao.load(plain.getId()).getIsDownloadFailed());
        // The HLS row exists but is not marked as copied.
        assertFalse(dao.load(hls.getId()).getIsCopySuccess());
        assertFalse(Phone.published("gone").exists());
        // A failed download never reports finished.
        assertFalse(events.contains("finished gone") || events.contains("finished gone-hls"));
    }

    @Test
    public void unreachableSegmentsAreRetriedABoundedNumberOfTimes() throws Exception {
        StubServer gone = StubServer.start(0);
        String deadUrl = gone.baseUrl() + "/media/hls/seg0.ts";
        // Stopping the server right away leaves a URL on a port where nothing listens, so each
        // fetch of the segment fails.
        gone.stop();
        VideoInfo hls = video("/media/hls/index.m3u8", "unreachable", true);
        hls.setChunks(new ArrayList<>(Collections.singletonList(deadUrl)));
        long start = System.currentTimeMillis();
        binder.download(hls);
        await("the failure", 20000, () -> hls.getIsDownloadFailed() && !downloading(hls));
        // One try plus MAX_RETRIES, a second apart.
        assertTrue(System.currentTimeMillis() - start >= DownloadTask.MAX_RETRIES * 1000L);
        // unique() gives null when no row matches, so no download counts as copied.
        assertNull(dao.queryBuilder().where(VideoInfoDao.Properties.IsCopySuccess.eq(true)).unique());
    }
}
