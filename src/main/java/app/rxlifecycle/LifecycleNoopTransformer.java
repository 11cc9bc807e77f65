package app.rxlifecycle;

import io.reactivex.rxjava3.functions.BiFunction;

/**
 * Declares no members; it only implements the interface.
 * (Its one method is RxLifecycle's combine step: true once the lifecycle reaches the event that
 * ends the binding.)
 */
public final class LifecycleNoopTransformer implements BiFunction<Object, Object, Boolean> {
    @Override
    public Boolean apply(Object bindUntilEvent, Object lifecycleEvent) {
        return lifecycleEvent.equals(bindUntilEvent);
    }
}
