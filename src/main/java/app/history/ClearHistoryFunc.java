/*
 * Mapping step that deletes all browsing-history rows and emits its input unchanged; a database
 * failure propagates as a stream error.
 */
package app.history;

import io.reactivex.rxjava3.functions.Function;

import com.drasavik.smartvideodownloader.base.Base_App;

public final class ClearHistoryFunc
  implements Function<Object, Object>
{
  public static final ClearHistoryFunc INSTANCE = new ClearHistoryFunc();
  
  @Override
  public final Object apply(Object value)
  {
    Base_App.getInstance().getDaoSession().getHistoryEneityDao().deleteAll();
    return value;
  }
}
