package app.rxlifecycle;

/** Predicate that matches values equal to the given one. */
public final class EqualsPredicate implements o.a.a.e.e {
    public final Object value;

    public EqualsPredicate(Object value) {
        this.value = value;
    }

    @Override
    public boolean a(Object e) {
        // Calls equals on the tested value, so a null input throws.
        return e.equals(value);
    }
}
