package app.rxlifecycle.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.rxlifecycle.LifecycleTransformer;
import app.rxlifecycle.event.FragmentEvent;
import app.rxlifecycle.event.LifecycleEventFunctions;
import l.f.b.b.l2.f;

/**
 * A {@link Fragment} that publishes its lifecycle events so that streams can be bound to them.
 */
public abstract class LifecycleFragment extends Fragment {
    /**
     * Every fragment callback below pushes its matching event into this subject.
     */
    public final o.a.a.j.a<FragmentEvent> lifecycleSubject = new o.a.a.j.a<>((FragmentEvent)null);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // ATTACH is emitted from the Activity overload of onAttach.
        lifecycleSubject.g(FragmentEvent.ATTACH);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.g(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted from onViewCreated, so the view already exists when subscribers
        // see it.
        lifecycleSubject.g(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.g(FragmentEvent.START);
    }


    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.g(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {

        // Teardown events go out before super, matching the activity, so bound streams react
        // before the fragment tears down.
        lifecycleSubject.g(FragmentEvent.PAUSE);

        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.g(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.g(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.g(FragmentEvent.DESTROY);
        super.onDestroy();


    }

    @Override
    public void onDetach() {
        // DETACH is the last event emitted, before super.onDetach.
        lifecycleSubject.g(FragmentEvent.DETACH);

        super.onDetach();
    }

    public final <T> LifecycleTransformer<T> lifecycle() {
        // Same binding as the activity, but through fragmentFunction.
        return f.b(lifecycleSubject, LifecycleEventFunctions.fragmentFunction);
    }
}
