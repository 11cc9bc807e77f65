/*
 * Created by ButterKnife.bind in Yinqin_Dialog.onCreateContentView(), it sets the group, the ms
 * button and both text actions before that method pre-checks a radio and wires the actions.
 * unbind(), run from onDestroy(), nulls all four fields, after which onSaveClick() cannot read the
 * group.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

/**
 * Binds four fields only and attaches no listeners; Yinqin_Dialog wires Cancel and Save in onCreateContentView().
 */
public class Yinqin_Dialog_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind(); it serves as the bound flag.
     */
    public Yinqin_Dialog target;

    public Yinqin_Dialog_ViewBinding(Yinqin_Dialog yinqin_Dialog, View view) {
        this.target = yinqin_Dialog;
        yinqin_Dialog.mRadioView = Utils.findRequiredViewAsType(view, R.id.mq, "field 'mRadioView'", RadioGroup.class);
        // ms is bound as its own field, apart from the group, so the dialog can hide it.
        yinqin_Dialog.mRbYoutube = Utils.findRequiredViewAsType(view, R.id.ms, "field 'mRbYoutube'", RadioButton.class);
        yinqin_Dialog.mTvCancel = Utils.findRequiredViewAsType(view, R.id.qn, "field 'mTvCancel'", TextView.class);
        yinqin_Dialog.mTvSave = Utils.findRequiredViewAsType(view, R.id.re, "field 'mTvSave'", TextView.class);
    }

    @Override
    public void unbind() {
        Yinqin_Dialog yinqin_Dialog = this.target;
        // A second call throws IllegalStateException.
        if (yinqin_Dialog != null) {
            this.target = null;
            yinqin_Dialog.mRadioView = null;
            yinqin_Dialog.mRbYoutube = null;
            yinqin_Dialog.mTvCancel = null;
            yinqin_Dialog.mTvSave = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
