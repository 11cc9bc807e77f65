/*
 * Result callback for a delete run from Xiazai_Frag, built on RxPresenter<String>; on success it
 * shows the fragment's delete-success message, and errors go to the parent handler.
 */
package app.listeners;

import app.base.RxPresenter;
import app.mvp.BaseView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

import app.util.MediaUtils;

public class DeleteResultCallback
extends RxPresenter<String> {
    public final Xiazai_Frag fragment;

    /**
     * The view argument is not passed on; only the flag reaches the parent constructor, and the
     * fragment is kept for its string resources.
     */
    public DeleteResultCallback(Xiazai_Frag xiazai_Frag, BaseView baseView, boolean flag) {
        super(null, flag);
        this.fragment = xiazai_Frag;
    }

    @Override
    public void onSuccess(String result) {
        // The result string itself is ignored; only the fact of success matters here.
        MediaUtils.showMessage(this.fragment.getString(R.string.delete_success));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
