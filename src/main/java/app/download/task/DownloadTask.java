/*
 * Runs one video download on an AsyncTask worker thread and then moves the result into shared
 * storage. doInBackground first reads the saved flags on the VideoInfo to skip or shorten the
 * work. It waits for Wi-Fi if the preference asks for it, starts the progress timer, and then
 * takes one of two paths: it fetches a playlist's chunks itself (loadChunkUrls, then
 * downloadChunked), or it hands a single file to OkDownload (startDownload). Both paths end in
 * saveToMediaStore and report through the callback's onFinished. The download side writes the
 * progress counters, and a Timer created in onPreExecute reads them, so onPreExecute must run
 * before doInBackground schedules it.
 */
package app.download.task;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.util.MediaUtils;
import app.util.NetUtils;

/**
 * Task that downloads items asynchronously.
 */
public class DownloadTask extends AsyncTask<VideoInfo, Float, Void> {

    /**
     * Bytes counted so far. For a chunked download it starts at the existing output file's length.
     * For a plain download it is the sum of OkDownload's increments, including the resumed offset.
     * The download side writes it and the timer thread reads it.
     */
    public long downloadedBytes;
    /**
     * Bytes added between the last two timer ticks; the ticks are 1000 ms apart, so this is bytes
     * per second.
     */
    public long speed = 0;
    /**
     * The value of downloadedBytes at the previous tick; the next tick subtracts it to get speed.
     */
    public long lastBytes = 0;
    /**
     * Bytes read so far of the chunk being fetched; set back to 0 at the start of each chunk.
     */
    public long chunkBytes;
    public VideoInfo videoInfo;
    /**
     * This field is declared as the empty DownloadCallback type, but every use casts it to
     * Xiazai_Service.DownloadServiceCallback. Anything stored here must implement that interface
     * too, or the cast throws ClassCastException. When it is null, no progress or finish reports
     * are sent.
     */
    public DownloadCallback callback;
    /**
     * Created in onPreExecute and cancelled when the task ends: on success, on failure, on cancel,
     * or in onPostExecute for chunked downloads.
     */
    public Timer progressTimer;
    public TimerTask progressTask;
    /**
     * Counts ticks from 0 to 49, then wraps back to 0.
     */
    public int tickCount;
    /**
     * When true, the chunk loops, the playlist reading and the Wi-Fi waits stop at their next
     * check, and most failure reports are held back.
     */
    public boolean cancelled;
    /**
     * Set by saveToMediaStore. Once it is true, an IOException in downloadChunked is reported as a
     * failure and does not trigger a restart.
     */
    public boolean copyStarted = false;
    /**
     * Holds one chunk in memory. Its bytes reach the output file only after the chunk has been
     * read to its end, so the file holds whole chunks only.
     */
    public ByteArrayOutputStream chunkBuffer;
    public boolean pending;
    /**
     * The OkDownload task for a plain download; it stays null for chunked ones, and onPostExecute
     * uses that to tell the two apart.
     */
    public com.liulishuo.okdownload.DownloadTask downloader;
    /**
     * Total size reported by OkDownload for a plain download; -1 while unknown (always for
     * chunked downloads).
     */
    public long totalBytes = -1;
    /**
     * Restarts of downloadChunked after an IO error; capped by MAX_RETRIES.
     */
    public int retryCount;
    /**
     * With 3 allowed, ++retryCount gives 1, 2 and 3 for the first three IOExceptions, and each of
     * these restarts. The fourth gives 4 and ends the download; the count is never reset during
     * the task.
     */
    public static final int MAX_RETRIES = 3;

    /**
     * Moves the downloaded file from the app's external Movies directory into shared storage,
     * records the outcome through the DAO, and returns true on success. At API 28 and below it
     * registers the file in MediaStore where it lies. Above 28 it copies the bytes into the
     * app-named folder under the public Downloads directory and deletes the private file.
     */
    public final boolean saveToMediaStore(VideoInfo videoInfo) {
        // The folder name is the app_name string, also kept in the static Act_Main.appFolderName.
        Act_Main.appFolderName = Base_App.getInstance().getString(R.string.app_name);
        File videoDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Act_Main.appFolderName);
        if (!videoDir.exists()) {
            // mkdir creates only the last level of the path, and its result is not checked.
            videoDir.mkdir();
        }
        // Set before any copying starts; downloadChunked reads it so that it does not restart once
        // a copy has begun.
        copyStarted = true;
        String externalFilesDir = Base_App.getInstance()
                .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                .getAbsolutePath();
        // The same private path that startDownload and doInBackground use: the file name, a dot,
        // then the type.
        File file = new File(externalFilesDir, videoInfo.getFileName() + "." + videoInfo.getType());
        // The size comes from the file on disk; File.length gives 0 if the file is missing.
        videoInfo.setSize(file.length());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // The duration metadata is a string of milliseconds. If it is missing (null makes
            // parseLong throw) or the file can't be read, the exception is swallowed and the
            // stored duration stays as it was.
            videoInfo.setDuration(
                    Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
        }
        try {
            retriever.release();
        } catch (IOException e) {
        }
        // API 28 is Android 9. Up to that level the file is indexed where it lies; above it, the
        // branch below copies it.
        if (Build.VERSION.SDK_INT <= 28) {
            // Adds a MediaStore row for the private file, with values built by
            // MediaUtils.videoValues; the private file is neither moved nor deleted.
            Uri insert = Base_App.getInstance().getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaUtils.videoValues(file, System.currentTimeMillis()));
            // A null result means no row was created. In that case only the private path is
            // recorded, and the item is still saved as copied.
            if (insert == null) {
                videoInfo.setPath(file.getAbsolutePath());
            } else {
                //本地路径
                videoInfo.setUri(insert.toString());
                // Asks the media scanner to pick up the new entry.
                Base_App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insert));
            }
            //本地时间
            videoInfo.setDownloadTime(System.currentTimeMillis());
            //刷新数据
            videoInfo.setIsCopySuccess(true);
            // save writes the item and refresh reloads it from the database; this pair follows
            // every state change in this class.
            Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
            Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);
            return true;
        } else {
            File targetFile = null;
            FileInputStream fileInputStream = null;
            OutputStream outputStream = null;

            try {
                // getUri holds targetFile.toString() from an earlier pass, so it is a file path, and a
                // repeated copy overwrites the same target.
                if (videoInfo.getUri() != null) {
                    targetFile = new File(videoInfo.getUri());
                } else {
                    ContentValues values = new ContentValues();
                    // The MIME type is fixed to video/mp4, whatever getType returns.
                    values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoInfo.getFileName() + "." + videoInfo.getType());
                    values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                    // The target is the app-named folder under the public Downloads directory,
                    // with the file name and a fixed .mp4 extension.
                    targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            Base_App.getInstance().getResources().getString(R.string.app_name)
                                    + "/"
                                    + videoInfo.getFileName()
                                    + ".mp4");
                    // A cancel before the first copy stops here: it asks the content resolver to
                    // delete the target and returns false.
                    if (cancelled) {
                        Base_App.getInstance().getContentResolver().delete(Uri.fromFile(targetFile), null, null);
                        return false;
                    }
                    // The uri field holds the target's file path here; path holds it too, for the
                    // readers that look at path.
                    videoInfo.setUri(targetFile.toString());
                    videoInfo.setPath(targetFile.getAbsolutePath());
                }
                fileInputStream = new FileInputStream(file);
                outputStream = Base_App.getInstance().getContentResolver().openOutputStream(Uri.fromFile(targetFile));
                if (outputStream != null) {
                    // Copies 1024 bytes at a time until read returns -1 at the end of the file.
                    byte[] copyBuffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(copyBuffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(copyBuffer, 0, read);
                    }
                }
                String fullPath = targetFile.getAbsolutePath();
                // Requests a scan of the new public file; ScanCompletedListener ignores the
                // result.
                MediaScannerConnection.scanFile(Base_App.getInstance(), new String[]{fullPath}, null, new ScanCompletedListener(DownloadTask.this));
                outputStream.flush();
                fileInputStream.close();
                outputStream.close();
                //成功
                videoInfo.setIsCopySuccess(true);
                //本地时间
                videoInfo.setDownloadTime(System.currentTimeMillis());
                //刷新数据
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);
                //删除内部缓存
                file.delete();
                // Reached only after the copy has finished, the item is saved and the private file
                // is deleted.
                return true;
            } catch (FileNotFoundException e) {
                // Both exception paths fall through to the finally block and then return false,
                // with isCopySuccess left unchanged.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed on every path; closing again after the copy's own close does nothing.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                }
            }
            // False here is passed on by callers as a failed copy in onFinished.
            return false;
        }
    }

    /**
     * Starts the download.
     */
    public final void startDownload() {
        // Hands a single-file download to OkDownload, which writes to the same private path that
        // saveToMediaStore reads. The method returns as soon as the task is enqueued, and results
        // arrive through the listener on OkDownload's threads.
        String url = videoInfo.getUrl();
        final File saveDir = Base_App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        final String fileName = videoInfo.getFileName() + "." + videoInfo.getType();
        com.liulishuo.okdownload.DownloadTask.Builder downloadRequest = new com.liulishuo.okdownload.DownloadTask.Builder(url,
                saveDir.getAbsolutePath(),
                fileName);

        // Callbacks stay on OkDownload's worker threads, so onSuccess can run the file copy
        // without blocking the UI thread.
        downloadRequest.setAutoCallbackToUIThread(false);
        // When the DOANLOAD_WIFI preference is on (it defaults to false), OkDownload runs only
        // over Wi-Fi.
        downloadRequest.setWifiRequired(NetUtils.getBoolean(
                Base_App.getInstance(),
                "DOANLOAD_WIFI",
                false));
        // If the file is already complete, OkDownload ends the task as completed without fetching
        // it again, which leads straight to onSuccess and the copy.
        downloadRequest.setPassIfAlreadyCompleted(true);
        // Progress callbacks come at most once per 1000 ms, the same as the timer's period.
        downloadRequest.setMinIntervalMillisCallbackProcess(1000);

        // Adds the Accept-Encoding header to the request's header map
        HashMap<String, List<String>> headerMap = new HashMap<>();
        synchronized (downloadRequest) {
            // Creates the header's value list the first time it is needed, then appends the value.
            List<String> addHeader = headerMap.get("Accept-Encoding");
            if (addHeader == null) {
                addHeader = new ArrayList<>();
                headerMap.put("Accept-Encoding", addHeader);
            }
            addHeader.add("/");
        }
        downloadRequest.setHeaderMapFields(headerMap);

        // Kept in downloader so that onCancelled can cancel it, and so that onPostExecute can tell
        // a plain download is still running.
        downloader = downloadRequest.build();
        // The failed flag is cleared and saved before the task is enqueued, so a new attempt does
        // not show as failed.
        videoInfo.setIsDownloadFailed(false);
        Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
        Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);

        // The listener turns OkDownload's events into these three calls; DownloadListener decides
        // which event maps to which call.
        downloader.enqueue(new DownloadListener(new DownloadListener.ProgressCallback() {
            public void onProgress(long increaseBytes, long totalLength) {
                // Adds up the increments; on a resume, the first call adds the bytes already on
                // disk. Example: resuming at 4,000,000 bytes and then receiving 500,000 gives
                // 4,500,000.
                downloadedBytes += increaseBytes;
                // The total length, or -1 when DownloadListener has no size stored for this URL.
                totalBytes = totalLength;
            }

            public void onFailed(boolean isCancelled) {
                // A cancel (pause or delete) is not a failure; any other end is reported as one.
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                // cancelled is this task's own flag, while isCancelled comes from OkDownload's
                // CANCELED end cause; either one holds back the report.
                if (callback != null && !isCancelled && !cancelled) {
                    ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                            videoInfo,
                            false);
                }
            }

            // Runs on OkDownload's thread. It marks the download as done, copies the file to
            // shared storage, and reports the copy's result as the finish status. The path passed
            // in as text is not used.
            public void onSuccess(String text) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                //视频下载成功
                videoInfo.setIsDoanloadSuccess(true);
                videoInfo.setIsDownloadFailed(false);
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);
                boolean copySuccess = saveToMediaStore(videoInfo);
                if (callback != null) {
                    ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                            videoInfo,
                            copySuccess);
                }
            }
        }));
    }

    /**
     * Loads the list of chunk URLs for non-standard videos.
     *
     * @param videoInfo the item reference.
     */
    public final void loadChunkUrls(VideoInfo videoInfo) {
        URL url;
        URLConnection urlConnection;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line;
        // Reads the playlist at the item's URL line by line and builds the chunk URLs. The rule
        // used depends on getWebSite; a null site is turned into an empty string, so it falls to
        // the default case.
        String rootUrl = videoInfo.getUrl();
        String website = videoInfo.getWebSite();
        if (website == null) {
            website = "";
        }
        // The URLs are collected locally and stored only after the whole playlist has been read
        // without a cancel.
        List<String> chunkUrls = new ArrayList<>();

        try {
            url = new URL(rootUrl);
            urlConnection = url.openConnection();
            is = urlConnection.getInputStream();
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (cancelled) {
                    // A cancel returns early and leaves the item's chunk list unchanged.
                    return;
                }
                // website is never null here (see above): a switch on a null String would throw.
                switch (website) {
                    case "dailymotion.com":
                        if (line.endsWith(".ts")) {
                            // The prefix is everything before the first "/sec" in the playlist
                            // URL, and the line is appended as it is.
                            chunkUrls.add(rootUrl.substring(0, rootUrl.indexOf("/sec")) + line);
                        }
                        break;
                    case "twitter.com":
                        if (line.endsWith(".ts")) {
                            // Lines are appended to a fixed host, so they must already begin with
                            // a path.
                            String BASE_TWITTER_URL = "https://video.twimg.com";
                            String twitterChunk = BASE_TWITTER_URL + line;
                            chunkUrls.add(twitterChunk);
                        }
                        break;
                    case "twitch.tv":
                    case "myspace.com":
                        if (line.endsWith(".ts")) {
                            // Lines are taken as relative to the playlist's directory. Example: a
                            // playlist at .../v/index.m3u8 and the line seg0.ts give
                            // .../v/seg0.ts.
                            chunkUrls.add(rootUrl.substring(0, rootUrl.lastIndexOf("/") + 1) + line);
                        }
                        break;
                    case "metacafe.com":
                        // This case keeps .mp4 lines instead of .ts lines and resolves them the
                        // same way.
                        if (line.endsWith(".mp4")) {
                            chunkUrls.add(rootUrl.substring(0, rootUrl.lastIndexOf("/") + 1) + line);
                        }
                        break;
                    case "pornhub.com":
                        // Uses contains rather than endsWith, so lines with text after .ts, such
                        // as a query string, are kept too.
                        if (line.contains(".ts")) {
                            chunkUrls.add(rootUrl.substring(0, rootUrl.lastIndexOf("/") + 1) + line);
                        }
                        break;
                    default:
                        // Other sites: every playlist line that is not a tag names a chunk,
                        // relative to the playlist's URL (or absolute).
                        if (!line.trim().isEmpty() && !line.startsWith("#")) {
                            // URL resolution handles both forms: a relative line is resolved
                            // against the playlist URL, and an absolute line replaces it.
                            chunkUrls.add(new URL(url, line.trim()).toString());
                        }
                        break;
                }
            }
            if (!cancelled) {
                // The list is stored even when it is empty; downloadChunked treats an empty list
                // the same as null.
                videoInfo.setChunks(chunkUrls);
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);
                br.close();
                isr.close();
                is.close();
            }
        } catch (IOException e) {
            // On an IO error the list is not stored and the method returns, so the caller finds
            // the chunks still null and reports a failure.
            e.printStackTrace();
        }
    }

    /**
     * Downloads the given item chunk by chunk.
     *
     * @param outputFile the file name it should be saved as.
     * @param videoInfo  the item to download.
     */
    public final void downloadChunked(File outputFile, VideoInfo videoInfo) {
        URL url;
        URLConnection urlConnection;
        InputStream inputStream = null;
        ReadableByteChannel readableByteChannel = null;
        WritableByteChannel writableByteChannel = null;
        try {
            // The saved chunk index is where the loop resumes, and it counts the chunks already
            // appended. Example: with 10 chunks and getTotalChunks at 3, the loop starts at index
            // 3 and ends once index 9 raises the count to 10.
            int totalChunks = videoInfo.getTotalChunks();
            if (outputFile.exists()) {
                // A resumed file's length counts as already downloaded. It also becomes the
                // timer's base, so the next tick does not count those bytes as speed.
                lastBytes = outputFile.length();
                downloadedBytes = lastBytes;
            } else {
                if (!outputFile.createNewFile()) {
                    // DownloadException is caught at the end of this method and ends it without a
                    // callback.
                    throw new DownloadException("Can't create file for download.");
                }
            }

            if (outputFile.exists()) {
                // The chunk list is fetched once and persisted. If it is still null afterwards
                // (cancelled or unreadable), the download is reported as failed.
                // An empty list (no chunks found) counts as failed too.
                if (videoInfo.getChunks() != null && videoInfo.getChunks().isEmpty()) {
                    videoInfo.setChunks(null);
                }
                if (videoInfo.getChunks() == null) {
                    loadChunkUrls(videoInfo);
                }
                if (videoInfo.getChunks() != null && videoInfo.getChunks().isEmpty()) {
                    videoInfo.setChunks(null);
                }
                if (videoInfo.getChunks() == null) {
                    if (callback != null) {
                        ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                                videoInfo,
                                false);
                    }
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    return;
                }

                // Each pass either fetches one chunk or, once the index reaches the list's size,
                // finishes. A cancel ends the loop and the method without a report.
                while (!cancelled) {
                    if (totalChunks < videoInfo.getChunks().size()) {
                        url = new URL(videoInfo.getChunks().get(totalChunks));
                        // A new buffer for each chunk, so a chunk given up in the middle leaves
                        // nothing behind.
                        chunkBuffer = new ByteArrayOutputStream();
                        urlConnection = url.openConnection();
                        if (urlConnection != null) {
                            urlConnection.connect();
                            inputStream = urlConnection.getInputStream();
                            chunkBytes = 0;
                            int length = 1024;
                            int size = inputStream.available();
                            readableByteChannel = Channels.newChannel(inputStream);
                            writableByteChannel = Channels.newChannel(chunkBuffer);
                            // Reads the chunk 1024 bytes at a time into the buffer, until the end
                            // of the stream or a cancel.
                            while (!cancelled) {
                                // While the DOANLOAD_WIFI setting is on and isWifiConnected is
                                // false, reading pauses in 1-second waits and checks cancelled on
                                // each pass.
                                while (NetUtils.getBoolean(Base_App.getInstance(),
                                        "DOANLOAD_WIFI",
                                        false) &&
                                        !NetUtils.isWifiConnected(Base_App.getInstance())) {
                                    try {
                                        if (!cancelled) {
                                            synchronized (this) {
                                                wait(1000L);
                                            }
                                        } else {
                                            break;
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A new direct buffer for each read; flip sets the limit to the
                                // bytes just read, so write copies only those bytes.
                                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(length);
                                int bytesRead = readableByteChannel.read(byteBuffer);
                                if (bytesRead != -1) {
                                    byteBuffer.flip();
                                    writableByteChannel.write(byteBuffer);
                                    // Bytes are counted as they arrive, so speed reflects bytes
                                    // read even before the chunk is written to the file.
                                    downloadedBytes += bytesRead;
                                    chunkBytes += bytesRead;
                                } else {
                                    // A cancel at the end of the stream drops the whole chunk
                                    // instead of appending it.
                                    if (cancelled) {
                                        break;
                                    }
                                    // Appends the finished chunk, then saves the new index, so a
                                    // restart resumes at the next chunk.
                                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile,
                                            true);
                                    fileOutputStream.write(chunkBuffer.toByteArray());
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    totalChunks++;
                                    videoInfo.setTotalChunks(totalChunks);
                                    Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
                                    Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);
                                    break;
                                }
                            }
                            readableByteChannel.close();
                            inputStream.close();
                            writableByteChannel.close();
                            chunkBuffer.close();
                        }
                    } else {
                        // All chunks are appended: the timer stops, the download is marked done,
                        // the file is copied to shared storage, and the copy's result is reported.
                        if (progressTimer != null) {
                            progressTimer.cancel();
                        }
                        boolean copySuccess = false;

                        //视频下载成功
                        videoInfo.setIsDoanloadSuccess(true);
                        Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
                        Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);
                        copySuccess = saveToMediaStore(videoInfo);

                        if (callback != null) {
                            ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                                    videoInfo,
                                    copySuccess);
                        }
                        return;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException, which includes an HTTP 404 from URLConnection, ends the
            // download as failed with no retry.
            e.printStackTrace();
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            if (callback != null) {
                ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                        videoInfo,
                        false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any other IO error restarts this method from the saved chunk index, unless
            // saveToMediaStore has already started.
            // Nor is it restarted when cancelled, or once MAX_RETRIES restarts are used up.
            if (copyStarted) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                if (callback != null) {
                    ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                            videoInfo,
                            false);
                }
            } else if (cancelled || ++retryCount > MAX_RETRIES) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                if (callback != null && !cancelled) {
                    ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                            videoInfo,
                            false);
                }
            } else {
                // A short pause before the next attempt.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                }
                // The restart is a recursive call with the same file. On entry it sets the
                // counters back to the file's length, which drops the bytes of the abandoned
                // chunk, and it skips finished chunks using the saved index.
                downloadChunked(outputFile,
                        videoInfo);
            }
        } catch (DownloadException e) {
        }
    }

    /**
     * Main method that is executed in a background thread.
     *
     * @param args the item to download is retrieved from these args.
     * @return not used
     */
    @Override
    public Void doInBackground(VideoInfo... args) {
        // Only the first argument is used; it becomes the task's item, which the timer and the
        // callbacks read.
        videoInfo = args[0];

        File externalFilesDir = Base_App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        try {

            // The task returns without a callback only when the directory is missing and both
            // mkdir and createNewFile fail.
            if (!externalFilesDir.exists()) {
                if (!externalFilesDir.mkdir()) {
                    if (!externalFilesDir.createNewFile()) {
                        return null;
                    }
                }
            }

            File file = new File(externalFilesDir, videoInfo.getFileName() + "." + videoInfo.getType());
            // There are three starting states: copied already, downloaded but not copied, or
            // neither. For a copied item the code looks for its shared copy, and if it finds one
            // it reports success and stops.
            if (videoInfo.getIsCopySuccess()) {
                if (Build.VERSION.SDK_INT > 28) {
                    String displayName = videoInfo.getFileName() + "." + videoInfo.getType();
                    // Above API 28 the shared copy is looked up in MediaStore by its display name.
                    Uri query = MediaUtils.queryVideo(Base_App.getInstance().getContentResolver(), displayName);
                    if (query != null) {
                        //存在 不在下载
                        MediaUtils.showToast(Base_App.getInstance().getString(
                                com.drasavik.smartvideodownloader.R.string.download_have));
                        //返回数据
                        if (callback != null) {
                            ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                                    videoInfo,
                                    true);
                        }
                        return null;
                    }
                } else {
                    // At API 28 and below the private file is kept after copying, so its presence
                    // stands for the copy.
                    if (file.exists()) {
                        //存在 不在下载
                        MediaUtils.showToast(Base_App.getInstance().getString(
                                com.drasavik.smartvideodownloader.R.string.download_have));
                        //返回数据
                        if (callback != null) {
                            ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                                    videoInfo,
                                    true);
                        }
                        return null;
                    }
                }
                //清空数据
                videoInfo.setIsCopySuccess(false);
                // The copy is gone, so the flags and the chunk progress are cleared and the
                // download starts from the beginning.
                videoInfo.setIsDoanloadSuccess(false);
                videoInfo.setChunks(null);
                videoInfo.setTotalChunks(0);
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().save(videoInfo);
                Base_App.getInstance().getMDaoSession().getVideoInfoDao().refresh(videoInfo);
            }
             else {
                // Downloaded but not copied: only the copy is retried, and only if the private
                // file is still there; otherwise the download runs again.
                if (videoInfo.getIsDoanloadSuccess()) {
                    if (file.exists()) {
                        //存在 刷新数据
                        boolean copySuccess = saveToMediaStore(videoInfo);
                        if (callback != null) {
                            ((Xiazai_Service.DownloadServiceCallback) callback).onFinished(DownloadTask.this,
                                    videoInfo,
                                    copySuccess);
                        }
                        return null;
                    }

                }
            }

            // Before starting, waits in 1-second steps while Wi-Fi is required and not connected;
            // a cancel during the wait returns without a callback.
            while (NetUtils.getBoolean(Base_App.getInstance(),
                    "DOANLOAD_WIFI",
                    false) &&
                    !NetUtils.isWifiConnected(Base_App.getInstance())) {
                try {
                    if (!cancelled) {
                        synchronized (this) {
                            wait(1000L);
                        }
                    } else {
                        return null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The timer runs for both kinds of download: first tick after 200 ms, then every
            // 1000 ms. speed is therefore bytes per second.
            // For a plain download, OkDownload's byte counts feed it.
            lastBytes = 0;
            // The chained assignments also set speed, downloadedBytes and chunkBytes to 0.
            speed = lastBytes;
            downloadedBytes = speed;
            chunkBytes = downloadedBytes;
            // progressTimer must already exist here; AsyncTask runs onPreExecute before
            // doInBackground.
            progressTimer.schedule(progressTask,
                    200L,
                    1000L);
            // getChunked picks the path: a chunk list fetched here, or a single file handed to
            // OkDownload.
            if (videoInfo.getChunked()) {
                downloadChunked(file, videoInfo);
            } else {
                // Returns as soon as OkDownload has the task, and its listener reports the end.
                startDownload();
            }
        } catch (IOException e) {
            // The only checked IOException here comes from createNewFile; it is printed, and the
            // task ends without a callback.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the values on to the base class unchanged.
     */
    @Override
    public void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        // AsyncTask calls this after a cancel, in place of onPostExecute. Cancelling the
        // OkDownload task makes its listener end with CANCELED, which onFailed does not report.
        if (downloader != null) {
            downloader.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        super.onCancelled();
    }

    @Override
    public void onPostExecute(Void taskResult) {
        // A plain download is still running in OkDownload here; its timer stops at its end.
        if (progressTimer != null && downloader == null) {
            progressTimer.cancel();
        }
        super.onPostExecute(taskResult);
    }

    /**
     * Set up progress and speed calculator.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A new timer for each run; doInBackground schedules it.
        progressTimer = new Timer();
        progressTask = new TimerTask() {

            public void run() {
                // Ticks do nothing until both the callback and the item are set.
                if (callback != null && videoInfo != null) {
                    tickCount++;
                    if (tickCount >= 50) {
                        tickCount = 0;
                    }
                    // Example: 3,145,728 bytes now and 2,097,152 at the last tick give a speed of
                    // 1,048,576 bytes per second.
                    speed = downloadedBytes - lastBytes;
                    lastBytes = downloadedBytes;
                    // The byte count is reported both raw and as formatted by
                    // MediaUtils.formatSize; the two -1 arguments are the same on every tick.
                    String downloadedData = MediaUtils.formatSize(downloadedBytes);
                    ((Xiazai_Service.DownloadServiceCallback) callback).onProgress(DownloadTask.this,
                            videoInfo,
                            -1,
                            speed,
                            downloadedData,
                            downloadedBytes,
                            -1);
                }
            }
        };
    }

    /**
     * Callback interface that is used to pass information back to the controller.
     */
    public interface DownloadCallback {

    }


}
