/*
 * Shared, stateless RxJava source. Each subscription passes its emitter to the static
 * Act_Setting.clearCookies, and a throwable from that call is printed rather than sent on.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_Setting;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class ClearCookiesTask implements ObservableOnSubscribe {
    public static final ClearCookiesTask instance=new ClearCookiesTask();
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        try {
        Act_Setting.clearCookies(emitter);
    } catch (Throwable e) {
        e.printStackTrace();
    }
    }
}
