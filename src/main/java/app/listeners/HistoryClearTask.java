package app.listeners;

import com.drasavik.smartvideodownloader.base.Base_App;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class HistoryClearTask
  implements ObservableOnSubscribe
{
  public static final HistoryClearTask INSTANCE = new HistoryClearTask();
  
  public HistoryClearTask() {}
  
  @Override
  public final void subscribe(ObservableEmitter emitter)
  {
    try
    {
      // Every history row is deleted. Only after that returns are onNext("success") and onComplete() called on
      // the emitter.
      Base_App.getInstance().getDaoSession().getHistoryEneityDao().deleteAll();
      emitter.onNext("success");
      emitter.onComplete();
      return;
    }
    catch (Throwable throwable)
    {
      // On failure the trace is printed and the error goes to the emitter instead.
      throwable.printStackTrace();
      emitter.tryOnError(throwable);
    }
  }
}
