/*
 * Reacts to a finished cache clear. As an RxPresenter of strings, its onSuccess shows a toast with
 * the clear_success text, read from the settings activity it holds.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Setting;

import app.base.RxPresenter;
import app.mvp.BaseView;
import app.util.MediaUtils;

public class ClearCacheCallback extends RxPresenter<String> {
    public final Act_Setting activity;
    public ClearCacheCallback(Act_Setting activity, BaseView baseView, boolean showDialog) {
        super(null, showDialog);
        this.activity=activity;
    }
    @Override
    public void onSuccess(String data) {
        MediaUtils.showToast(activity.getString(R.string.clear_success));
    }
}
