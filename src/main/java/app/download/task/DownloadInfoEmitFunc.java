/*
 * An RxJava mapping step that asks the service to delete a download, passing the held VideoInfo
 * and the incoming value cast to VideoInfo. On success it emits an empty string; any failure,
 * including a failed cast, is logged and the input passes through unchanged.
 */
package app.download.task;

import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import io.reactivex.rxjava3.functions.Function;

public class DownloadInfoEmitFunc
  implements Function<Object, Object>
{
  public final Xiazai_Service service;
  public final VideoInfo info;
  
  public DownloadInfoEmitFunc(Xiazai_Service service, VideoInfo info)
  {
    this.service = service;
    this.info = info;
  }
  
  @Override
  public final Object apply(Object value)
  {
    try
    {
      this.service.deleteDownload(this.info, (VideoInfo)value);
      return "";
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return value;
    }
  }
}
