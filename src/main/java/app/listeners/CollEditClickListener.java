/*
 * Built per row around that row's index and the Act_CollList screen. The clicked view is not read,
 * so identical listeners on several views all edit the same item.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_CollList;

/**
 * On tap, passes the position fixed at construction to editCollItem.
 */
public class CollEditClickListener implements View.OnClickListener {
    public final Act_CollList collList;
    public final int position;
    public CollEditClickListener(Act_CollList collList,int position) {
        this.collList=collList;
        this.position=position;
    }
    @Override
    public final void onClick(View view) {
        this.collList.editCollItem(this.position);
    }
}
