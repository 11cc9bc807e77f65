package app.history;

import com.drasavik.smartvideodownloader.base.Base_App;

public final class ClearHistoryFunc
  implements o.a.a.e.d
{
  public static final ClearHistoryFunc INSTANCE = new ClearHistoryFunc();
  
  @Override
  public final Object apply(Object value)
  {
    String text = (String)value;
    Base_App.getInstance().getDaoSession().getHistoryEneityDao().deleteAll();
    return value;
  }
}
