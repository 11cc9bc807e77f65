/*
 * Wraps the settings activity's cache clearing as an RxJava source. Each subscription hands its
 * emitter to clearCache, and any throwable from that call is only printed.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_Setting;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class ClearCacheTask implements ObservableOnSubscribe {
    public final Act_Setting settings;
    public ClearCacheTask(Act_Setting settings) {
        this.settings=settings;
    }
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        try {
        this.settings.clearCache(emitter);
    } catch (Throwable e) {
        e.printStackTrace();
    }
    }
}
