/*
 * RxPresenter observer for search-entry queries: each emitted value is cast to a raw List and
 * passed unchanged to the presenter's view through showSearchResults.
 */
package app.history;

import app.base.RxPresenter;
import app.mvp.BaseView;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;

import java.util.List;

public class SearchAddObserver
  extends RxPresenter<List<SearchEntity>>
{
  public final HistoryPresenter presenter;
  
  public SearchAddObserver(HistoryPresenter presenter, BaseView view, boolean flag)
  {
    super(view, flag);
    this.presenter = presenter;
  }
  
  @Override
  public void onNext(Object value)
  {
    List list = (List)value;
    this.presenter.view.showSearchResults(list);
  }
}
