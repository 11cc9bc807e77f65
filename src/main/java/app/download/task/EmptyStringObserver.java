/*
 * Subscriber for a String stream that casts each value and discards it; its constructor ignores
 * both arguments and passes null to the base.
 */
package app.download.task;

import app.base.RxPresenter;
import app.mvp.BaseView;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;

public class EmptyStringObserver
  extends RxPresenter<String>
{
  public EmptyStringObserver(Xiazai_Service service, BaseView view)
  {
    super(null);
  }
  
  @Override
  public void onNext(Object value)
  {
    String text = (String)value;
  }
}
