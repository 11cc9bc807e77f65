/*
 * Presenter callback for a String result: onSuccess ignores the value and shows the settings
 * activity's clear_success string through MediaUtils.showMessage, so only the success itself is
 * reported.
 */
package app.listeners;

import app.base.RxPresenter;
import app.mvp.BaseView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Setting;
import app.util.MediaUtils;

public class SettingClearCallback extends RxPresenter<String> {

    public final Act_Setting activity;

    public SettingClearCallback(Act_Setting settingActivity, BaseView view, boolean loadOnCreate) {
        super(null, loadOnCreate);
        activity = settingActivity;
    }

    @Override
    public void onSuccess(String s) {
        MediaUtils.showMessage(activity.getString(R.string.clear_success));
    }
}
