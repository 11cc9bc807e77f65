/*
 * Subscriber that casts each emitted value to a list of history rows and passes it to the
 * presenter's view through showHistory; a value that is not a list fails the cast.
 */
package app.history;

import app.base.RxPresenter;
import app.mvp.BaseView;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;

import java.util.List;

public class HistoryListObserver
  extends RxPresenter<List<HistoryEneity>>
{
  public final HistoryPresenter presenter;
  
  public HistoryListObserver(HistoryPresenter presenter, BaseView view, boolean flag)
  {
    super(view, flag);
    this.presenter = presenter;
  }
  
  @Override
  public void onNext(Object value)
  {
    List list = (List)value;
    this.presenter.view.showHistory(list);
  }
}
