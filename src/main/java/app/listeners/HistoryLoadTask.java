package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class HistoryLoadTask
  implements ObservableOnSubscribe
{
  public static final HistoryLoadTask INSTANCE = new HistoryLoadTask();
  
  public HistoryLoadTask() {}
  
  /**
   * Any exception from building the sections is printed and passed on, so it reaches the
   * caller.
   */
  @Override
  public final void subscribe(ObservableEmitter emitter)
  {
    try
    {
      Act_HistoryList.buildHistorySections(emitter);
      return;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      emitter.tryOnError(throwable);
    }
  }
}
