package app.rxlifecycle.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.rxlifecycle.LifecycleTransformer;
import app.rxlifecycle.event.ActivityEvent;
import app.rxlifecycle.event.LifecycleEventFunctions;
import app.rxlifecycle.RxLifecycle;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * An activity that publishes its lifecycle events so that streams can be bound to them.
 * <p>
 * This class can be used directly or as an example on how to integrate with an existing base
 * activity class.
 */
public abstract class LifecycleActivity extends AppCompatActivity {
    /**
     * Every lifecycle callback below pushes its event into this subject.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events that begin a phase are emitted after super, so the activity has already entered
        // that state.
        lifecycleSubject.onNext(ActivityEvent.CREATE);

    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);

    }

    @Override
    public void onResume() {
        super.onResume();

        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {

        // Events that end a phase are emitted before super, so bound streams react while the
        // activity is still intact.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);

        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    public final <T> LifecycleTransformer<T> lifecycle() {
        return RxLifecycle.bind(lifecycleSubject, LifecycleEventFunctions.activityFunction);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return lifecycle();
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
}
