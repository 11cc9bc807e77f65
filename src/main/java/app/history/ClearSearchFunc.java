/*
 * Mapping step that deletes all saved search terms and emits its input unchanged; a database
 * failure propagates as a stream error.
 */
package app.history;

import io.reactivex.rxjava3.functions.Function;

import com.drasavik.smartvideodownloader.base.Base_App;

public final class ClearSearchFunc
  implements Function<Object, Object>
{
  public static final ClearSearchFunc INSTANCE = new ClearSearchFunc();
  
  @Override
  public final Object apply(Object value)
  {
    Base_App.getInstance().getDaoSession().getSearchEntityDao().deleteAll();
    return value;
  }
}
