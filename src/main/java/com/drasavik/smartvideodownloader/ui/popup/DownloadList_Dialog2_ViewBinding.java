/*
 * Fills and clears DownloadList_Dialog2's download button and list fields for ButterKnife. Each
 * view is looked up as a required view of the stated type, so a missing id or wrong type throws.
 * unbind() nulls both fields and throws if called a second time.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class DownloadList_Dialog2_ViewBinding implements Unbinder
{
    public DownloadList_Dialog2 target;

    public DownloadList_Dialog2_ViewBinding(DownloadList_Dialog2 target, View source) {
        this.target = target;

        target.mDownloadBt = Utils.findRequiredViewAsType(source, R.id.jz, "field 'mDownloadBt'", LinearLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.na, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DownloadList_Dialog2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownloadBt = null;
        target.mList = null;
    }
}
