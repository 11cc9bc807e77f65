package app.listeners;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drasavik.smartvideodownloader.p013ui.TabFragment;

/**
 * Passes a remaining-time value derived from the refresh layout's C0 to its l method.
 */
public class TabRefreshRunnable implements Runnable {
    public final TabFragment fragment;
    public TabRefreshRunnable(TabFragment tabFragment) {
        this.fragment=tabFragment;
    }
    @Override
    public final void run() {
        SmartRefreshLayout smartRefreshLayout = this.fragment.refreshHolder.refreshLayout;
        // 300 minus the milliseconds elapsed since C0, clamped to 0..300 and shifted into the
        // upper 16 bits.
        int offset = 300;
        long currentTime = System.currentTimeMillis() - smartRefreshLayout.C0;
        int delay = offset - ((int) currentTime);
        // E.g. 120 ms elapsed gives 180, passed as 180 << 16 = 11796480; 500 ms elapsed clamps to
        // 0.
        smartRefreshLayout.l(Math.min(Math.max(0, delay), offset) << 16,true,false);
    }
}
