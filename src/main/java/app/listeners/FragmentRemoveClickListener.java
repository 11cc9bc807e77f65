/*
 * Click handler that asks Xiazai_Frag to delete the row whose position was captured when the
 * listener was created.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

public class FragmentRemoveClickListener
implements View.OnClickListener {
    public final Xiazai_Frag fragment;
    public final int position;

    public FragmentRemoveClickListener(Xiazai_Frag xiazai_Frag, int position) {
        this.fragment = xiazai_Frag;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is fixed at construction, so it refers to the row index at bind time.
        this.fragment.deleteItem(this.position);
    }
}
