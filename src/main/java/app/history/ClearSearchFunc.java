package app.history;

import com.drasavik.smartvideodownloader.base.Base_App;

public final class ClearSearchFunc
  implements o.a.a.e.d
{
  public static final ClearSearchFunc INSTANCE = new ClearSearchFunc();
  
  @Override
  public final Object apply(Object value)
  {
    String text = (String)value;
    Base_App.getInstance().getDaoSession().getSearchEntityDao().deleteAll();
    return value;
  }
}
