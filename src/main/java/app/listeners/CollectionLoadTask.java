package app.listeners;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntityDao;

import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class CollectionLoadTask
  implements ObservableOnSubscribe
{
  public static final CollectionLoadTask INSTANCE = new CollectionLoadTask();
  
  public CollectionLoadTask() {}
  
  @Override
  public final void subscribe(ObservableEmitter emitter)
  {
    try
    {
      // Loads every collection row with the highest Id first. An empty table yields an empty list.
      List<CollEntity> list = Base_App.getInstance().getDaoSession().getCollEntityDao().queryBuilder()
          .orderDesc(CollEntityDao.Properties.Id).list();
      emitter.onNext(list);
      emitter.onComplete();
      return;
    }
    catch (Throwable throwable)
    {
      // On failure the trace is printed and neither onNext nor onComplete is called on the emitter.
      throwable.printStackTrace();
      // The error goes to it instead.
      emitter.tryOnError(throwable);
    }
  }
}
