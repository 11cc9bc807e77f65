/*
 * Sniffs video resources on background threads: each worker takes a detected URL from the shared
 * queue, drops it when it is empty, already stored or being probed by another worker, then probes
 * it with up to retryCount retries and stores the resulting group under the URL. Two pieces of
 * state are shared between workers: videoMap, read and written only while holding its own lock,
 * and inFlight, guarded the same way. probe picks a branch from the Content-Type the probe
 * returns, fetching playlist or config bodies with get, and every request goes through request for
 * the User-Agent and Referer headers. Construct, then call startSniffer; stopSniffer is final,
 * since stopped is never reset.
 */
package com.drasavik.smartvideodownloader.sniffer;

import android.text.TextUtils;

import com.drasavik.smartvideodownloader.entity.DetectedVideoInfo;
import com.drasavik.smartvideodownloader.entity.VideoFormat;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.model.EmptyHolder;
import app.util.LimitedLinkedMap;
import app.util.VideoFormats;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The video sniffer. Daemon workers take the resource URLs TabFragment queues, probe each one
 * (HEAD, or a one-byte ranged GET when HEAD is refused), keep those whose Content-Type is one of
 * VideoFormats.formats, and put one group of VideoInfo per video into the shared map (m3u8
 * variants and Vimeo config qualities form one group). Each new group is announced with an
 * EmptyHolder on the default EventBus.
 */
public class VideoSniffer {
    /**
     * Sent as the User-Agent header on every request built by request, so HEAD, ranged GET and
     * body fetches all look like a mobile browser.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0 Mobile Safari/537.36";
    /**
     * Captures only the height, so "RESOLUTION=1280x720" gives "720", which qualityOf turns into
     * "720p".
     */
    public static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=\\d+x(\\d+)");
    /**
     * Captures the bandwidth digits in bits per second; qualityOf divides them by 1000.
     */
    public static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");

    public final LinkedBlockingQueue<DetectedVideoInfo> queue;
    /**
     * Key is the URL taken from the queue, value its group; isKnown and uniqueName scan every
     * group, so both grow with the map's size.
     */
    public final LimitedLinkedMap<String, List<VideoInfo>> videoMap;
    public final int threadCount;
    /**
     * Extra attempts after the first, made only on IOException: 0 means one try, 2 means three.
     */
    public final int retryCount;
    /** URLs being probed right now, so the same URL queued twice is probed once. */
    public final Set<String> inFlight = new HashSet<>();
    /**
     * One client shared by all workers; a host that does not accept the connection fails an
     * attempt after 10 s.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Filled by startSniffer and walked by stopSniffer; a second startSniffer call adds another
     * set of threads.
     */
    public final List<Thread> workers = new ArrayList<>();
    /**
     * Volatile so a worker thread sees stopSniffer's write when it loops back.
     */
    public volatile boolean stopped;

    public VideoSniffer(LinkedBlockingQueue<DetectedVideoInfo> queue, LimitedLinkedMap<String, List<VideoInfo>> videoMap, int threadCount, int retryCount) {
        this.queue = queue;
        this.videoMap = videoMap;
        this.threadCount = threadCount;
        this.retryCount = retryCount;
    }

    /**
     * Threads are daemons, so they never keep the process alive on their own; a call after
     * stopSniffer starts threads that return at once because stopped stays true.
     */
    public void startSniffer() {
        for (int i = 0; i < threadCount; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "VideoSniffer-" + i);
            worker.setDaemon(true);
            workers.add(worker);
            worker.start();
        }
    }

    /**
     * A worker blocked in take is woken by the interrupt and returns; a worker busy with a probe
     * sees the flag only when its loop comes round again.
     */
    public void stopSniffer() {
        stopped = true;
        for (Thread worker : workers) {
            worker.interrupt();
        }
    }

    public void work() {
        while (!stopped) {
            DetectedVideoInfo detected;
            try {
                // Blocks until a URL is queued; an interrupt here ends the worker.
                detected = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            String url = detected.getUrl();
            // A URL counts as known when it is a group key or one of the member URLs, such as an
            // m3u8 variant already listed.
            if (TextUtils.isEmpty(url) || isKnown(url)) {
                continue;
            }
            synchronized (inFlight) {
                // add returns false when another worker already holds this URL, so the same URL
                // queued twice is probed once.
                if (!inFlight.add(url)) {
                    continue;
                }
            }
            try {
                // Loop bound: with retryCount 2 the attempts are 0, 1 and 2.
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    try {
                        List<VideoInfo> group = probe(detected);
                        // A null or empty group stores nothing and posts no event, and break ends
                        // the retries because the answer was not a failure.
                        if (group != null && !group.isEmpty()) {
                            synchronized (videoMap) {
                                videoMap.put(url, group);
                            }
                            // Posted after the put, so a subscriber reading the map already finds
                            // the new group.
                            EventBus.getDefault().post(new EmptyHolder());
                        }
                        break;
                    } catch (IOException e) {
                        // Tried again up to retryCount times.
                    } catch (RuntimeException e) {
                        // Unchecked errors, such as a URL that OkHttp rejects or a bandwidth too
                        // long for a long, are not retried.
                        e.printStackTrace();
                        break;
                    }
                }
            } finally {
                // Released in finally even after a failure, so the same URL queued again later can
                // be probed anew.
                synchronized (inFlight) {
                    inFlight.remove(url);
                }
            }
        }
    }

    /** A URL is known when it is a group key or one of the videos already in the map. */
    public boolean isKnown(String url) {
        // Held across both checks, so no worker can put a group between them.
        synchronized (videoMap) {
            if (videoMap.containsKey(url)) {
                return true;
            }
            for (Map.Entry<String, List<VideoInfo>> entry : videoMap.entrySet()) {
                for (VideoInfo info : entry.getValue()) {
                    if (url.equals(info.getUrl())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Probes one URL and builds its group, or returns null when it is no video.
     */
    public List<VideoInfo> probe(DetectedVideoInfo detected) throws IOException {
        String url = detected.getUrl();
        Probe head = head(url, detected.getSourcePageUrl());
        // The format name selects the branch: "m3u8" reads a playlist, "json" a Vimeo config, and
        // any other name yields one plain file.
        String format = formatOf(head.contentType);
        // Null when both probes failed, the answer had no Content-Type, or its MIME type matches
        // no VideoFormats entry.
        if (format == null) {
            return null;
        }
        List<VideoInfo> group = new ArrayList<>();
        String baseName = fileNameOf(detected.getTitle());
        String webSite = webSiteOf(detected.getSourcePageUrl(), url);
        if ("m3u8".equals(format)) {
            String body = get(url, detected.getSourcePageUrl());
            // A body that is missing or does not start with #EXTM3U after trimming means the
            // answer was not a playlist.
            if (body == null || !body.trim().startsWith("#EXTM3U")) {
                return null;
            }
            // Without #EXT-X-STREAM-INF the body is a media playlist and is stored as a single
            // chunked entry.
            if (body.contains("#EXT-X-STREAM-INF")) {
                // A master playlist: each variant is one quality of the same video.
                String[] lines = body.split("\r?\n");
                // For each stream tag, the next line that is neither blank nor another tag is
                // taken as that variant's URI.
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                        String quality = qualityOf(lines[i]);
                        for (int j = i + 1; j < lines.length; j++) {
                            String line = lines[j].trim();
                            if (line.isEmpty() || line.startsWith("#")) {
                                continue;
                            }
                            HttpUrl variant = HttpUrl.get(url).resolve(line);
                            if (variant != null) {
                                // Example: a title "clip" and a 720p variant give "clip_720p";
                                // variants get size 0 and chunked true.
                                group.add(newInfo(variant.toString(), baseName + "_" + quality, "mp4", 0, true, webSite, detected, quality));
                            }
                            // Jumping to the URI line makes the outer loop resume right after it.
                            i = j;
                            break;
                        }
                    }
                }
            } else {
                group.add(newInfo(url, baseName, "mp4", 0, true, webSite, detected, "m3u8"));
            }
        } else if ("json".equals(format)) {
            // A Vimeo player config: one VideoInfo per progressive file.
            String body = get(url, detected.getSourcePageUrl());
            // fromJson returns null for a null body, which the null check below turns into no
            // group.
            VimeoJson json;
            try {
                json = new Gson().fromJson(body, VimeoJson.class);
            } catch (RuntimeException e) {
                return null;
            }
            if (json == null || json.getRequest() == null || json.getRequest().getFiles() == null
                    || json.getRequest().getFiles().getProgressive() == null) {
                return null;
            }
            for (VimeoJson.RequestDTO.FilesDTO.ProgressiveDTO progressive : json.getRequest().getFiles().getProgressive()) {
                if (progressive == null || TextUtils.isEmpty(progressive.getUrl())) {
                    continue;
                }
                String quality = progressive.getQuality() == null ? "" : progressive.getQuality();
                long size = 0;
                try {
                    // One extra probe per progressive file for its size; an unknown length (-1) or
                    // a failed probe leaves 0.
                    size = Math.max(0, head(progressive.getUrl(), detected.getSourcePageUrl()).length);
                } catch (IOException e) {
                    // The size stays unknown.
                }
                group.add(newInfo(progressive.getUrl(), baseName + (quality.isEmpty() ? "" : "_" + quality), "mp4", size, false, webSite, detected, quality));
            }
        } else {
            // The size is clamped at 0, because the probe reports -1 when no length was found.
            group.add(newInfo(url, baseName, format, Math.max(0, head.length), false, webSite, detected, format));
        }
        return group;
    }

    public VideoInfo newInfo(String url, String fileName, String type, long size, boolean chunked, String webSite, DetectedVideoInfo detected, String quality) {
        VideoInfo info = new VideoInfo();
        info.setUrl(url);
        // Names are made unique only against groups already in the map, not against entries of the
        // group being built.
        info.setFileName(uniqueName(fileName));
        info.setType(type);
        info.setSize(size);
        info.setChunked(chunked);
        info.setWebSite(webSite);
        info.setSourcePageUrl(detected.getSourcePageUrl());
        info.setChicun(quality);
        info.setAllSize(-1);
        return info;
    }

    /** Names already handed out for the videos now in the map get "(n)" appended. */
    public String uniqueName(String name) {
        // Names are copied while the lock is held, so the suffix search below runs without
        // blocking other workers.
        Set<String> names = new HashSet<>();
        synchronized (videoMap) {
            for (List<VideoInfo> infos : videoMap.values()) {
                for (VideoInfo info : infos) {
                    names.add(info.getFileName());
                }
            }
        }
        String unique = name;
        int n = 0;
        // Example: with "clip" and "clip(1)" taken, n reaches 2 and the result is "clip(2)".
        while (names.contains(unique)) {
            unique = name + "(" + ++n + ")";
        }
        return unique;
    }

    /**
     * length stays -1 when no length is known; contentType stays null when neither request
     * succeeded.
     */
    public static class Probe {
        public String contentType;
        public long length = -1;
    }

    /**
     * HEAD, or a GET of byte 0 when the server refuses HEAD. The length comes from Content-Range
     * or Content-Length.
     */
    public Probe head(String url, String referer) throws IOException {
        Probe probe = new Probe();
        Request.Builder builder = request(url, referer).head();
        try (Response response = client.newCall(builder.build()).execute()) {
            // A non-successful HEAD falls through to the ranged GET, while an IOException from
            // HEAD propagates to the caller without it.
            if (response.isSuccessful()) {
                probe.contentType = response.header("Content-Type");
                probe.length = lengthOf(response.header("Content-Length"));
                return probe;
            }
        }
        // Range bytes=0-0 asks a server that supports ranges to send a single byte rather than the
        // whole video.
        builder = request(url, referer).header("Range", "bytes=0-0");
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                // The probe keeps a null contentType, which makes probe return null.
                return probe;
            }
            probe.contentType = response.header("Content-Type");
            String range = response.header("Content-Range");
            if (range != null && range.contains("/")) {
                probe.length = lengthOf(range.substring(range.lastIndexOf('/') + 1));
            } else if (response.code() != 206) {
                probe.length = lengthOf(response.header("Content-Length"));
            }
            return probe;
        }
    }

    public String get(String url, String referer) throws IOException {
        try (Response response = client.newCall(request(url, referer).build()).execute()) {
            // Null on an error status; probe treats that as no video.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // At most 4 MB is read: a playlist or a config is small, a misnamed video is not read.
            return response.peekBody(4L * 1024 * 1024).string();
        }
    }

    public Request.Builder request(String url, String referer) {
        Request.Builder builder = new Request.Builder().url(url).header("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer) && (referer.startsWith("http://") || referer.startsWith("https://"))) {
            builder.header("Referer", referer);
        }
        return builder;
    }

    /**
     * Returns -1 for null or anything that does not parse, such as "*" or an empty string.
     */
    public static long lengthOf(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The VideoFormats name whose MIME types hold the answer's Content-Type, or null. */
    public static String formatOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        // Parameters are cut and the type lowercased: "video/MP4; codecs=x" is looked up as
        // "video/mp4". The first VideoFormats entry that lists it wins.
        String mime = contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        for (VideoFormat format : VideoFormats.formats) {
            if (format.getMimeTypes().contains(mime)) {
                return format.getName();
            }
        }
        return null;
    }

    /** "720p" from RESOLUTION=1280x720, else the bandwidth in kbit/s, else "auto". */
    public static String qualityOf(String streamInf) {
        Matcher matcher = RESOLUTION.matcher(streamInf);
        if (matcher.find()) {
            return matcher.group(1) + "p";
        }
        matcher = BANDWIDTH.matcher(streamInf);
        if (matcher.find()) {
            // Example: BANDWIDTH=1280000 gives "1280k".
            return (Long.parseLong(matcher.group(1)) / 1000) + "k";
        }
        return "auto";
    }

    /** The page title made safe as a file name; the time when there is no title. */
    public static String fileNameOf(String title) {
        // Runs of reserved characters and whitespace become "_", then leading and trailing "_" or
        // "." go: "My: Video?" becomes "My_Video".
        String name = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\s]+", "_").replaceAll("^[_.]+|[_.]+$", "");
        // The cut comes after the cleanup, so a trimmed name may end in "_" or "." again.
        if (name.length() > 60) {
            name = name.substring(0, 60);
        }
        if (name.isEmpty()) {
            name = "video_" + System.currentTimeMillis();
        }
        return name;
    }

    /**
     * The page's site as DownloadTask expects it: the last two host labels ("twitter.com" for
     * mobile.twitter.com); an IP address stays whole. Falls back to the video's host.
     */
    public static String webSiteOf(String pageUrl, String videoUrl) {
        // Falls back to the video URL when the page URL is null or not a valid http(s) URL.
        HttpUrl parsed = pageUrl == null ? null : HttpUrl.parse(pageUrl);
        if (parsed == null) {
            parsed = HttpUrl.parse(videoUrl);
        }
        if (parsed == null) {
            return "";
        }
        String host = parsed.host();
        if (host.matches("[0-9.]+") || host.contains(":")) {
            return host;
        }
        String[] labels = host.split("\\.");
        if (labels.length <= 2) {
            return host;
        }
        // Example: "bbc.co.uk" gives "co.uk", because only the last two labels are kept.
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }
}
