/*
 * Links one Act_Setting instance to its layout. The constructor must receive the root view that
 * holds every id below: it sets the activity's four widget fields, then gives each of twelve rows
 * a listener that calls clickView. unbind undoes both and may run only once, since target is the
 * only state that tells a live binding from a cleared one. Between the two calls the activity's
 * fields and the rows' listeners are all set.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.drasavik.smartvideodownloader.R;

/**
 * This class fills four fields of Act_Setting and sends twelve row clicks to clickView. Every view
 * is required, so a missing id makes construction fail.
 */
public class Act_Setting_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. The null value is what marks the bindings
     * as cleared.
     */
    public Act_Setting target;
    /**
     * Each view field pairs with one id: viewWifi hc, viewAdBlock gv, viewSavePass h_, viewYinqin
     * k7, viewClearCache h0, viewClearHistory h2, viewClearCookies h1, viewTutorial h9, viewShare
     * h9_shrae, viewRate ha, viewBrowser he and viewMoreApp ff_moreapp.
     */
    public View viewWifi;
    public View viewAdBlock;
    public View viewSavePass;
    public View viewYinqin;
    public View viewClearCache;
    public View viewClearHistory;
    public View viewClearCookies;
    public View viewTutorial;
    public View viewShare;
    public View viewRate;
    public View viewBrowser;
    public View viewMoreApp;

    /**
     * Lookups and assignments run one after another. If a later lookup fails, the activity fields
     * and listeners set before it stay in place, and no binding object exists to unbind them.
     */
    public Act_Setting_ViewBinding(Act_Setting act_Setting, View view) {
        this.target = act_Setting;
        // These ids must stay in step with the @BindView annotations in Act_Setting.
        act_Setting.mSbAdBlock = Utils.findRequiredViewAsType(view, R.id.ni, "field 'mSbAdBlock'", SwitchButton.class);
        act_Setting.mSbSavePass = Utils.findRequiredViewAsType(view, R.id.nj, "field 'mSbSavePass'", SwitchButton.class);
        act_Setting.mSbWifi = Utils.findRequiredViewAsType(view, R.id.nk, "field 'mSbWifi'", SwitchButton.class);
        act_Setting.mTvYinqin = Utils.findRequiredViewAsType(view, R.id.rt, "field 'mTvYinqin'", TextView.class);
        // Each clickable view is kept in a field so unbind can detach its listener later.
        View findRequiredView = Utils.findRequiredView(view, R.id.hc, "method 'clickView'");
        this.viewWifi = findRequiredView;
        // A DebouncingOnClickListener ignores a second click that arrives before the first one's
        // frame has passed. This stops a quick double tap from opening two dialogs or activities.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The row itself is passed on, so clickView switches on its id. For example, a tap
                // on the hc row flips mSbWifi, and that switch's listener stores the value.
                act_Setting.clickView(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.gv, "method 'clickView'");
        this.viewAdBlock = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.h_, "method 'clickView'");
        this.viewSavePass = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.k7, "method 'clickView'");
        this.viewYinqin = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        // The two clear rows and the cookies row below all reach the one shared Clear_Dialog in
        // Act_Setting.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.h0, "method 'clickView'");
        this.viewClearCache = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.h2, "method 'clickView'");
        this.viewClearHistory = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.h1, "method 'clickView'");
        this.viewClearCookies = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.h9, "method 'clickView'");
        this.viewTutorial = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        // The id is spelled h9_shrae here, and it must match that exact spelling in the layout and
        // in clickView.
        View findRequiredView9 = Utils.findRequiredView(view, R.id.h9_shrae, "method 'clickView'");
        this.viewShare = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        View findRequiredView10 = Utils.findRequiredView(view, R.id.ha, "method 'clickView'");
        this.viewRate = findRequiredView10;
        findRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        View findRequiredView11 = Utils.findRequiredView(view, R.id.he, "method 'clickView'");
        this.viewBrowser = findRequiredView11;
        findRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
        // This set of ids must match the @OnClick list. An id bound here but not handled in
        // clickView falls into its default branch and does nothing.
        View findRequiredView12 = Utils.findRequiredView(view, R.id.ff_moreapp, "method 'clickView'");
        this.viewMoreApp = findRequiredView12;
        findRequiredView12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act_Setting.clickView(view);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and nulled before anything else. A second call then finds
        // null and goes straight to the throw.
        Act_Setting act_Setting = this.target;
        if (act_Setting != null) {
            this.target = null;
            // From here on, Act_Setting code that reads these four fields, such as initData, gets
            // null instead of the widgets.
            act_Setting.mSbAdBlock = null;
            act_Setting.mSbSavePass = null;
            act_Setting.mSbWifi = null;
            act_Setting.mTvYinqin = null;
            // Each listener is removed before the field is cleared, so the views stop holding a
            // reference to the activity.
            this.viewWifi.setOnClickListener(null);
            // Each field is read here without a null check. This relies on the constructor having
            // set all twelve, which it does whenever it returned normally.
            this.viewWifi = null;
            this.viewAdBlock.setOnClickListener(null);
            this.viewAdBlock = null;
            this.viewSavePass.setOnClickListener(null);
            this.viewSavePass = null;
            this.viewYinqin.setOnClickListener(null);
            this.viewYinqin = null;
            this.viewClearCache.setOnClickListener(null);
            this.viewClearCache = null;
            this.viewClearHistory.setOnClickListener(null);
            this.viewClearHistory = null;
            this.viewClearCookies.setOnClickListener(null);
            this.viewClearCookies = null;
            this.viewTutorial.setOnClickListener(null);
            this.viewTutorial = null;
            this.viewShare.setOnClickListener(null);
            this.viewShare = null;
            this.viewRate.setOnClickListener(null);
            this.viewRate = null;
            this.viewBrowser.setOnClickListener(null);
            this.viewBrowser = null;
            this.viewMoreApp.setOnClickListener(null);
            this.viewMoreApp = null;
            return;
        }
        // Reached only when target is already null, that is, when unbind runs a second time on the
        // same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
