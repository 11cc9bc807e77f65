/*
 * One instance is made per list row with that row's index. The tapped view itself is ignored, and
 * only the index reaches Act_CollList.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_CollList;

/**
 * On tap, passes the position fixed at construction to copyItemUrl.
 */
public class CollCopyLinkClickListener implements View.OnClickListener {
    public final Act_CollList collList;
    public final int position;
    public CollCopyLinkClickListener(Act_CollList collList,int position) {
        this.collList=collList;
        this.position=position;
    }
    @Override
    public final void onClick(View view) {
        this.collList.copyItemUrl(this.position);
    }
}
