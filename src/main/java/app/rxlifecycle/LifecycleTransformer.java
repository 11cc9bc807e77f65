package app.rxlifecycle;

import javax.annotation.ParametersAreNonnullByDefault;

import o.a.a.b.f;

/** Transformer that binds a stream to the given lifecycle observable. */
@ParametersAreNonnullByDefault
public final class LifecycleTransformer<T> implements f {
    public final o.a.a.b.b<?> observable;

    /**
     * A null observable is rejected here, at construction, instead of failing later when the
     * transformer is applied.
     */
    public LifecycleTransformer(o.a.a.b.b<?> observable) {
        if (observable == null) {
            throw new NullPointerException("observable == null");
        }
        this.observable = observable;
    }

    @Override
    public o.a.a.b.e a(o.a.a.b.b upstream) {
        return upstream.A(observable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Needs an exact class match, and equality depends only on the wrapped observable,
        // consistent with hashCode.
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
