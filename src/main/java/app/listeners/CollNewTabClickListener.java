/*
 * Click handler for one entry in Act_CollList that opens it in a new tab, marking the request on
 * Act_Main before the list sends the entry's URL and closes.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_CollList;
import com.drasavik.smartvideodownloader.ui.Act_Main;

public class CollNewTabClickListener
implements View.OnClickListener {
    public final Act_CollList collList;
    public final int position;

    public CollNewTabClickListener(Act_CollList act_CollList, int position) {
        this.collList = act_CollList;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Set before the call so that Act_Main sees the flag when it receives the URL that the
        // next line sends.
        Act_Main.pendingFlag = true;
        this.collList.sendUrlAndCloseFlagged(this.position);
    }
}
