/*
 * Created by ButterKnife.bind inside TopYinqin_Dialog.onCreateContentView(), it fills the dialog's
 * seven view fields and gives each of the six rows a debouncing listener that forwards the tapped
 * view to clickView. It keeps the six row views itself, since only the hf row is also a dialog
 * field. unbind(), run from the dialog's onDestroy(), nulls the fields, detaches all six listeners
 * and drops its own references. Calling it a second time throws.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

/**
 * Binds the six icon fields and attaches clickView to the six row ids.
 */
public class TopYinqin_Dialog_ViewBinding implements Unbinder {
    /**
     * Serves as the bound flag: unbind() does its work only while this is non-null.
     */
    public TopYinqin_Dialog target;
    /**
     * Row views held for unbind(): baiduView is gw, bingView gy, duckgoView h3, googleView h5,
     * yahooView hd, youtubeView hf.
     */
    public View baiduView;
    public View bingView;
    public View duckgoView;
    public View googleView;
    public View youtubeView;
    public View yahooView;

    public TopYinqin_Dialog_ViewBinding(final TopYinqin_Dialog topYinqin_Dialog, View view) {
        this.target = topYinqin_Dialog;
        // hf is both a field and a click target, so hiding it in onCreateContentView() also removes it as a target.
        View findRequiredView = Utils.findRequiredView(view, R.id.hf, "field 'mFlYoutube' and method 'clickView'");
        topYinqin_Dialog.mFlYoutube = Utils.castView(findRequiredView, R.id.hf, "field 'mFlYoutube'", FrameLayout.class);
        this.youtubeView = findRequiredView;
        // Every row gets the same forwarding body; clickView tells rows apart by view.getId(), so
        // each row must keep its id in the layout.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                topYinqin_Dialog.clickView(view2);
            }
        });
        // The icons are bound only as fields; taps arrive through their rows.
        topYinqin_Dialog.mIvBaidu = Utils.findRequiredViewAsType(view, R.id.ig, "field 'mIvBaidu'", ImageView.class);
        topYinqin_Dialog.mIvBing = Utils.findRequiredViewAsType(view, R.id.in, "field 'mIvBing'", ImageView.class);
        topYinqin_Dialog.mIvDuckgo = Utils.findRequiredViewAsType(view, R.id.is, "field 'mIvDuckgo'", ImageView.class);
        topYinqin_Dialog.mIvGoogle = Utils.findRequiredViewAsType(view, R.id.iw, "field 'mIvGoogle'", ImageView.class);
        topYinqin_Dialog.mIvYahoo = Utils.findRequiredViewAsType(view, R.id.ji, "field 'mIvYahoo'", ImageView.class);
        topYinqin_Dialog.mIvYoutube = Utils.findRequiredViewAsType(view, R.id.jk, "field 'mIvYoutube'", ImageView.class);
        // These rows carry only clickView and no dialog field. The references are held here so
        // unbind can clear their listeners.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.h5, "method 'clickView'");
        this.googleView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                topYinqin_Dialog.clickView(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.gy, "method 'clickView'");
        // The row fields are named after the code their id produces in clickView, e.g. gy gives 2.
        this.bingView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                topYinqin_Dialog.clickView(view2);
            }
        });
        // h3 yields code 3 in clickView.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.h3, "method 'clickView'");
        this.duckgoView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                topYinqin_Dialog.clickView(view2);
            }
        });
        // hd yields code 4 in clickView.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.hd, "method 'clickView'");
        this.yahooView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                topYinqin_Dialog.clickView(view2);
            }
        });
        // gw yields code 5 in clickView and is the last row bound.
        View findRequiredView6 = Utils.findRequiredView(view, R.id.gw, "method 'clickView'");
        this.baiduView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                topYinqin_Dialog.clickView(view2);
            }
        });
    }

    /**
     * Fields are nulled before listeners are removed; this order works because the row views are
     * held in this object, not read from the dialog.
     */
    @Override
    public void unbind() {
        TopYinqin_Dialog topYinqin_Dialog = this.target;
        if (topYinqin_Dialog != null) {
            this.target = null;
            // After this, the dialog's showPopupWindow() would hit null icon fields, so it must
            // not be shown again.
            topYinqin_Dialog.mFlYoutube = null;
            topYinqin_Dialog.mIvBaidu = null;
            topYinqin_Dialog.mIvBing = null;
            topYinqin_Dialog.mIvDuckgo = null;
            topYinqin_Dialog.mIvGoogle = null;
            topYinqin_Dialog.mIvYahoo = null;
            topYinqin_Dialog.mIvYoutube = null;
            this.youtubeView.setOnClickListener(null);
            this.youtubeView = null;
            this.googleView.setOnClickListener(null);
            this.googleView = null;
            this.bingView.setOnClickListener(null);
            this.bingView = null;
            this.duckgoView.setOnClickListener(null);
            this.duckgoView = null;
            this.yahooView.setOnClickListener(null);
            this.yahooView = null;
            this.baiduView.setOnClickListener(null);
            this.baiduView = null;
            return;
        }
        // Reached when unbind() is called again after a successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
