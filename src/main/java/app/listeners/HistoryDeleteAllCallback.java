package app.listeners;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.p013ui.Act_Setting;

import o.a.a.b.c;
import o.a.a.b.d;

/**
 * Stateless, so one shared instance serves every caller.
 */
public final class HistoryDeleteAllCallback implements d {
    public static final HistoryDeleteAllCallback instance=new HistoryDeleteAllCallback();
    @Override
    public final void a(c emitter) {
        try {
        int i = Act_Setting.DEFAULT_FLAG;
        // The emitter is cast to a concrete type, so any other emitter throws ClassCastException.
        // e and b are reached only if deleteAll returns normally.
        Base_App.getInstance().getDaoSession().getHistoryEneityDao().deleteAll();
        ((o.a.a.f.e.a.e.a)emitter).e("success");
        ((o.a.a.f.e.a.e.a)emitter).b();
    } catch (Throwable e) {
        // Any failure, including the cast, is printed and not passed to the emitter.
        e.printStackTrace();
    }
    }
}
