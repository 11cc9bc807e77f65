package app.base;

import java.util.concurrent.atomic.AtomicReference;

import app.mvp.BaseView;
import l.h.a.c1;

import o.a.a.b.g;

public class RxPresenter<T> implements g, o.a.a.c.c {

    public final AtomicReference<o.a.a.c.c> disposable = new AtomicReference<>();

    public final o.a.a.f.a.c compositeDisposable = new o.a.a.f.a.c();

    /**
     * False by default, so loading and dismiss calls are skipped unless the two-argument
     * constructor passes true.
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
    public void b() {
        BaseView view = this.view;
        if ((null != view) && this.isAttached) {
            view.dismissDialog();
        }
    }

    @Override
    public final void c(o.a.a.c.c disposable) {
        // showLoading runs only when this check passes.
        if (c1.U(this.disposable, disposable, getClass())) {
            BaseView view = this.view;
            if ((null != view) && this.isAttached) {
                view.showLoading();
            }
        }
    }

    @Override
    public final void d() {
        if (o.a.a.f.a.a.a(this.disposable)) {
            this.compositeDisposable.d();
        }
    }

    @Override
    public void f(Throwable t) {
        BaseView view = this.view;
        if ((null != view) && this.isAttached) {
            view.dismissDialog();
        }

        // The toast needs only a non-null view, not isAttached; the message may be null.
        if (view != null) {
            view.showToast(t.getMessage());
        }
    }

}
