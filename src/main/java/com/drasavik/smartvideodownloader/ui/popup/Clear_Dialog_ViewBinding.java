/*
 * Fills and clears Clear_Dialog's four TextView fields for ButterKnife. The constructor looks up
 * each required view in source by id and casts it to TextView. unbind() sets every field back to
 * null and forgets the target.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Clear_Dialog_ViewBinding implements Unbinder
{
    public Clear_Dialog target;

    public Clear_Dialog_ViewBinding(Clear_Dialog target, View source) {
        this.target = target;

        // The string names the field in the error thrown when the id is absent or the view is not
        // a TextView.
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.qn, "field 'mTvCancel'", TextView.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.r3, "field 'mTvMsg'", TextView.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.re, "field 'mTvSave'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.rp, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        Clear_Dialog target = this.target;
        // unbind can run only once: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCancel = null;
        target.mTvMsg = null;
        target.mTvSave = null;
        target.mTvTitle = null;
    }
}
