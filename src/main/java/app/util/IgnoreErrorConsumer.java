/*
 * Subscribe hook that casts the value it receives to Disposable and discards it; a value of any
 * other type throws ClassCastException, which is caught and only printed.
 */
package app.util;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Object> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object disposable) {
        try {
            Disposable value = (Disposable) disposable;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
