/*
 * Wraps a lifecycle observable and, when applied to a stream, completes that stream at the first
 * item the lifecycle observable emits. Equality and hash code follow the wrapped observable, so
 * two transformers over the same observable compare equal.
 */
package app.rxlifecycle;

import javax.annotation.ParametersAreNonnullByDefault;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

/** Transformer that binds a stream to the given lifecycle observable. */
@ParametersAreNonnullByDefault
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
    public final Observable<?> observable;

    public LifecycleTransformer(Observable<?> observable) {
        if (observable == null) {
            throw new NullPointerException("observable == null");
        }
        this.observable = observable;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // takeUntil completes the upstream at the first emission of observable and passes an error
        // from it downstream.
        return upstream.takeUntil(observable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match rather than instanceof.
        if (o == null || LifecycleTransformer.class != o.getClass()) {
            return false;
        }

        LifecycleTransformer that = (LifecycleTransformer) o;
        return observable.equals(that.observable);
    }

    @Override
    public int hashCode() {
        return observable.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{" + "observable=" + observable + '}';
    }
}
