package app.history;

public final class SearchAddMapper
  implements o.a.a.e.d
{
  public static final SearchAddMapper INSTANCE = new SearchAddMapper();
  
  @Override
  public final Object apply(Object value)
  {
    try
    {
      return HistoryPresenter.addToSearchHistory((String)value);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return value;
    }
  }
}
