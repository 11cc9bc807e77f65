/*
 * Adapter item-click listener that passes only the clicked position to the menu dialog's
 * onMenuItemClick; the adapter and the clicked view are not forwarded.
 */
package app.ui.popup.download;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.drasavik.smartvideodownloader.ui.popup.Menu_Dialog;

public class MenuItemClickListener implements OnItemClickListener {
    public final Menu_Dialog dialog;
    public MenuItemClickListener(Menu_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int index) {
        this.dialog.onMenuItemClick(index);
    }
}
