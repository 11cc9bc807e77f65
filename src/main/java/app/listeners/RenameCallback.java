/*
 * Presenter callback for a rename on the download fragment: success refreshes the renamed row and
 * shows the rename_success toast, and errors pass to the base handling unchanged.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

import app.base.RxPresenter;
import app.mvp.BaseView;
import app.util.MediaUtils;

public class RenameCallback extends RxPresenter<String> {
    public final Xiazai_Frag fragment;
    public final int position;

    public RenameCallback(Xiazai_Frag fragment, BaseView baseView, boolean showDialog, int position) {
        // The view argument is not passed on, and the parent gets null.
        super(null, showDialog);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(String emptyScanResult) {
        fragment.adapter.notifyItemChanged(position);
        MediaUtils.showToast(fragment.getString(R.string.rename_success));
    }
}
