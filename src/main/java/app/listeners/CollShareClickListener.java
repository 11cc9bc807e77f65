/*
 * Per-row listener holding the screen and a row index. The clicked view is not read, and the index
 * reaches Act_CollList unchanged, so it must still match the row when tapped.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_CollList;

/**
 * On tap, passes the position fixed at construction to downloadCollItem.
 */
public class CollShareClickListener implements View.OnClickListener {
    public final Act_CollList collList;
    public final int position;
    public CollShareClickListener(Act_CollList collList,int position) {
        this.collList=collList;
        this.position=position;
    }
    @Override
    public final void onClick(View view) {
        this.collList.downloadCollItem(this.position);
    }
}
