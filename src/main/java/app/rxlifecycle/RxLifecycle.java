package app.rxlifecycle;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * Binds streams to a lifecycle.
 */
public final class RxLifecycle {

    private RxLifecycle() {
    }

    /** Completes the bound stream when the lifecycle emits event. */
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, R event) {
        return new LifecycleTransformer<>(lifecycle.filter(new EqualsPredicate(event)));
    }

    /**
     * Completes the bound stream at the event that corresponds to the lifecycle's event at
     * subscription time (e.g. CREATE ends at DESTROY).
     */
    public static <T, R> LifecycleTransformer<T> bind(Observable<R> lifecycle, Function<R, R> correspondingEvents) {
        Observable<R> shared = lifecycle.share();
        Observable<Boolean> ends = Observable.combineLatest(
                shared.take(1).map(correspondingEvents),
                shared.skip(1),
                new LifecycleEndCheck())
                .onErrorReturn(LifecyclePredicates.outsideLifecycle)
                .filter(LifecyclePredicates.isTrue);
        return new LifecycleTransformer<>(ends);
    }
}
