package com.drasavik.smartvideodownloader.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

import app.listeners.FragmentInputCallback;
import app.listeners.RenameCallback;
import app.listeners.RenameFunction;
import app.util.SchedulerTransformer;

import io.reactivex.rxjava3.core.Observable;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class Input_Dialog extends BasePopupWindow
{
    public Unbinder unbinder;
    @BindView(R.id.et)
    public EditText mEdInput;
    @BindView(R.id.rf)
    public TextView mTvSend;

    public SendCallback sendCallback;

    /**
     * sendCallback must be a FragmentInputCallback, and its position must be a valid index into
     * the fragment's adapter data, otherwise the cast or get throws. dismiss() is called right after
     * subscribing and does not wait for the rename result. With no callback the typed text is
     * discarded.
     */
    public void onSendClick()
    {
        if (sendCallback != null)
        {
            // The text is taken as typed, so an empty name is passed on unchanged.
            String name = mEdInput.getText().toString();
            FragmentInputCallback inputCallback = (FragmentInputCallback)sendCallback;
            Xiazai_Frag fragment = inputCallback.fragment;
            int position = inputCallback.position;
            VideoInfo info = fragment.adapter.getData().get(position);
            Observable.just(info)
            .map(new RenameFunction(fragment, name, info))
            .compose(SchedulerTransformer.INSTANCE)
            .compose(fragment.lifecycle())
            .subscribe(new RenameCallback(fragment, null, true, position));
        }
        dismiss();
    }

    public Input_Dialog(Context context) {
        super(context, 0, 0);
        // Inflates the layout and runs onViewCreated, which binds the views.
        setContentView(createPopupById(R.layout.input_dialog));

        mTvSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSendClick();
            }
        });
    }

    @Override
    public Animation onCreateDismissAnimation()
    {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.TO_BOTTOM);
        return builder.toDismiss();
    }

    @Override
    public Animation onCreateShowAnimation()
    {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.FROM_BOTTOM);
        return builder.toShow();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View v)
    {
        // Binding happens here rather than in onCreateContentView(), so mEdInput and mTvSend stay null until onViewCreated has
        // run.
        unbinder = ButterKnife.bind(this, v);
        // Soft keyboard settings tied to the input field
        setKeyboardAdaptive(true);
        setAutoShowKeyboard(mEdInput, true);
        setKeyboardAdaptionMode(R.id.et, FLAG_KEYBOARD_ALIGN_TO_ROOT | FLAG_KEYBOARD_ANIMATE_ALIGN);
    }

    public interface SendCallback {}
}
