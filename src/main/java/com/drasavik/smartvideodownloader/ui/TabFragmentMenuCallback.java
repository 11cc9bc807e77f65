package com.drasavik.smartvideodownloader.ui;

import com.drasavik.smartvideodownloader.ui.popup.Menu_Dialog;

/**
 * Menu_Dialog's callback for a tab: the dialog casts its menuCallback to this class and works on
 * the tab through tabFragment (set by TabFragment.initListeners).
 */
public class TabFragmentMenuCallback implements Menu_Dialog.MenuCallback {
    public final TabFragment tabFragment;

    public TabFragmentMenuCallback(TabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }
}
