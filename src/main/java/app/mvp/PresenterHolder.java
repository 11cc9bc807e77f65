/*
 * Holds a view of type V both directly and through a weak reference.
 */
package app.mvp;

import java.lang.ref.WeakReference;

public class PresenterHolder<V extends BaseView> {
    public V view;
    public WeakReference<V> viewRef;
}
