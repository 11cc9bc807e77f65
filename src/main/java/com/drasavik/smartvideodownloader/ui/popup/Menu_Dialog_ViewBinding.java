/*
 * Looks up the menu popup's close bar and grid list in its root view and stores them in its
 * fields; unbind() later sets both fields back to null.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Menu_Dialog_ViewBinding implements Unbinder
{
    public Menu_Dialog target;

    /**
     * Both views are required, so a missing id or a view of another type throws here and the
     * layout must hold both.
     */
    public Menu_Dialog_ViewBinding(Menu_Dialog target, View source) {
        this.target = target;

        target.mDismiss = Utils.findRequiredViewAsType(source, R.id.jy, "field 'mDismiss'", LinearLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.na, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Menu_Dialog target = this.target;
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDismiss = null;
        target.mList = null;
    }
}
