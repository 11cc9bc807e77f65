/*
 * Wires Act_Jiaocheng's views from the inflated layout: it finds the close, previous and next
 * views and sets the target's fields for previous, next and the ViewPager. Each of the three
 * clickable views gets a listener that forwards the clicked view to clickView. unbind clears the
 * target fields and detaches the three listeners, and a second unbind throws
 * IllegalStateException.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Act_Jiaocheng_ViewBinding implements Unbinder {
    public Act_Jiaocheng target;

    public View closeView;
    public View prevView;
    public View nextView;

    public Act_Jiaocheng_ViewBinding(Act_Jiaocheng target, View source) {
        this.target = target;

        View closeView = Utils.findRequiredView(source, R.id.ic_close, "field 'ic_close' and method 'clickView'");
        // The close view is only type-checked as an ImageView. The activity has no field for it,
        // so only the reference kept here is used, by unbind.
        Utils.castView(closeView, R.id.ic_close, "field 'ic_close'", ImageView.class);
        this.closeView = closeView;
        // DebouncingOnClickListener forwards a click to doClick and ignores further clicks until
        // it re-enables itself on the main thread.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
        View prevView = Utils.findRequiredView(source, R.id.j6, "field 'mIvpre' and method 'clickView'");
        target.mIvpre = Utils.castView(prevView, R.id.j6, "field 'mIvpre'", ImageView.class);
        this.prevView = prevView;
        prevView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
        View nextView = Utils.findRequiredView(source, R.id.r7, "field 'mNextView' and method 'clickView'");
        target.mNextView = Utils.castView(nextView, R.id.r7, "field 'mNextView'", TextView.class);
        this.nextView = nextView;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });

        target.mPagerView = Utils.findRequiredViewAsType(source, R.id.s7, "field 'mPagerView'", ViewPager.class);
    }

    @Override
    public void unbind() {
        Act_Jiaocheng target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvpre = null;
        target.mNextView = null;
        target.mPagerView = null;

        // Listeners are detached before the view references are dropped, so the views no longer
        // hold the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        prevView.setOnClickListener(null);
        prevView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
