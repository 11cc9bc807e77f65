package app.listeners;

import com.drasavik.smartvideodownloader.p013ui.Act_HistoryList;

public final class HistoryLoadTask
  implements o.a.a.b.d
{
  public static final HistoryLoadTask INSTANCE = new HistoryLoadTask();
  
  public HistoryLoadTask() {}
  
  /**
   * Any exception from building the sections is printed and swallowed, so nothing reaches the
   * caller.
   */
  @Override
  public final void a(o.a.a.b.c emitter)
  {
    try
    {
      Act_HistoryList.buildHistorySections(emitter);
      return;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }
}
