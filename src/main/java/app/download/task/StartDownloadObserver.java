package app.download.task;

import app.base.RxPresenter;
import app.mvp.BaseView;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartDownloadObserver
  extends RxPresenter<VideoInfo>
{
  public final Xiazai_Service service;
  
  public StartDownloadObserver(Xiazai_Service service, BaseView view)
  {
    super(null);
    this.service = service;
  }
  
  @Override
  public void onNext(Object value)
  {
    // Null values are skipped; anything else must be a VideoInfo or the cast throws.
    VideoInfo info = (VideoInfo)value;
    // A file name that already has a running task is not started twice.
    if (info != null && this.service.downloadTasks.containsKey(info.getFileName()))
    {
      return;
    }
    if (info != null)
    {
      info.setStartDownload(true);
      DownloadTask task = new DownloadTask();
      task.callback = this.service.downloadCallback;
      // The task is registered in the service's task map, keyed by the file name.
      // (Before it runs, so a task that finishes at once is removed again.)
      this.service.downloadTasks.put(info.getFileName(), task);
      ExecutorService pool = Executors.newFixedThreadPool(5);
      task.executeOnExecutor(pool, new VideoInfo[] { info });
      // The pool runs this one task, then its threads end.
      pool.shutdown();
    }
  }
}
