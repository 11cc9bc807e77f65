/*
 * Base RxJava observer that is also its own Disposable: onSubscribe stores the upstream
 * subscription once, dispose cancels it together with a composite of extra subscriptions, and a
 * BaseView, when present, gets loading, dismiss and toast calls around the stream. isAttached
 * decides whether the loading UI is shown.
 */
package app.base;

import java.util.concurrent.atomic.AtomicReference;

import app.mvp.BaseView;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.ListCompositeDisposable;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

/**
 * Observer base of the app's callbacks. onNext hands the value to onResult, which hands it on to
 * onSuccess; a subclass overrides whichever of the three it needs.
 */
public class RxPresenter<T> implements Observer<Object>, Disposable {

    /**
     * Holds the upstream Disposable; it becomes DisposableHelper.DISPOSED once disposed, which
     * isDisposed checks.
     */
    public final AtomicReference<Disposable> disposable = new AtomicReference<>();

    public final ListCompositeDisposable compositeDisposable = new ListCompositeDisposable();

    /**
     * Only when true are showLoading and dismissDialog sent to the view; error toasts do not
     * depend on it.
     */
    public boolean isAttached = false;

    public BaseView view;

    public RxPresenter(BaseView view) {
        super();
        this.view = view;
    }

    public RxPresenter(BaseView view, boolean attached) {
        super();
        this.view = view;
        this.isAttached = attached;
    }

    @Override
    public void onNext(Object value) {
        onResult(value);
    }

    @SuppressWarnings("unchecked")
    public void onResult(Object value) {
        onSuccess((T) value);
    }

    public void onSuccess(T value) {
    }

    @Override
    public void onComplete() {
        BaseView view = this.view;
        if ((null != view) && this.isAttached) {
            view.dismissDialog();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // setOnce accepts only the first subscription; a second one is disposed and reported by
        // RxJava instead of replacing it, and shows no loading.
        if (EndConsumerHelper.setOnce(this.disposable, disposable, getClass())) {
            BaseView view = this.view;
            if ((null != view) && this.isAttached) {
                view.showLoading();
            }
        }
    }

    @Override
    public final void dispose() {
        // The composite is disposed only by the call that actually disposes the upstream, so
        // repeated dispose calls do nothing more.
        if (DisposableHelper.dispose(this.disposable)) {
            this.compositeDisposable.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposable.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onError(Throwable t) {
        BaseView view = this.view;
        if ((null != view) && this.isAttached) {
            view.dismissDialog();
        }

        // The message is shown whenever a view exists, attached or not.
        if (view != null) {
            view.showToast(t.getMessage());
        }
    }

}
