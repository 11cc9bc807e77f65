package com.drasavik.smartvideodownloader.net;

import app.mvp.BaseView;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer base for network calls. An error is shown through the view's toast when a view is
 * given.
 */
public class BaseObserver<T> implements Observer<T> {
    public BaseView view;
    public Disposable disposable;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (view != null) {
            view.showToast(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
