package app.download.task;

import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.RxPresenter;
import app.mvp.BaseView;

public class VideoListLoader extends RxPresenter<List<VideoInfo>> {

    public final Xiazai_Service service;

    public VideoListLoader(Xiazai_Service service, BaseView view) {
        super(null);
        this.service = service;
    }

    @Override
    public void onNext(Object o) {
        // Unchecked cast: a value that is not a List throws ClassCastException here.
        List<VideoInfo> result = (List<VideoInfo>) o;
        if (result != null) {
            for (VideoInfo item : result) {
                // A task starts only for file names not already in downloadTasks. Each task runs
                // on its own new 5-thread pool.
                boolean isDownloaded = service.downloadTasks.containsKey(item.getFileName());
                if (!isDownloaded) {
                    item.setStartDownload(true);
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.callback = service.downloadCallback;
                    // Entries are keyed by file name, so two items with the same name get only one
                    // task.
                    // (Registered before it runs, so a task that finishes at once is removed.)
                    service.downloadTasks.put(item.getFileName(), downloadTask);
                    ExecutorService pool = Executors.newFixedThreadPool(5);
                    downloadTask.executeOnExecutor(pool,
                            item);
                    // The pool runs this one task, then its threads end.
                    pool.shutdown();
                    service.markStarted(item);
                }
            }
        }
    }

}
