package app.rxlifecycle;

import io.reactivex.rxjava3.functions.BiFunction;

/**
 * RxLifecycle's combine step: true once the lifecycle reaches the event that ends the binding.
 */
public final class LifecycleEndCheck implements BiFunction<Object, Object, Boolean> {
    @Override
    public Boolean apply(Object bindUntilEvent, Object lifecycleEvent) {
        return lifecycleEvent.equals(bindUntilEvent);
    }
}
