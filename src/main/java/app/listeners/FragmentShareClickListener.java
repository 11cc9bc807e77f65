/*
 * Asks the fragment to share the video at a list position that is fixed at construction and passed
 * unchanged on every tap.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

public class FragmentShareClickListener implements View.OnClickListener {
    public final Xiazai_Frag fragment;
    public final int position;

    public FragmentShareClickListener(Xiazai_Frag frag, int pos) {
        this.fragment = frag;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.shareVideo(this.position);
    }
}
