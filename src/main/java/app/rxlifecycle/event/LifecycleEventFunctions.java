/*
 * Maps the last lifecycle event seen when a stream is bound to the event that should end it, with
 * one function for activity events and one for fragment events. RxLifecycle.bind applies such a
 * function to the first event of the shared lifecycle. Binding after the final event (DESTROY for
 * activities, DETACH for fragments) throws OutsideLifecycleException, which bind passes to its
 * onErrorReturn handler.
 */
package app.rxlifecycle.event;

import app.rxlifecycle.OutsideLifecycleException;
import io.reactivex.rxjava3.functions.Function;

/** For each lifecycle event, the event at which a stream bound at that time ends. */
public class LifecycleEventFunctions {

    public static final Function<ActivityEvent, ActivityEvent> activityFunction = new Function<ActivityEvent, ActivityEvent>() {
        @Override
        public ActivityEvent apply(ActivityEvent lastEvent) throws OutsideLifecycleException {
            // PAUSE and STOP have no opening pair of their own, so each maps to the next closing
            // event: a stream bound while paused ends at STOP, and one bound while stopped ends at
            // DESTROY.
            switch (lastEvent) {
                case CREATE:
                    return ActivityEvent.DESTROY;
                case START:
                    return ActivityEvent.STOP;
                case RESUME:
                    return ActivityEvent.PAUSE;
                case PAUSE:
                    return ActivityEvent.STOP;
                case STOP:
                    return ActivityEvent.DESTROY;
                case DESTROY:
                    throw new OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.");
                default:
                    // Reached only for a constant not listed above, so a constant added to
                    // ActivityEvent without a case here makes binding at that event throw.
                    throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
            }
        }
    };

    public static final Function<FragmentEvent, FragmentEvent> fragmentFunction = new Function<FragmentEvent, FragmentEvent>() {
        @Override
        public FragmentEvent apply(FragmentEvent lastEvent) throws OutsideLifecycleException {
            // Fragment events nest, with ATTACH/DETACH around CREATE/DESTROY around
            // CREATE_VIEW/DESTROY_VIEW, so a stream bound after a closing event ends at the next
            // wider closing event: bound at STOP it ends at DESTROY_VIEW, and bound at
            // DESTROY_VIEW it ends at DESTROY.
            switch (lastEvent) {
                case ATTACH:
                    return FragmentEvent.DETACH;
                case CREATE:
                    return FragmentEvent.DESTROY;
                case CREATE_VIEW:
                    return FragmentEvent.DESTROY_VIEW;
                case START:
                    return FragmentEvent.STOP;
                case RESUME:
                    return FragmentEvent.PAUSE;
                case PAUSE:
                    return FragmentEvent.STOP;
                case STOP:
                    return FragmentEvent.DESTROY_VIEW;
                case DESTROY_VIEW:
                    return FragmentEvent.DESTROY;
                case DESTROY:
                    return FragmentEvent.DETACH;
                case DETACH:
                    throw new OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.");
                default:
                    throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
            }
        }
    };
}
