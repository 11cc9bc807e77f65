package app.history;

public class SearchHistoryEmitter
  implements o.a.a.b.d
{
  public final String query;
  
  public SearchHistoryEmitter(HistoryPresenter presenter, String query)
  {
    this.query = query;
  }
  
  @Override
  public final void a(o.a.a.b.c emitter)
  {
    try
    {
      HistoryPresenter.searchHistory(this.query, emitter);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
