/*
 * Finds the close image and the grid in the inflated view by their ids and assigns them to the
 * dialog's fields. Unbind clears those fields and drops this object's reference to the dialog.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Youtube_Dialog_ViewBinding implements Unbinder {
    public Youtube_Dialog target;

    public Youtube_Dialog_ViewBinding(Youtube_Dialog target, View source) {
        this.target = target;
        // The ButterKnife lookup throws if the id is missing or the view has another type, using
        // the quoted field name in its message.
        target.mClose = Utils.findRequiredViewAsType(source, R.id.ip, "field 'mClose'", ImageView.class);
        target.mRcView = Utils.findRequiredViewAsType(source, R.id.mt, "field 'mRcView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        Youtube_Dialog target = this.target;
        if (target != null) {
            // Clearing the target first makes a second unbind call fall through to the
            // IllegalStateException.
            this.target = null;
            target.mClose = null;
            target.mRcView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
