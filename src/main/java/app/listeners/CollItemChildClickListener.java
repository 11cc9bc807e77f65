package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.p013ui.Act_CollList;

import l.c.a.a.a.b;
import l.c.a.a.a.d.a;

/**
 * Child-view clicks in the bookmark list open the item menu anchored on the tapped view.
 */
public class CollItemChildClickListener implements a {
    public final Act_CollList collList;
    public CollItemChildClickListener(Act_CollList collList) {
        this.collList=collList;
    }
    @Override
    public final void a(b baseQuickAdapter, View view, int i) {
        this.collList.showItemMenu(view,i);
    }
}
