/*
 * Observable source that hands deletion of the history entry at a fixed position to the history
 * list, passing the emitter so the list emits the result itself.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class HistoryItemTask implements ObservableOnSubscribe {

    public final Act_HistoryList list;
    public final int position;

    public HistoryItemTask(Act_HistoryList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public final void subscribe(ObservableEmitter emittedResult) {
        try {
            list.deleteHistoryItem(position, emittedResult);
        } catch (Throwable error) {
            error.printStackTrace();
            // tryOnError drops the error instead of reporting it globally when the subscriber is
            // already disposed.
            emittedResult.tryOnError(error);
        }
    }
}
