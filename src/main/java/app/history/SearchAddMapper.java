/*
 * Mapping step that records the incoming String as a search term and emits the trimmed,
 * newest-first search list; a failure emits the input instead.
 */
package app.history;

import io.reactivex.rxjava3.functions.Function;

public final class SearchAddMapper
  implements Function<Object, Object>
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
