package app.list;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.p013ui.Act_Main;
import com.drasavik.smartvideodownloader.p013ui.Act_Main$TabDeleteListener;

public class SwipeDeleteCallback extends j.s.c.k_2.d { //ItemTouchHelper 回调
    public TabAdapter tabHost;

    public SwipeDeleteCallback(TabAdapter tabHost) {
        this.tabHost = tabHost;
    }

    /**
     * Drag flags are 0 and swipe flags are 12, so rows can be swiped away but never dragged.
     */
    @Override
    public int f(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
        //定义滑动方向：左右滑动 (12 = LEFT | RIGHT)
        return j.s.c.k_2.d.k(0, 12);
    }

    @Override
    public boolean n(RecyclerView recyclerView, RecyclerView.b0 viewHolder, RecyclerView.b0 target) {
        // Moves are always refused, so rows keep their order.
        return false;
    }

    @Override
    public void q(RecyclerView.b0 viewHolder, int direction) {
        TabAdapter tabHost = this.tabHost;
        int position = viewHolder.getAdapterPosition();
        TabAdapter.OnTabDeleteListener listener = tabHost.onTabDeleteListener;
        if (listener != null) {
            // The listener must be an Act_Main$TabDeleteListener, or this cast throws.
            Act_Main main = ((Act_Main$TabDeleteListener) listener).this$0;
            // Count is read before removeTab, so a value of 1 means the tab just removed was the
            // only one.
            int count = main.tabAdapter.a();
            main.tabManager.removeTab(position);
            if (count == 1) {
                main.onLastTabDeleted();
            }
        }
    }

    @Override
    public void l(Canvas c, RecyclerView recyclerView, RecyclerView.b0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.l(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
