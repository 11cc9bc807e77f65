package app.history;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneityDao;

import java.util.List;

public final class AllHistoryEmitter
  implements o.a.a.b.d
{
  /**
   * Holds no state, so one shared instance serves every subscription.
   */
  public static final AllHistoryEmitter INSTANCE = new AllHistoryEmitter();
  
  @Override
  public final void a(o.a.a.b.c emitter)
  {
    try
    {
      List<HistoryEneity> list = Base_App.getInstance().getDaoSession().getHistoryEneityDao().queryBuilder()
          .orderDesc(HistoryEneityDao.Properties.Time).list();
      o.a.a.f.e.a.e.a emitterImpl = (o.a.a.f.e.a.e.a)emitter;
      emitterImpl.e(list);
      emitterImpl.b();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
