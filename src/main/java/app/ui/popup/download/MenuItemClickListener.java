package app.ui.popup.download;

import android.view.View;

import com.drasavik.smartvideodownloader.p013ui.popup.Menu_Dialog;

/**
 * Passes only the clicked position to onMenuItemClick; the adapter and view are ignored.
 */
public class MenuItemClickListener implements l.c.a.a.a.d.b {
    public final Menu_Dialog dialog;
    public MenuItemClickListener(Menu_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(l.c.a.a.a.b adapter, View view, int i) {
        this.dialog.onMenuItemClick(i);
    }
}
