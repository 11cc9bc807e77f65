/*
 * Forwards whole-row clicks from a quick-adapter list to Xiazai_Frag's download-item handler.
 */
package app.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

public class FragmentItemClickListener
implements OnItemClickListener {
    public final Xiazai_Frag fragment;

    public FragmentItemClickListener(Xiazai_Frag xiazai_Frag) {
        this.fragment = xiazai_Frag;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Unlike the child-click listener, this one passes the adapter and position and drops the
        // clicked view.
        this.fragment.onDownloadItemClick(adapter, position);
    }
}
