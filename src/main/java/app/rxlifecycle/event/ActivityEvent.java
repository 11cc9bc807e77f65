package app.rxlifecycle.event;

/** Lifecycle events that can happen to an {@link Activity}. */
public enum ActivityEvent {
    /**
     * Listed in the order LifecycleActivity emits these events.
     */
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY,
}
