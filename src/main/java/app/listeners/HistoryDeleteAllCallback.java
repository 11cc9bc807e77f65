package app.listeners;

import com.drasavik.smartvideodownloader.base.Base_App;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Stateless, so one shared instance serves every caller.
 */
public final class HistoryDeleteAllCallback implements ObservableOnSubscribe {
    public static final HistoryDeleteAllCallback instance=new HistoryDeleteAllCallback();
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        try {
        // onNext and onComplete are reached only if deleteAll returns normally.
        Base_App.getInstance().getDaoSession().getHistoryEneityDao().deleteAll();
        emitter.onNext("success");
        emitter.onComplete();
    } catch (Throwable e) {
        // Any failure is printed and passed to the emitter.
        e.printStackTrace();
        emitter.tryOnError(e);
    }
    }
}
