/*
 * Forwards child-view clicks from a quick-adapter list to Xiazai_Frag, which decides what each
 * child does.
 */
package app.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

public class FragmentItemChildClickListener
implements OnItemChildClickListener {
    public final Xiazai_Frag fragment;

    public FragmentItemChildClickListener(Xiazai_Frag xiazai_Frag) {
        this.fragment = xiazai_Frag;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The adapter is dropped; the fragment receives the clicked child view, so it can tell
        // buttons apart, plus the row position.
        this.fragment.onItemChildClick(view, position);
    }
}
