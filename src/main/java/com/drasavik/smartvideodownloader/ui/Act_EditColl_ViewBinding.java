/*
 * Binds the views with ids f0, f3 and q6 into Act_EditColl's mEtAddress, mEtName and mToolbar; a
 * missing or mistyped view makes the constructor throw. unbind nulls all three fields and the
 * target, and throws IllegalStateException when the bindings were already cleared.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.view.Base_TopBar;

public class Act_EditColl_ViewBinding implements Unbinder {
  public Act_EditColl target;

  public Act_EditColl_ViewBinding(Act_EditColl target, View source) {
    this.target = target;

    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.f0, "field 'mEtAddress'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.f3, "field 'mEtName'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.q6, "field 'mToolbar'", Base_TopBar.class);
  }

  @Override public void unbind() {
    Act_EditColl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAddress = null;
    target.mEtName = null;
    target.mToolbar = null;
  }
}
