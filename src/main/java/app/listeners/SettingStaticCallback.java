package app.listeners;

import com.drasavik.smartvideodownloader.p013ui.Act_Setting;

import o.a.a.b.c;
import o.a.a.b.d;

/**
 * Holds no state, so one shared instance serves every caller; clearCookies failures are only
 * printed.
 */
public final class SettingStaticCallback implements d {
    public static final SettingStaticCallback instance=new SettingStaticCallback();
    @Override
    public final void a(c emitter) {
        try {
        Act_Setting.clearCookies(emitter);
    } catch (Throwable e) {
        e.printStackTrace();
    }
    }
}
