/*
 * Shared transformer that subscribes the upstream on the io scheduler, passes items through an io
 * observeOn with a no-op subscribe hook, and finally delivers them on the Android main thread.
 * Errors are not delayed at either observeOn, since delayError is false in both calls.
 */
package app.util;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class SchedulerTransformer implements ObservableTransformer<Object, Object> {
    public static final SchedulerTransformer INSTANCE = new SchedulerTransformer();

    @Override
    public final ObservableSource<Object> apply(Observable<Object> upstream) {
        Scheduler ioScheduler = Schedulers.io();
        Observable<Object> subscribed = upstream.subscribeOn(ioScheduler);
        // RxJava's default buffer size, used as the queue capacity for both observeOn steps.
        int bufferSize = Flowable.bufferSize();
        Observable<Object> observed = subscribed.observeOn(ioScheduler, false, bufferSize)
                .doOnLifecycle(IgnoreErrorConsumer.INSTANCE, Functions.EMPTY_ACTION);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        if (mainScheduler != null) {
            return observed.observeOn(mainScheduler, false, bufferSize);
        }
        throw new NullPointerException("scheduler == null");
    }
}
