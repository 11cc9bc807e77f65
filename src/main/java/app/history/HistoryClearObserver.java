/*
 * Subscriber for the history-clear result that ignores the emitted value and tells the presenter's
 * view to refresh with a null list.
 */
package app.history;

import app.base.RxPresenter;
import app.mvp.BaseView;

public class HistoryClearObserver
  extends RxPresenter<String>
{
  public final HistoryPresenter presenter;
  
  public HistoryClearObserver(HistoryPresenter presenter, BaseView view, boolean flag)
  {
    super(view, flag);
    this.presenter = presenter;
  }
  
  @Override
  public void onNext(Object value)
  {
    this.presenter.view.refreshHistory(null);
  }
}
