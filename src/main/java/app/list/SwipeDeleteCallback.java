/*
 * Lets tabs in the tab list be swiped away to either side; a swipe goes to the host activity's
 * TabManager.removeTab, and drag reordering is refused.
 */
package app.list;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.ui.Act_Main;

public class SwipeDeleteCallback extends ItemTouchHelper.Callback { //ItemTouchHelper 回调
    public TabAdapter tabHost;

    public SwipeDeleteCallback(TabAdapter tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //定义滑动方向：左右滑动 (12 = LEFT | RIGHT)
        return ItemTouchHelper.Callback.makeMovementFlags(0, 12);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Precondition: the adapter's delete listener must be an Act_Main.TabDeleteListener, which
        // gives the activity holding the adapter and tab manager; with no listener the swipe
        // removes nothing.
        TabAdapter.OnTabDeleteListener listener = tabHost.onTabDeleteListener;
        if (listener != null) {
            Act_Main main = ((Act_Main.TabDeleteListener) listener).activity;
            // The count is read before removal; when it was 1 the last tab is gone, removeTab has
            // added a fresh one, and the tab view is shown.
            int count = main.tabAdapter.getItemCount();
            main.tabManager.removeTab(position);
            if (count == 1) {
                main.showTabView();
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
