/*
 * Base for presenter-backed fragments that drives a fixed call order. onCreateView inflates
 * getLayoutId, binds views with ButterKnife, then calls initPresenter and initViews; onViewCreated
 * links the presenter back to this fragment and calls initListeners and loadData; onDestroyView
 * undoes the link and the binding. The presenter and fragment share state through the presenter's
 * view and viewRef fields, and getRequestHelper ties request streams to the DESTROY_VIEW event.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;

import app.download.core.BaseActivity;
import app.mvp.BaseView;
import app.mvp.PresenterHolder;
import app.rxlifecycle.EqualsPredicate;
import app.rxlifecycle.LifecycleTransformer;
import app.rxlifecycle.android.LifecycleFragment;
import app.rxlifecycle.event.FragmentEvent;
import app.util.MediaUtils;
import io.reactivex.rxjava3.core.Observable;

public abstract class BaseFragment<T extends PresenterHolder> extends LifecycleFragment
        implements BaseView {

    public Unbinder unbinder;

    public T presenter;

    public Context context;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initViews(View view);

    public abstract void initListeners();

    public abstract void loadData();

    /**
     * Set once the view is created, and cleared as soon as the fragment is, or later becomes,
     * visible to the user.
     */
    public boolean needsLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        this.unbinder = ButterKnife.bind(this, contentView);
        this.context = getContext();
        // initPresenter has to assign presenter here, because onViewCreated only links a presenter
        // that already exists.
        this.initPresenter();
        this.initViews(contentView);
        this.needsLoad = true;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The presenter's view and weak reference are cleared before the fragment lets go of it,
        // so the presenter keeps no reference to the destroyed fragment.
        if (!(null == this.presenter)) {
            this.presenter.view = null;
            WeakReference viewRef = this.presenter.viewRef;
            if (viewRef != null) {
                viewRef.clear();
            }
            this.presenter = null;
        }

        // Unbinder.EMPTY has nothing to release, so only a real binding is unbound.
        if (!(null == this.unbinder || this.unbinder == Unbinder.EMPTY)) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.presenter != null) {
            // Also keeps the fragment strongly in view, read back from the new weak reference.
            this.presenter.view = (BaseView) (this.presenter.viewRef = new WeakReference<>(this)).get();
        }
        initListeners();
        loadData();
        // If the fragment is already visible here, the pending flag is cleared at once; otherwise
        // setUserVisibleHint clears it later.
        if (getUserVisibleHint()) {
            needsLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needsLoad && isVisibleToUser) {
            needsLoad = false;
        }
    }

    @Override
    public void showToast(String message) {
        ((BaseActivity) context).getClass();
        MediaUtils.showToast(message);
    }

    @Override
    public Context getViewContext() {
        return requireActivity();
    }

    @Override
    public void showLoading() {
        ((BaseActivity) requireActivity()).getClass();
    }

    @Override
    public void dismissDialog() {
        ((BaseActivity) requireActivity()).getClass();
    }

    @Override
    public <V> LifecycleTransformer<V> getRequestHelper() {
        // Filters the lifecycle subject down to DESTROY_VIEW events and wraps them in a
        // LifecycleTransformer; it throws NullPointerException when that subject is null.
        FragmentEvent event = FragmentEvent.DESTROY_VIEW;
        Observable<FragmentEvent> lifecycle = this.lifecycleSubject;
        if (lifecycle == null) {
            throw new NullPointerException("lifecycle == null");
        }
        Observable<FragmentEvent> untilEvent = lifecycle.filter(new EqualsPredicate(event));
        return new LifecycleTransformer<>(untilEvent);
    }
}
