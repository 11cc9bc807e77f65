/*
 * Shows a popup at the bottom of the screen with radio buttons for choosing a search engine, coded
 * 1 to 6. `onCreateContentView` binds the views and wires Cancel and Save. It pre-checks the
 * button matching the stored "YINQIN_TYPE" int, which defaults to 1. It hides `mRbYoutube` unless
 * the app data's media type is 2. Save turns the checked button back into its code, passes it to
 * `listener`, and dismisses. Showing and dismissing use 100 ms vertical slides together with the
 * popup's fade.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.ui.Act_Setting;

import app.util.NetUtils;

import razerdp.basepopup.BasePopupWindow;

public class Yinqin_Dialog extends BasePopupWindow {
    /**
     * Declared with an empty interface type, but `onSaveClick` casts it to
     * `Act_Setting.EngineListener`, so any other implementation throws `ClassCastException` on
     * save. When it is null, the choice is dropped and the popup still closes.
     */
    public EngineSelectListener listener;
    @BindView(R.id.mq)
    public RadioGroup mRadioView;
    @BindView(R.id.ms)
    public RadioButton mRbYoutube;
    @BindView(R.id.qn)
    public TextView mTvCancel;
    @BindView(R.id.re)
    public TextView mTvSave;
    public Unbinder unbinder;

    /**
     * Declares no methods; the callback the dialog invokes is
     * `Act_Setting.EngineListener.onEngineSelected`.
     */
    public interface EngineSelectListener {
    }

    public Yinqin_Dialog(Context context) {
        super(context, 0, 0);
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        setPopupFadeEnable(true);
    }

    public void onCancelClick() {
        dismiss();
    }

    public void showDialog() {
        // Slides the popup in through `onCreateShowAnimator`.
        showPopupWindow();
    }

    public void onSaveClick() {
        // Radio-id-to-code map: mp→1, mn→2, mo→3, mr→4, mm→5, ms→6. It is the inverse of the
        // switch in onCreateContentView(), so change both together. With nothing checked (-1) no case matches and
        // nothing is reported.
        switch (this.mRadioView.getCheckedRadioButtonId()) {
            case R.id.mm:
                // For example, with `mm` checked the listener receives 5.
                EngineSelectListener engineSelectListener = this.listener;
                if (engineSelectListener != null) {
                    ((Act_Setting.EngineListener) engineSelectListener).onEngineSelected(5);
                    break;
                }
                break;
            case R.id.mn:
                EngineSelectListener engineSelectListener2 = this.listener;
                if (engineSelectListener2 != null) {
                    ((Act_Setting.EngineListener) engineSelectListener2).onEngineSelected(2);
                    break;
                }
                break;
            case R.id.mo:
                EngineSelectListener engineSelectListener3 = this.listener;
                if (engineSelectListener3 != null) {
                    ((Act_Setting.EngineListener) engineSelectListener3).onEngineSelected(3);
                    break;
                }
                break;
            case R.id.mp:
                EngineSelectListener engineSelectListener4 = this.listener;
                if (engineSelectListener4 != null) {
                    ((Act_Setting.EngineListener) engineSelectListener4).onEngineSelected(1);
                    break;
                }
                break;
            case R.id.mr:
                EngineSelectListener engineSelectListener5 = this.listener;
                if (engineSelectListener5 != null) {
                    ((Act_Setting.EngineListener) engineSelectListener5).onEngineSelected(4);
                    break;
                }
                break;
            case R.id.ms:
                EngineSelectListener engineSelectListener6 = this.listener;
                if (engineSelectListener6 != null) {
                    ((Act_Setting.EngineListener) engineSelectListener6).onEngineSelected(6);
                    break;
                }
                break;
        }
        // Runs on every path: with or without a listener and with or without a checked button.
        dismiss();
    }

    public View onCreateContentView() {
        View j = createPopupById(R.layout.yinqin_dialog);
        this.unbinder = ButterKnife.bind(this, j);
        this.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Yinqin_Dialog.this.onCancelClick();
            }
        });
        this.mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Yinqin_Dialog.this.onSaveClick();
            }
        });
        // Pre-select the saved search engine.
        switch (NetUtils.getInt(getContext(), "YINQIN_TYPE", 1)) {
            case 1:
                this.mRadioView.check(R.id.mp);
                break;
            case 2:
                this.mRadioView.check(R.id.mn);
                break;
            case 3:
                this.mRadioView.check(R.id.mo);
                break;
            case 4:
                this.mRadioView.check(R.id.mr);
                break;
            case 5:
                this.mRadioView.check(R.id.mm);
                break;
            case 6:
                this.mRadioView.check(R.id.ms);
                break;
        }
        // `ms` (code 6) was already checked above if stored. Hiding it does not uncheck it, so
        // Save can still report 6.
        if (Base_App.getInstance().getDataDto().getMedia_type() != 2) {
            this.mRbYoutube.setVisibility(View.GONE);
        }
        return j;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        View contentView = getDisplayAnimateView();
        // getHeight() is read when the animator is built. Before layout it is 0, and the view does
        // not move. Slides down by its full height over 100 ms; onCreateShowAnimator() reverses it.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0.0f, contentView.getHeight());
        ofFloat.setDuration(100L);
        return ofFloat;
    }

    @Override
    public Animator onCreateShowAnimator() {
        View contentView = getDisplayAnimateView();
        // The reverse of the dismiss slide: from the view's height up to 0. A height of 0 before
        // layout gives no movement.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentView.getHeight(), 0.0f);
        ofFloat.setDuration(100L);
        return ofFloat;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the popup is destroyed before onCreateContentView() ran.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
