/*
 * Connects the NoVideo_Dialog layout to the dialog's view fields and its click handler, and undoes
 * that on teardown. ButterKnife.bind in the dialog's onCreateContentView() constructs it, so all
 * eight fields are set before that method goes on to wire mClose. The instance keeps the dialog as
 * target plus the two clickable views. unbind() nulls the fields, detaches both listeners and
 * clears its own references. The dialog's onDestroy() calls it; a second call finds target null
 * and throws.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

/**
 * Looks up each view by id and routes mCancel and mok taps to clickView. findRequiredView throws
 * if the layout lacks an id.
 */
public class NoVideo_Dialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(), which uses it as the bound flag.
     */
    public NoVideo_Dialog target;
    /**
     * Held here rather than read back from the dialog, because unbind() nulls mCancel and mok
     * before it clears the listeners.
     */
    public View okView;
    public View cancelView;

    public NoVideo_Dialog_ViewBinding(final NoVideo_Dialog noVideo_Dialog, View view) {
        this.target = noVideo_Dialog;
        View findRequiredView = Utils.findRequiredView(view, R.id.qn, "field 'mCancel' and method 'clickView'");
        // castView throws if the qn view is not a TextView, so the layout's view type and the
        // field type must agree.
        noVideo_Dialog.mCancel = Utils.castView(findRequiredView, R.id.qn, "field 'mCancel'", TextView.class);
        // Kept so unbind can detach the listener.
        this.cancelView = findRequiredView;
        // A debouncing listener drops rapid repeat taps before they reach clickView.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // clickView tells the buttons apart by view id, so both listeners can pass the
                // tapped view through unchanged.
                noVideo_Dialog.clickView(view2);
            }
        });
        // mClose gets no listener here; the dialog attaches one itself.
        noVideo_Dialog.mClose = Utils.findRequiredViewAsType(view, R.id.ip, "field 'mClose'", ImageView.class);
        // These fields have no listener; the dialog toggles mProgress while submitting and hides
        // or rewrites the others in its success handler.
        noVideo_Dialog.mDown = Utils.findRequiredViewAsType(view, R.id.jz, "field 'mDown'", LinearLayout.class);
        noVideo_Dialog.mProgress = Utils.findRequiredViewAsType(view, R.id.mh, "field 'mProgress'", ProgressBar.class);
        noVideo_Dialog.mTvTip1 = Utils.findRequiredViewAsType(view, R.id.rn, "field 'mTvTip1'", TextView.class);
        noVideo_Dialog.mTvTip2 = Utils.findRequiredViewAsType(view, R.id.ro, "field 'mTvTip2'", TextView.class);
        noVideo_Dialog.mTvTitle = Utils.findRequiredViewAsType(view, R.id.rp, "field 'mTvTitle'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.r8, "field 'mok' and method 'clickView'");
        noVideo_Dialog.mok = Utils.castView(findRequiredView2, R.id.r8, "field 'mok'", TextView.class);
        this.okView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                noVideo_Dialog.clickView(view2);
            }
        });
    }

    @Override
    public void unbind() {
        NoVideo_Dialog noVideo_Dialog = this.target;
        if (noVideo_Dialog != null) {
            this.target = null;
            noVideo_Dialog.mCancel = null;
            noVideo_Dialog.mClose = null;
            noVideo_Dialog.mDown = null;
            noVideo_Dialog.mProgress = null;
            noVideo_Dialog.mTvTip1 = null;
            noVideo_Dialog.mTvTip2 = null;
            noVideo_Dialog.mTvTitle = null;
            noVideo_Dialog.mok = null;
            // The listeners are reached through the saved views because the matching dialog fields
            // were nulled just above.
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.okView.setOnClickListener(null);
            this.okView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
