/*
 * Presenter callback that removes the history row at the stored position from the list's adapter
 * on success; the string result is ignored.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

import app.base.RxPresenter;
import app.mvp.BaseView;

public class HistoryRefreshCallback extends RxPresenter<String> {
    public final Act_HistoryList list;
    public final int position;

    public HistoryRefreshCallback(Act_HistoryList list, BaseView baseView, boolean showDialog, int position) {
        // The view argument is dropped, and the parent receives null.
        super(null, showDialog);
        this.list = list;
        this.position = position;
    }

    @Override
    public void onSuccess(String emptyScanResult) {
        list.adapter.removeAt(position);
    }
}
