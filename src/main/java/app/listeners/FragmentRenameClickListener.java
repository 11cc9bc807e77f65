/*
 * Opens the fragment's rename dialog for one list row, using the position captured when the
 * listener was created rather than the position at click time.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

public class FragmentRenameClickListener implements View.OnClickListener {
    public final Xiazai_Frag fragment;
    public final int position;

    public FragmentRenameClickListener(Xiazai_Frag frag, int pos) {
        this.fragment = frag;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showRenameDialog(this.position);
    }
}
