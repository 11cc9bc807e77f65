/*
 * Binds Act_Main's views: the constructor fills mRvTab, mTabView and navigationView and gives the
 * three tab buttons debounced click listeners that all call cliclView with the tapped view. unbind
 * clears those fields and listeners, and a second call throws.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.drasavik.smartvideodownloader.R;

public class Act_Main_ViewBinding implements Unbinder {
  public Act_Main target;

  public View viewOpenTab;

  public View viewAddTab;

  public View viewClearTabs;

  /**
   * Each findRequired call throws if the id is missing from source; the quoted name is used in
   * that error message.
   */
  public Act_Main_ViewBinding(final Act_Main target, View source) {
    this.target = target;

    View view;
    target.mRvTab = Utils.findRequiredViewAsType(source, R.id.nc, "field 'mRvTab'", RecyclerView.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.gs, "field 'mTabView'", FrameLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.f516if, "method 'cliclView'");
    viewOpenTab = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cliclView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic, "method 'cliclView'");
    viewAddTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cliclView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iq, "method 'cliclView'");
    viewClearTabs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cliclView(v);
      }
    });
  }

  @Override
  public void unbind() {
    Act_Main target = this.target;
    // target is nulled first, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTab = null;
    target.mTabView = null;
    target.navigationView = null;

    // Removing the listeners stops the views from holding on to the activity.
    viewOpenTab.setOnClickListener(null);
    viewOpenTab = null;
    viewAddTab.setOnClickListener(null);
    viewAddTab = null;
    viewClearTabs.setOnClickListener(null);
    viewClearTabs = null;
  }
}
