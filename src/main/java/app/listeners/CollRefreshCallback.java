/*
 * Presenter callback that removes the row at the stored position from the collection list's
 * adapter when the delete succeeds.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_CollList;

import app.base.RxPresenter;
import app.mvp.BaseView;

public class CollRefreshCallback extends RxPresenter<String> {

    public final Act_CollList list;
    public final int position;

    public CollRefreshCallback(Act_CollList list, BaseView baseView, boolean showDialog, int position) {
        // The view argument is not passed on; the parent receives null.
        super(null, showDialog);
        this.list = list;
        this.position = position;
    }

    @Override
    public void onSuccess(String emptyScanResult) {
        list.adapter.removeAt(position);
    }
}
