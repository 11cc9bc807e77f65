/*
 * Keeps browsing history and recent search terms in the database and loads them for the view. The
 * static methods do the database work inside this package's RxJava steps and emitters: two upsert
 * one entry and trim the oldest, one filters history by a query. The instance methods use the
 * holder's view, one loading history into it and one writing an icon file for it.
 */
package app.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneityDao;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntityDao;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.MediaUtils;

import app.base.RxPresenter;
import data.listener.HistoryListener;
import app.mvp.PresenterHolder;
import app.util.SchedulerTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class HistoryPresenter
  extends PresenterHolder<HistoryListener>
{
  /**
   * Refreshes the time and title of the first row with the tab's URL, or inserts a new row, then
   * returns all rows newest first after trimming.
   */
  public static List addToHistory(TabEntity tab)
  {
    HistoryEneityDao historyDao = Base_App.getInstance().getDaoSession().getHistoryEneityDao();
    List list = historyDao.queryBuilder().where(HistoryEneityDao.Properties.Url.eq(tab.getUrl())).list();
    if ((list != null) && (list.size() > 0))
    {
      ((HistoryEneity)list.get(0)).setTime(System.currentTimeMillis());
      ((HistoryEneity)list.get(0)).setTitle(tab.getTitle());
      historyDao.insertOrReplace((HistoryEneity)list.get(0));
    }
    else
    {
      HistoryEneity entity = new HistoryEneity();
      entity.setTitle(tab.getTitle());
      entity.setUrl(tab.getUrl());
      entity.setTime(System.currentTimeMillis());
      historyDao.insert(entity);
    }
    List all = historyDao.queryBuilder().orderDesc(HistoryEneityDao.Properties.Time).list();
    // Only one row is removed per call, so 101 rows become 100; a table already above 100 shrinks
    // by just one each time.
    if (all.size() > 100)
    {
      // newest first, so the oldest entry is the last one
      historyDao.delete((HistoryEneity)all.get(all.size() - 1));
      all.remove(all.size() - 1);
    }
    return all;
  }
  
  /**
   * Returns the terms ordered by descending id, which serves as recency order here, after dropping
   * the lowest-id entry once more than ten exist.
   */
  public static List addToSearchHistory(String title)
  {
    SearchEntityDao searchDao = Base_App.getInstance().getDaoSession().getSearchEntityDao();
    List list = searchDao.queryBuilder().where(SearchEntityDao.Properties.Title.eq(title)).list();
    if ((list != null) && (list.size() != 0))
    {
      // re-insert with a new id so the entry moves to the top
      searchDao.delete((SearchEntity)list.get(0));
      ((SearchEntity)list.get(0)).setId(null);
      searchDao.insert((SearchEntity)list.get(0));
    }
    else
    {
      SearchEntity entity = new SearchEntity();
      entity.setTitle(title);
      searchDao.insert(entity);
    }
    List all = searchDao.queryBuilder().orderDesc(SearchEntityDao.Properties.Id).list();
    if (all.size() > 10)
    {
      searchDao.delete((SearchEntity)all.get(all.size() - 1));
      all.remove(all.size() - 1);
    }
    return all;
  }
  
  /**
   * Emits up to six history rows, newest first, whose title or URL contains the query as a
   * case-sensitive substring; an empty or null query emits an empty list and completes.
   */
  public static void searchHistory(String query, ObservableEmitter<List<HistoryEneity>> emitter)
  {
    ArrayList list = new ArrayList();
    if (!TextUtils.isEmpty(query))
    {
      for (HistoryEneity entity : Base_App.getInstance().getDaoSession().getHistoryEneityDao().queryBuilder()
          .orderDesc(HistoryEneityDao.Properties.Time).list())
      {
        if ((!entity.getTitle().contains(query)) && (!entity.getUrl().contains(query))) {
          continue;
        }
        list.add(entity);
        // The check runs after adding, so the loop stops at the sixth match: size 6 is the first
        // value over 5.
        if (list.size() > 5) {
          break;
        }
      }
    }
    emitter.onNext(list);
    emitter.onComplete();
  }
  
  public void loadHistory()
  {
    // Runs the all-history emitter through the shared scheduler transformer, binds the
    // subscription to the view's lifecycle and hands the list to refreshHistory.
    Observable.create(AllHistoryEmitter.INSTANCE).compose(SchedulerTransformer.INSTANCE).compose(this.view.<Object>bindToLifecycle()).subscribe(new RxPresenter<List<HistoryEneity>>(this.view, false)
    {
      @Override
      public void onNext(Object value)
      {
        List list = (List)value;
        HistoryPresenter.this.view.refreshHistory(list);
      }
    });
  }
  
  /**
   * Writes the icon as a PNG named from the URL under a favicon folder in the app's files
   * directory, skipping it when the name is null or the file exists. Exceptions are logged and
   * success is still emitted, so callers cannot tell a failed write from a saved one.
   */
  public void saveFavicon(String url, Bitmap bitmap, ObservableEmitter<String> emitter)
  {
    Context context = this.view.getViewContext();
    try
    {
      String name = MediaUtils.fileNameOf(url);
      if (name != null)
      {
        File dir = new File(context.getFilesDir(), "favicon");
        if (!dir.exists()) {
          dir.mkdir();
        }
        File file = new File(dir, name + ".png");
        // An existing file is kept, so a changed icon with the same name is not rewritten.
        if (!file.exists())
        {
          FileOutputStream stream = new FileOutputStream(file);
          try
          {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
          }
          catch (RuntimeException e)
          {
            // A failed write leaves no partial file, so a later visit writes the icon again.
            file.delete();
            throw e;
          }
          finally
          {
            // Runs after success and failure alike; a failure in close is caught by the outer
            // handler and logged.
            stream.close();
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    emitter.onNext("success");
    emitter.onComplete();
  }
}
