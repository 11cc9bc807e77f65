package app.rxlifecycle;

/** Predicates used in conjunction with binding methods. */
public final class LifecyclePredicates {

  /**
   * Only OutsideLifecycleException maps to true; any other error is rethrown rather than
   * swallowed.
   */
  public static final o.a.a.e.d<Throwable, Boolean> outsideLifecycle = new o.a.a.e.d<Throwable, Boolean>() {
    @Override public Boolean apply(Throwable throwable) {
      if (throwable instanceof OutsideLifecycleException) {
        return true;
      }

      throw o.a.a.f.h.e.c(throwable);
    }
  };

  /**
   * Passes the boolean through unchanged, so only true values match.
   */
  public static final o.a.a.e.e<Boolean> isTrue = new o.a.a.e.e<Boolean>() {
    @Override public boolean a(Boolean aBoolean) {
      return aBoolean;
    }
  };
}
