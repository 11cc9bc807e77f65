/*
 * Subscriber that hands view and flag to the base presenter and ignores every emitted value.
 */
package app.history;

import app.base.RxPresenter;
import app.mvp.BaseView;

public class EmptyStringObserver
  extends RxPresenter<String>
{
  public EmptyStringObserver(HistoryPresenter presenter, BaseView view, boolean flag)
  {
    super(view, flag);
  }
  
  @Override
  public void onNext(Object value)
  {
  }
}
