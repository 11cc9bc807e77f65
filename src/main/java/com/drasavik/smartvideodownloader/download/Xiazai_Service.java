package com.drasavik.smartvideodownloader.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfoDao;
import com.liulishuo.okdownload.OkDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.download.core.DownloadAidl;
import app.download.core.DownloadListener;
import app.download.task.DownloadInfoEmitFunc;
import app.download.task.DownloadInfoFunc;
import app.download.task.DownloadTask;
import app.download.task.EmptyStringObserver;
import app.download.task.ServiceMapper;
import app.download.task.StartDownloadObserver;
import app.download.task.VideoListLoader;
import app.util.NetUtils;
import app.util.SchedulerTransformer;
import io.reactivex.rxjava3.core.Observable;

/**
 * The download service. It stores each VideoInfo in VIDEO_INFO, runs one DownloadTask per file
 * name, and forwards progress, start and finish to the registered listeners on the main thread.
 * Bound in-process only.
 */
public class Xiazai_Service extends Service {

    /** Running tasks, keyed by file name. */
    public final Map<String, DownloadTask> downloadTasks = new ConcurrentHashMap<>();

    /** One pool for all tasks (daemon threads, so a stopped app is not held open). */
    public static final ExecutorService executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Xiazai_Service-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the service.
     */
    public static void startDownloadService(Context context, Intent intent) {
        intent.setClass(context, Xiazai_Service.class);
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Not allowed from the background on newer systems; binding starts it later.
            e.printStackTrace();
        }
    }

    /**
     * Task results: progress updates the item's transient fields for the list rows; a finish drops
     * the task and tells the listeners.
     */
    public final DownloadServiceCallback downloadCallback = new DownloadServiceCallback() {
        @Override
        public void onProgress(DownloadTask task, final VideoInfo info, int taskPercent, final long speed, final String downloadedText, final long downloadedBytes, long taskTotal) {
            // Tasks report -1 for both; a plain download's total comes from OkDownload (task.totalBytes),
            // and the percentage is worked out here once the total is known.
            final long total = taskTotal < 0 ? task.totalBytes : taskTotal;
            final int percent = taskPercent < 0 && total > 0 ? (int) (downloadedBytes * 100 / total) : taskPercent;
            info.setDownloadSize(downloadedBytes);
            info.setDownloadSizeNormal(downloadedBytes);
            info.setDownloadSpeedNormal(speed);
            info.setAllSize(total);
            final String fileName = info.getFileName();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        try {
                            listener.onDownloadProgress(fileName, percent, downloadedBytes, downloadedText, total, speed);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onFinished(DownloadTask task, VideoInfo info, boolean ok) {
            final String fileName = info.getFileName();
            if (downloadTasks.get(fileName) == task) {
                downloadTasks.remove(fileName);
            }
            info.setStartDownload(false);
            if (ok) {
                NetUtils.put(Base_App.getInstance(), "NEW_DOWNLOAD", Boolean.TRUE);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener listener : listeners) {
                            try {
                                listener.onDownloadFinished(fileName);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                info.setIsDownloadFailed(true);
                if (info.getId() != null) {
                    Base_App.getInstance().getDaoSession().getVideoInfoDao().save(info);
                }
                notifyStarted(fileName);
            }
        }
    };

    public final DownloadAidl.DownloadAidlStub binder = new DownloadAidl.DownloadAidlStub() {
        @Override
        public void registerListener(DownloadListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(DownloadListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean isDownloading(VideoInfo videoInfo) {
            return downloadTasks.containsKey(videoInfo.getFileName());
        }

        @Override
        public void startDownload(VideoInfo videoInfo) {
            if (downloadTasks.containsKey(videoInfo.getFileName())) {
                return;
            }
            videoInfo.setStartDownload(true);
            videoInfo.setIsDownloadFailed(false);
            DownloadTask task = new DownloadTask();
            task.callback = downloadCallback;
            downloadTasks.put(videoInfo.getFileName(), task);
            task.executeOnExecutor(executor, videoInfo);
            markStarted(videoInfo);
        }

        @Override
        public void stopDownload(VideoInfo videoInfo, boolean remove) {
            DownloadTask task = downloadTasks.remove(videoInfo.getFileName());
            videoInfo.setStartDownload(false);
            if (task != null) {
                // The chunk loops only look at this flag; the plain path is stopped through OkDownload.
                task.cancelled = true;
                task.cancel(true);
                if (task.downloader != null) {
                    task.downloader.cancel();
                }
                if (task.progressTimer != null) {
                    task.progressTimer.cancel();
                }
            }
            if (remove) {
                Observable.just(videoInfo).map(new DownloadInfoEmitFunc(Xiazai_Service.this, videoInfo))
                        .compose(SchedulerTransformer.INSTANCE).subscribe(new EmptyStringObserver(Xiazai_Service.this, null));
            }
        }

        @Override
        public void download(VideoInfo videoInfo) {
            Observable.just(videoInfo).map(new DownloadInfoFunc(Xiazai_Service.this, videoInfo))
                    .compose(SchedulerTransformer.INSTANCE).subscribe(new StartDownloadObserver(Xiazai_Service.this, null));
        }

        @Override
        public void addDownloads(List<VideoInfo> videoInfos) {
            Observable.just(videoInfos).map(new ServiceMapper(Xiazai_Service.this))
                    .compose(SchedulerTransformer.INSTANCE).subscribe(new VideoListLoader(Xiazai_Service.this, null));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // OkDownload is normally set up by its manifest provider; where that provider did not run
        // (Robolectric), it is set up here.
        try {
            OkDownload.with();
        } catch (IllegalStateException e) {
            try {
                OkDownload.setSingletonInstance(new OkDownload.Builder(getApplicationContext()).build());
            } catch (IllegalArgumentException alreadySet) {
                // Another thread set it first.
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Stores a found video: a row with the same file name and URL is reused (so a finished one is
     * reported as already downloaded); a same name for another URL gets "(n)" appended.
     */
    public synchronized VideoInfo storeInfo(VideoInfo info, VideoInfo value) {
        VideoInfoDao dao = Base_App.getInstance().getDaoSession().getVideoInfoDao();
        if (value.getId() != null) {
            return value;
        }
        String name = value.getFileName();
        int n = 0;
        while (true) {
            List<VideoInfo> rows = dao.queryBuilder().where(VideoInfoDao.Properties.FileName.eq(name)).list();
            if (rows.isEmpty()) {
                break;
            }
            VideoInfo row = rows.get(0);
            if (row.getUrl() != null && row.getUrl().equals(value.getUrl())) {
                return row;
            }
            name = value.getFileName() + "(" + ++n + ")";
        }
        value.setFileName(name);
        value.setIsCopySuccess(false);
        value.setIsDoanloadSuccess(false);
        value.setIsDownloadFailed(false);
        value.setAllSize(-1);
        value.setDownloadTime(System.currentTimeMillis());
        dao.insert(value);
        return value;
    }

    /**
     * Stores each video of a list (see storeInfo) and returns the stored rows.
     */
    public List<VideoInfo> storeInfos(List<VideoInfo> videoInfos) {
        List<VideoInfo> stored = new ArrayList<>();
        for (VideoInfo videoInfo : videoInfos) {
            stored.add(storeInfo(videoInfo, videoInfo));
        }
        return stored;
    }

    /**
     * Removal step of stopDownload: deletes the record and the unfinished private file.
     */
    public void deleteDownload(VideoInfo info, VideoInfo value) {
        if (value.getId() != null) {
            Base_App.getInstance().getDaoSession().getVideoInfoDao().delete(value);
        }
        File dir = Base_App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir != null) {
            new File(dir, value.getFileName() + "." + value.getType()).delete();
        }
    }

    /**
     * Tells the listeners that the item's task started.
     */
    public void markStarted(VideoInfo videoInfo) {
        notifyStarted(videoInfo.getFileName());
    }

    public void notifyStarted(final String fileName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    try {
                        listener.onDownloadStarted(fileName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        for (DownloadTask task : downloadTasks.values()) {
            task.cancelled = true;
            task.cancel(true);
            if (task.downloader != null) {
                task.downloader.cancel();
            }
        }
        downloadTasks.clear();
        super.onDestroy();
    }

    /**
     * What a DownloadTask reports to the service.
     */
    public interface DownloadServiceCallback extends DownloadTask.DownloadCallback {
        /**
         * percent and total are -1 while the total size is unknown.
         */
        void onProgress(DownloadTask task, VideoInfo info, int percent, long speed, String downloadedText, long downloadedBytes, long total);

        /**
         * ok is true when the file is downloaded and published.
         */
        void onFinished(DownloadTask task, VideoInfo info, boolean ok);
    }
}
