/*
 * Adapter item-click listener that passes only the clicked position to the dialog's navigateTo;
 * the adapter and the clicked view are not forwarded.
 */
package app.ui.popup.download;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.drasavik.smartvideodownloader.ui.popup.Youtube_Dialog;

public class YoutubeItemClickListener implements OnItemClickListener {
    public final Youtube_Dialog dialog;
    public YoutubeItemClickListener(Youtube_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int index) {
        this.dialog.navigateTo(index);
    }
}
