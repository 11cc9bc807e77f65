/*
 * An RxJava mapping step that ignores its input, records the held tab in browsing history and
 * emits the updated newest-first history list. On failure it logs the error and emits the input
 * unchanged.
 */
package app.history;

import io.reactivex.rxjava3.functions.Function;

import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;

public class AddHistoryFunc
  implements Function<Object, Object>
{
  public final TabEntity tab;
  
  public AddHistoryFunc(HistoryPresenter presenter, TabEntity tab)
  {
    this.tab = tab;
  }
  
  @Override
  public final Object apply(Object value)
  {
    try
    {
      return HistoryPresenter.addToHistory(this.tab);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return value;
    }
  }
}
