/*
 * Fills and clears Input_Dialog's EditText and send TextView for ButterKnife. Input_Dialog calls
 * bind from onViewCreated, so both fields stay null before that and again after unbind(). A second
 * unbind() throws IllegalStateException.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Input_Dialog_ViewBinding implements Unbinder
{
    public Input_Dialog target;

    public Input_Dialog_ViewBinding(Input_Dialog target, View source) {
        this.target = target;

        target.mEdInput = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEdInput'", EditText.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.rf, "field 'mTvSend'", TextView.class);
    }

    @Override
    public void unbind() {
        Input_Dialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdInput = null;
        target.mTvSend = null;
    }
}
