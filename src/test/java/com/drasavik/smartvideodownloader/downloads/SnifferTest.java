/*
 * Runs VideoSniffer directly, without the browser. The test puts DetectedVideoInfo entries on the
 * sniffer's queue, the sniffer requests each URL from the stub server, and what it classifies as
 * video is stored in the shared found map, keyed by the loaded URL. Each stored group is announced
 * as an EmptyHolder on the default EventBus, which onFound counts, so tests wait on that count and
 * then read found under its lock. setUp registers on the bus before starting the sniffer so no
 * announcement is missed, and tearDown stops the sniffer before unregistering and stopping the
 * server.
 */
package com.drasavik.smartvideodownloader.downloads;

import static com.drasavik.smartvideodownloader.Touch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasavik.smartvideodownloader.entity.DetectedVideoInfo;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.sniffer.VideoSniffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.model.EmptyHolder;
import app.util.LimitedLinkedMap;
import stubserver.StubServer;

/**
 * The sniffer's classification of what a page loads, against the stand-in server's files (issue
 * 9): mp4, an HLS media playlist, an HLS master playlist (its variants are one video), a Vimeo
 * player config (its qualities are one video), and things that are no video.
 */
@RunWith(RobolectricTestRunner.class)
public class SnifferTest {
    StubServer server;
    VideoSniffer sniffer;
    /**
     * Shared with the sniffer, which takes entries from it; an empty queue shows only that every
     * entry was taken, not that its handling ended, hence the extra sleeps below.
     */
    final LinkedBlockingQueue<DetectedVideoInfo> queue = new LinkedBlockingQueue<>();
    /**
     * Shared with the sniffer as its result store; the test reads it only while holding its
     * monitor.
     */
    final LimitedLinkedMap<String, List<VideoInfo>> found = new LimitedLinkedMap<>();
    final AtomicInteger announced = new AtomicInteger();
    String page;

    @Subscribe
    public void onFound(EmptyHolder holder) {
        announced.incrementAndGet();
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        page = server.baseUrl() + "/pages/video.html";
        EventBus.getDefault().register(this);
        sniffer = new VideoSniffer(queue, found, 3, 1);
        sniffer.startSniffer();
    }

    @After
    public void tearDown() {
        sniffer.stopSniffer();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    void load(String path) {
        // Every entry names the same source page and the title Two videos, which is why the stored
        // file names start with Two_videos.
        queue.add(new DetectedVideoInfo(server.baseUrl() + path, page, "Two videos"));
    }

    List<VideoInfo> group(String path) {
        synchronized (found) {
            // Groups are keyed by the full loaded URL, so the lookup rebuilds it from baseUrl;
            // null means nothing was stored for that URL.
            return found.get(server.baseUrl() + path);
        }
    }

    @Test
    public void videosAreGroupedPerVideoAndTheRestIgnored() throws Exception {
        load("/media/sample.mp4");
        load("/media/hls/index.m3u8");
        load("/video/config.json");
        load("/img/photo.png");
        load("/pages/novideo.html");
        load("/media/missing.mp4");
        // Only three of the six loads are videos, so the announcement count cannot show the others
        // were handled; the test also waits for the missing file's GET and an empty queue.
        await("three videos", 10000, () -> announced.get() == 3);
        await("the rest probed", 10000, () -> server.requests().contains("GET /media/missing.mp4") && queue.isEmpty());
        // The sniffer is stopped and given 200 ms so work still in flight ends before the results
        // are read.
        sniffer.stopSniffer();
        Thread.sleep(200);

        List<VideoInfo> mp4 = group("/media/sample.mp4");
        assertEquals(1, mp4.size());
        VideoInfo plain = mp4.get(0);
        assertEquals("mp4", plain.getType());
        assertFalse(plain.getChunked());
        // The plain mp4's size must equal the served file's length on disk.
        assertEquals(new File(new File(StubServer.defaultDataFolder(), "www"), "media/sample.mp4").length(), plain.getSize());
        assertEquals(page, plain.getSourcePageUrl());
        // The site is the host of the server URLs, here 127.0.0.1.
        assertEquals("127.0.0.1", plain.getWebSite());

        List<VideoInfo> hls = group("/media/hls/index.m3u8");
        assertEquals(1, hls.size());
        assertTrue(hls.get(0).getChunked());
        assertEquals("mp4", hls.get(0).getType());

        List<VideoInfo> vimeo = group("/video/config.json");
        assertEquals(2, vimeo.size());
        assertEquals("720p", vimeo.get(0).getChicun());
        assertEquals(server.baseUrl() + "/media/clip.mp4", vimeo.get(1).getUrl());
        assertEquals(6144, vimeo.get(1).getSize());
        assertFalse(vimeo.get(1).getChunked());

        assertNull(group("/img/photo.png"));
        assertNull(group("/pages/novideo.html"));
        assertNull(group("/media/missing.mp4"));
        // Names must be unique across all groups, and each starts with the title with its space
        // turned into an underscore.
        Set<String> names = new HashSet<>();
        synchronized (found) {
            for (List<VideoInfo> infos : found.values()) {
                for (VideoInfo info : infos) {
                    assertTrue("unique name " + info.getFileName(), names.add(info.getFileName()));
                    assertTrue(info.getFileName().startsWith("Two_videos"));
                }
            }
        }
    }

    @Test
    public void aMasterPlaylistIsOneVideoWithAVariantPerQuality() throws Exception {
        load("/media/hls/master.m3u8");
        await("the playlist", 10000, () -> announced.get() == 1);
        List<VideoInfo> variants = group("/media/hls/master.m3u8");
        assertEquals(2, variants.size());
        assertEquals("360p", variants.get(0).getChicun());
        assertEquals(server.baseUrl() + "/media/hls/index.m3u8", variants.get(0).getUrl());
        assertEquals("720p", variants.get(1).getChicun());
        assertEquals(server.baseUrl() + "/media/hls/hd/index.m3u8", variants.get(1).getUrl());
        assertTrue(variants.get(0).getChunked() && variants.get(1).getChunked());

        // A variant URL the page loads later is already known and is not probed again.
        load("/media/hls/hd/index.m3u8");
        // queue::isEmpty only shows the entry was taken, so 300 ms more pass before checking that
        // no HEAD was sent for the HD variant and found still holds just the master group.
        await("the queue", 5000, queue::isEmpty);
        Thread.sleep(300);
        assertFalse(server.requests().contains("HEAD /media/hls/hd/index.m3u8"));
        assertEquals(1, found.size());
    }
}
