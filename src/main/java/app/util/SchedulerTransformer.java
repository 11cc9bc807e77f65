package app.util;

import o.a.a.b.h;

public final class SchedulerTransformer implements o.a.a.b.f {
    public static final SchedulerTransformer INSTANCE = new SchedulerTransformer();

    @Override
    public final o.a.a.b.e a(o.a.a.b.b upstream) {
        // The upstream passes twice through ioScheduler, with IgnoreErrorConsumer attached in
        // between, before a final step onto mainScheduler.
        h ioScheduler = o.a.a.i.a.b;
        o.a.a.b.b subscribed = upstream.z(ioScheduler);
        int bufferSize = o.a.a.b.a.a;
        o.a.a.b.b observed = subscribed.v(ioScheduler, false, bufferSize)
                .m(IgnoreErrorConsumer.INSTANCE, o.a.a.f.b.a.c);
        // A missing main scheduler throws NullPointerException rather than returning an unswitched
        // stream.
        h mainScheduler = o.a.a.a.a.b.a_4;
        if (mainScheduler != null) {
            return observed.v(mainScheduler, false, bufferSize);
        }
        throw new NullPointerException("scheduler == null");
    }
}
