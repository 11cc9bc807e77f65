package com.drasavik.smartvideodownloader.ui;

import com.drasavik.smartvideodownloader.ui.popup.DownloadList_Dialog2;

/**
 * DownloadList_Dialog2's callback for a tab: the dialog casts its downloadCallback to this class
 * and reports added downloads to tabFragment (set by TabFragment.initListeners).
 */
public class TabFragmentDownloadCallback implements DownloadList_Dialog2.DownloadCallback {
    public final TabFragment tabFragment;

    public TabFragmentDownloadCallback(TabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }
}
