package app.ui.popup.download;

import android.view.View;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import l.h.a.c1;

public class ItemClickListener implements l.c.a.a.a.d.b {
    public final DownloadListDialog dialog;

    public ItemClickListener(DownloadListDialog downloadListDialog) {
        this.dialog = downloadListDialog;
    }

    @Override
    public final void a(l.c.a.a.a.b adapter, View view, int position) {
        // Clearing every item first leaves only the clicked one checked, which
        // DownloadClickListener relies on.
        DownloadListDialog d = this.dialog;
        for (VideoInfo videoInfo : d.videos) {
            videoInfo.setChecked(false);
        }
        d.videos.get(position).setChecked(true);
        // A size of zero or less leaves sizeText as it was, possibly showing an earlier item's
        // size.
        if (d.videos.get(position).getSize() > 0) {
            d.sizeText.setVisibility(View.VISIBLE);
            d.sizeText.setText(c1.o(d.videos.get(position).getSize(), true));
        }
        adapter.a_4.b();
        d.updateNameInput(false);
    }
}
