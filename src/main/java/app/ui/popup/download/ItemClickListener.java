/*
 * Makes the dialog's video grid single-select: a tapped item becomes the only checked video, its
 * size is shown when known, and the name field shows its full file name read-only.
 */
package app.ui.popup.download;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import app.util.MediaUtils;

public class ItemClickListener implements OnItemClickListener {
    public final DownloadListDialog dialog;

    public ItemClickListener(DownloadListDialog downloadListDialog) {
        this.dialog = downloadListDialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        DownloadListDialog listDialog = this.dialog;
        // Clearing every flag first leaves exactly one video checked after the tap.
        for (VideoInfo videoInfo : listDialog.videos) {
            videoInfo.setChecked(false);
        }
        listDialog.videos.get(position).setChecked(true);
        // A size of 0 or less leaves sizeText with whatever visibility and text it had before.
        if (listDialog.videos.get(position).getSize() > 0) {
            listDialog.sizeText.setVisibility(View.VISIBLE);
            listDialog.sizeText.setText(MediaUtils.formatSize(listDialog.videos.get(position).getSize(), true));
        }
        // Any item's check state may have changed, so the whole grid is redrawn.
        adapter.notifyDataSetChanged();
        listDialog.updateNameInput(false);
    }
}
