package app.util;

public final class IgnoreErrorConsumer implements o.a.a.e.c {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void a(Object obj) {
        try {
            // Only casts the value. A failure is printed and never rethrown.
            o.a.a.c.c value = (o.a.a.c.c) obj;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
