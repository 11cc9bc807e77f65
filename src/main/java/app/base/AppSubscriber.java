/*
 * Acts as an RxJava source of FirstInfo.DataDTO values: each subscription hands its emitter to the
 * app's fetchFirstInfo and leaves all emitting to that call.
 */
package app.base;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.FirstInfo;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class AppSubscriber implements ObservableOnSubscribe<FirstInfo.DataDTO> {
    public final Base_App app;

    public AppSubscriber(Base_App app) {
        super();
        this.app = app;
    }

    @Override
    public final void subscribe(ObservableEmitter<FirstInfo.DataDTO> emitter) {
        // A throwable is printed and then passed to the emitter as its error.
        try {
            // Runs once per subscription, so every subscriber starts its own fetch rather than
            // sharing one.
            this.app.fetchFirstInfo(emitter);
        } catch (Throwable t) {
            t.printStackTrace();
            emitter.onError(t);
        }
    }

}
