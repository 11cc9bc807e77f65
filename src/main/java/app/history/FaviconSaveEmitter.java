package app.history;

import android.graphics.Bitmap;

public class FaviconSaveEmitter
  implements o.a.a.b.d
{
  public final HistoryPresenter presenter;
  public final String query;
  public final Bitmap icon;
  
  public FaviconSaveEmitter(HistoryPresenter presenter, String query, Bitmap icon)
  {
    this.presenter = presenter;
    this.query = query;
    this.icon = icon;
  }
  
  @Override
  public final void a(o.a.a.b.c emitter)
  {
    try
    {
      this.presenter.saveFavicon(this.query, this.icon, emitter);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
