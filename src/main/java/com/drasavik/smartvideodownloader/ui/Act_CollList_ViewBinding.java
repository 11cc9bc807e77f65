/*
 * Finds the view with id na under the given root and assigns it to Act_CollList.mRvList;
 * findRequiredViewAsType throws if that view is absent or of another type. unbind nulls the field
 * and the target, so a second unbind throws IllegalStateException.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Act_CollList_ViewBinding implements Unbinder {

    public Act_CollList target;

    public Act_CollList_ViewBinding(Act_CollList target, View source) {
        this.target = target;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.na, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Act_CollList act_CollList = this.target;
        if (act_CollList != null) {
            this.target = null;
            act_CollList.mRvList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
