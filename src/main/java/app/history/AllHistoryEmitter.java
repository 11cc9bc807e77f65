/*
 * Source for an Observable that loads every browsing-history row, newest Time first, emits that
 * list once and completes. A query failure is logged and passed to tryOnError, which drops it if
 * the subscriber is already disposed.
 */
package app.history;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneityDao;

import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class AllHistoryEmitter
  implements ObservableOnSubscribe<List<HistoryEneity>>
{
  /**
   * Holds no state, so one shared instance serves every subscription.
   */
  public static final AllHistoryEmitter INSTANCE = new AllHistoryEmitter();
  
  @Override
  public final void subscribe(ObservableEmitter<List<HistoryEneity>> emitter)
  {
    try
    {
      List<HistoryEneity> list = Base_App.getInstance().getDaoSession().getHistoryEneityDao().queryBuilder()
          .orderDesc(HistoryEneityDao.Properties.Time).list();
      emitter.onNext(list);
      emitter.onComplete();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      emitter.tryOnError(e);
    }
  }
}
