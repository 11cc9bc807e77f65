/*
 * Looks up the views with ids s7, ei and q6 under the given root and assigns them to
 * Act_Download's mPager, mTablayout and mToolbar. The constructor throws if any of them is missing
 * or of another type. unbind clears those three fields and drops the target, so a second call
 * throws IllegalStateException.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.view.Base_TopBar;

public class Act_Download_ViewBinding implements Unbinder {
    public Act_Download target;

    public Act_Download_ViewBinding(Act_Download target, View view) {
        this.target = target;
        target.mPager = Utils.findRequiredViewAsType(view, R.id.s7, "field 'mPager'", ViewPager.class);
        target.mTablayout = Utils.findRequiredViewAsType(view, R.id.ei, "field 'mTablayout'", SegmentTabLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.q6, "field 'mToolbar'", Base_TopBar.class);
    }

    @Override
    public void unbind() {
        Act_Download target = this.target;
        if (target != null) {
            this.target = null;
            target.mPager = null;
            target.mTablayout = null;
            target.mToolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
