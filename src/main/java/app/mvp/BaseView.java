/*
 * Screen contract that gives presenters a context, a lifecycle transformer, loading and dialog
 * control, and toasts.
 */
package app.mvp;

import android.content.Context;

import app.rxlifecycle.LifecycleTransformer;

public interface BaseView {

    Context getViewContext();

    <T> LifecycleTransformer<T> getRequestHelper();

    void showLoading();

    void dismissDialog();

    void showToast(String message);
}
