package app.rxlifecycle;

/**
 * Declares no members; it only implements the interface.
 */
public final class LifecycleNoopTransformer implements o.a.a.e.b {}
