/*
 * Observable source that deletes the collection entity at a fixed adapter position through the
 * app's DAO session, then emits "success" and completes.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.ui.Act_CollList;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class DeleteCollItemTask implements ObservableOnSubscribe {

    public final Act_CollList list;
    public final int position;

    public DeleteCollItemTask(Act_CollList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public final void subscribe(ObservableEmitter emittedResult) {
        try {
            // The entity is looked up at subscribe time, so a list that changed since construction
            // deletes whatever now sits at the position. An out-of-range index ends in the catch.
            Base_App.getInstance().getDaoSession().getCollEntityDao().delete(this.list.adapter.getData().get(this.position));
            emittedResult.onNext("success");
            emittedResult.onComplete();
        } catch (Throwable error) {
            error.printStackTrace();
            // The failure reaches the subscriber as an error instead.
            emittedResult.tryOnError(error);
        }
    }
}
