package app.listeners;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.p013ui.Act_HistoryList;

public final class HistoryClearTask
  implements o.a.a.b.d
{
  public static final HistoryClearTask INSTANCE = new HistoryClearTask();
  
  public HistoryClearTask() {}
  
  @Override
  public final void a(o.a.a.b.c emitter)
  {
    try
    {
      int defaultValue = Act_HistoryList.DEFAULT_VALUE;
      // Every history row is deleted. Only after that returns are e("success") and b() called on
      // the emitter.
      Base_App.getInstance().getDaoSession().getHistoryEneityDao().deleteAll();
      o.a.a.f.e.a.e.a createEmitter = (o.a.a.f.e.a.e.a) emitter;
      createEmitter.e("success");
      createEmitter.b();
      return;
    }
    catch (Throwable throwable)
    {
      // On failure the trace is printed and neither emitter call is made.
      throwable.printStackTrace();
    }
  }
}
