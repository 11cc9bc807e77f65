package app.ui.popup.download;

import android.view.View;

import com.drasavik.smartvideodownloader.p013ui.popup.Youtube_Dialog;

/**
 * Passes only the clicked position to navigateTo; the adapter and view are ignored.
 */
public class YoutubeItemClickListener implements l.c.a.a.a.d.b {
    public final Youtube_Dialog dialog;
    public YoutubeItemClickListener(Youtube_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(l.c.a.a.a.b adapter, View view, int i) {
        this.dialog.navigateTo(i);
    }
}
