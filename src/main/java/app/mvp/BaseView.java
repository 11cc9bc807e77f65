package app.mvp;

import android.content.Context;

/**
 * What a view offers presenters: context, request helper, loading, dialog and toast.
 */
public interface BaseView {

    Context getContext2();

    <T> l.n.a.b<T> getRequestHelper();

    void showLoading();

    void dismissDialog();

    void showToast(String message);
}
