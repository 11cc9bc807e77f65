package com.drasavik.smartvideodownloader.p013ui.popup;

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
import com.drasavik.smartvideodownloader.p013ui.Xiazai_Frag;

import app.listeners.FragmentInputCallback;
import app.listeners.RenameCallback;
import app.listeners.RenameFunction;
import app.util.SchedulerTransformer;

import razerdp.basepopup.BasePopupWindow;

import t.d.e.g;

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
     * the fragment's adapter data, otherwise the cast or get throws. k() is called right after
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
            VideoInfo info = fragment.videoAdapter.data.get(position);
            o.a.a.b.b.s(info)
            .t(new RenameFunction(fragment, name, info))
            .i(SchedulerTransformer.TRANSFORMER)
            .i(fragment.lifecycleTransformer())
            .a(new RenameCallback(fragment, null, true, position));
        }
        k();
    }

    public Input_Dialog(Context context) {
        super(context, 0, 0);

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
    public Animation q()
    {
        t.d.e.b builder = new t.d.e.b();
        builder.a(g.v);
        return builder.b();
    }

    @Override
    public Animation u()
    {
        t.d.e.b builder = new t.d.e.b();
        builder.a(g.u);
        return builder.d();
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
    public View p()
    {
        return j(R.layout.input_dialog);
    }

    @Override
    public void E(View v)
    {
        // Binding happens here rather than in p(), so mEdInput and mTvSend stay null until E has
        // run.
        unbinder = ButterKnife.bind(this, v);
        // Soft keyboard settings tied to the input field
        e_3.I = 16;
        e_3.E = mEdInput;
        e_3.t(1024, true);
        e_3.O = R.id.et;
        e_3.t(2031616, false);
        e_3.t(655360, true);
    }

    public interface SendCallback {}
}
