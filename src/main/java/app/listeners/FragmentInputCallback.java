/*
 * Pairs an Xiazai_Frag with a list position for use as an Input_Dialog.SendCallback; both are
 * final, so they are fixed when it is constructed.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Xiazai_Frag;
import com.drasavik.smartvideodownloader.ui.popup.Input_Dialog;

public class FragmentInputCallback implements Input_Dialog.SendCallback {
    public final Xiazai_Frag fragment;
    public final int position;

    public FragmentInputCallback(Xiazai_Frag frag, int pos) {
        this.fragment = frag;
        this.position = pos;
    }
}
