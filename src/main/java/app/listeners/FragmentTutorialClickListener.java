/*
 * Holds one Xiazai_Frag and no position, so every view it is set on calls the same openTutorial.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;

public class FragmentTutorialClickListener
implements View.OnClickListener {
    public final Xiazai_Frag fragment;

    public FragmentTutorialClickListener(Xiazai_Frag xiazai_Frag) {
        this.fragment = xiazai_Frag;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openTutorial();
    }
}
