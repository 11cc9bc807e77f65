/*
 * Abstract Fragment that pushes each of its lifecycle callbacks into a BehaviorSubject, so streams
 * can end at a chosen event through bindUntilEvent, or through lifecycle using
 * LifecycleEventFunctions.fragmentFunction. Setup events are published after the super call, and
 * teardown events before it.
 */
package app.rxlifecycle.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.rxlifecycle.LifecycleTransformer;
import app.rxlifecycle.event.FragmentEvent;
import app.rxlifecycle.event.LifecycleEventFunctions;
import app.rxlifecycle.RxLifecycle;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * A {@link Fragment} that publishes its lifecycle events so that streams can be bound to them.
 */
public abstract class LifecycleFragment extends Fragment {
    /**
     * BehaviorSubject replays the latest event to new subscribers, so a late subscriber still
     * learns the current state.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is published from onViewCreated, once the view exists.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }


    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {

        // Teardown events are published before super runs, so bound streams end before the
        // framework tears the fragment down.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);

        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // View-bound streams stop here before the view is destroyed.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();


    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);

        super.onDetach();
    }

    public final <T> LifecycleTransformer<T> lifecycle() {
        return RxLifecycle.bind(lifecycleSubject, LifecycleEventFunctions.fragmentFunction);
    }

    /**
     * Overridable alias for lifecycle.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return lifecycle();
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
}
