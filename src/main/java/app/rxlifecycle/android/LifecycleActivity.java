package app.rxlifecycle.android;

import android.os.Bundle;

import j.b.c.h;

import app.rxlifecycle.LifecycleTransformer;
import app.rxlifecycle.event.ActivityEvent;
import app.rxlifecycle.event.LifecycleEventFunctions;
import l.f.b.b.l2.f;

/**
 * An activity that publishes its lifecycle events so that streams can be bound to them.
 * <p>
 * This class can be used directly or as an example on how to integrate with an existing base
 * activity class.
 */
public abstract class LifecycleActivity extends h {
    /**
     * Every lifecycle callback below pushes its event into this subject with g.
     */
    public final o.a.a.j.a<ActivityEvent> lifecycleSubject = new o.a.a.j.a<>((ActivityEvent)null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events that begin a phase are emitted after super, so the activity has already entered
        // that state.
        lifecycleSubject.g(ActivityEvent.CREATE);

    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.g(ActivityEvent.START);

    }

    @Override
    public void onResume() {
        super.onResume();

        lifecycleSubject.g(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {

        // Events that end a phase are emitted before super, so bound streams react while the
        // activity is still intact.
        lifecycleSubject.g(ActivityEvent.PAUSE);

        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.g(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.g(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    public final <T> LifecycleTransformer<T> lifecycle() {
        // Ties the subject to activityFunction through f.b.
        return f.b(lifecycleSubject, LifecycleEventFunctions.activityFunction);
    }
}
