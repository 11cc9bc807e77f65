/*
 * Declares the view calls that show and refresh history lists and show search results, plus
 * bindToLifecycle, which gives a transformer tied to the view's lifecycle.
 */
package data.listener;

import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;

import java.util.List;

import app.mvp.BaseView;
import app.rxlifecycle.LifecycleTransformer;

public interface HistoryListener extends BaseView {

    void showHistory(List<HistoryEneity> historyEneityList);

    void showSearchResults(List<SearchEntity> searchEneityList);

    void refreshHistory(List<HistoryEneity> historyEneityList);

    <T> LifecycleTransformer<T> bindToLifecycle();
}
