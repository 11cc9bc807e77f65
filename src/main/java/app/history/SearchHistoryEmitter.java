/*
 * Observable source that runs the static history search for the held query, which emits the
 * matching rows and completes. A failure is logged and passed to tryOnError, so it is dropped if
 * the subscriber is already disposed.
 */
package app.history;

import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;

import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class SearchHistoryEmitter
  implements ObservableOnSubscribe<List<HistoryEneity>>
{
  public final String query;
  
  public SearchHistoryEmitter(HistoryPresenter presenter, String query)
  {
    this.query = query;
  }
  
  @Override
  public final void subscribe(ObservableEmitter<List<HistoryEneity>> emitter)
  {
    try
    {
      HistoryPresenter.searchHistory(this.query, emitter);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      emitter.tryOnError(e);
    }
  }
}
