/*
 * Observable source that delegates to the presenter to write a site's icon bitmap to disk, passing
 * the emitter so the presenter signals the result. A throwable escaping that call is only logged,
 * so the subscriber then gets neither a value nor completion.
 */
package app.history;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class FaviconSaveEmitter
  implements ObservableOnSubscribe<String>
{
  public final HistoryPresenter presenter;
  public final String url;
  public final Bitmap icon;
  
  public FaviconSaveEmitter(HistoryPresenter presenter, String url, Bitmap icon)
  {
    this.presenter = presenter;
    this.url = url;
    this.icon = icon;
  }
  
  @Override
  public final void subscribe(ObservableEmitter<String> emitter)
  {
    try
    {
      this.presenter.saveFavicon(this.url, this.icon, emitter);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
