/*
 * Binds Act_HistoryList's list: the constructor finds R.id.na in source as a RecyclerView and
 * stores it in mRvList. unbind clears the field and throws IllegalStateException if it runs a
 * second time.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Act_HistoryList_ViewBinding implements Unbinder {
    public Act_HistoryList target;

    public Act_HistoryList_ViewBinding(Act_HistoryList target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.na, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Act_HistoryList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
    }
}
