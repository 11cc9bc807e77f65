/*
 * Bottom-anchored confirmation popup with a title, a message, and cancel and confirm text views.
 * The constructor inflates and binds the layout through onCreateContentView() before setting
 * gravity and fade, so the four TextView fields are filled from then until onDestroy() unbinds
 * them. Cancel only dismisses. Confirm runs clearListener.clear() and then dismisses. Showing and
 * dismissing slide the content vertically by its own height.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;

import razerdp.basepopup.BasePopupWindow;

public class Clear_Dialog extends BasePopupWindow
{

    /**
     * Set by ButterKnife.bind in onCreateContentView() and used in onDestroy() to null the four
     * view fields again.
     */
    public Unbinder unbinder;
    @BindView(R.id.qn)
    public TextView mTvCancel;
    @BindView(R.id.r3)
    public TextView mTvMsg;
    @BindView(R.id.re)
    public TextView mTvSave;
    @BindView(R.id.rp)
    public TextView mTvTitle;

    /**
     * Optional hook that onConfirmClick() runs before the popup closes.
     */
    public ClearListener clearListener;

    public void onCancelClick() {
        dismiss();
    }

    /**
     * The listener runs before dismiss(). dismiss() is still reached when no listener is set.
     */
    public void onConfirmClick() {
        if (clearListener != null)
            clearListener.clear();
        dismiss();
    }

    public interface ClearListener
    {
        void clear();
    }

    /**
     * Both fields stay null until the layout is bound in onCreateContentView(), and again after unbind. Text passed
     * at those times is dropped instead of throwing.
     */
    public void setContent(String title, String msg) {
        setTitleAndMessage(title, msg);
    }

    public void showDialog() {
        showPopupWindow();
    }

    public void setTitleAndMessage(String title, String msg) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
        if (mTvMsg != null)
            mTvMsg.setText(msg);
    }

    public Clear_Dialog(Context context) {
        super(context, 0, 0);
        // Building the content here binds the views before the constructor returns, so
        // setTitleAndMessage() works on a newly created dialog.
        setContentView(onCreateContentView());
        this.setPopupGravity(Gravity.BOTTOM);
        this.setPopupFadeEnable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first, and the views are nulled afterwards, so from then on
        // setTitleAndMessage() does nothing.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public View onCreateContentView()
    {
        View rootView = createPopupById(R.layout.clear_dialog);
        // Listeners are attached only after bind returns, since the TextView fields are null until
        // then.
        unbinder = ButterKnife.bind(this, rootView);

        mTvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCancelClick();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onConfirmClick();
            }
        });
        return rootView;
    }

    @Override
    public Animator onCreateDismissAnimator()
    {
        // Height is read when the animator is built: a 300 px tall view slides from its place to
        // 300 px lower in 100 ms.
        ObjectAnimator outAnim =
                ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, new float[] { 0f, getDisplayAnimateView().getHeight() });
        outAnim.setDuration(100L);
        return outAnim;
    }

    @Override
    public Animator onCreateShowAnimator()
    {
        // This mirrors onCreateDismissAnimator(): it starts one view height lower and ends at 0, also over 100 ms.
        ObjectAnimator inAnim =
                ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, new float[] { getDisplayAnimateView().getHeight(), 0f });
        inAnim.setDuration(100L);
        return inAnim;
    }
}
