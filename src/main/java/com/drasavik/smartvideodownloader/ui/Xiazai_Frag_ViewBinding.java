/*
 * Fills the fragment's list and delete-button fields from the inflated view by id, failing when
 * either view is missing or of another type. unbind nulls both fields and clears target first, so
 * a second unbind throws.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Xiazai_Frag_ViewBinding implements Unbinder {
  public Xiazai_Frag target;

  public Xiazai_Frag_ViewBinding(Xiazai_Frag target, View source) {
    this.target = target;

    target.mRecView = Utils.findRequiredViewAsType(source, R.id.na, "field 'mRecView'", RecyclerView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.qt, "field 'mTvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    Xiazai_Frag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecView = null;
    target.mTvDelete = null;
  }
}
