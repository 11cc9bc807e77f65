/*
 * Fragment lifecycle events in callback order, published by LifecycleFragment.
 */
package app.rxlifecycle.event;

public enum FragmentEvent {
    ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH,
}
