package app.listeners;

import com.drasavik.smartvideodownloader.p013ui.Act_Setting;

import o.a.a.b.c;
import o.a.a.b.d;

/**
 * Runs clearCache with the emitter; any Throwable from it is printed and never rethrown to the
 * caller.
 */
public class SettingResultCallback implements d {
    public final Act_Setting settings;
    public SettingResultCallback(Act_Setting settings) {
        this.settings=settings;
    }
    @Override
    public final void a(c emitter) {
        try {
        this.settings.clearCache(emitter);
    } catch (Throwable e) {
        e.printStackTrace();
    }
    }
}
