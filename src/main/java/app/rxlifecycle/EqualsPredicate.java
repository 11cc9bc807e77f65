package app.rxlifecycle;

import io.reactivex.rxjava3.functions.Predicate;

/** Predicate that matches values equal to the given one. */
public final class EqualsPredicate implements Predicate<Object> {
    public final Object value;

    public EqualsPredicate(Object value) {
        this.value = value;
    }

    @Override
    public boolean test(Object e) {
        // Calls equals on the tested value, so a null input throws.
        return e.equals(value);
    }
}
