/*
 * Two shared helpers for lifecycle binding: a function that turns OutsideLifecycleException into
 * true, and a predicate that passes a Boolean through.
 */
package app.rxlifecycle;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

/** Predicates used in conjunction with binding methods. */
public final class LifecyclePredicates {

  public static final Function<Throwable, Boolean> outsideLifecycle = new Function<Throwable, Boolean>() {
    @Override public Boolean apply(Throwable throwable) {
      if (throwable instanceof OutsideLifecycleException) {
        return true;
      }

      // Any other error is rethrown through ExceptionHelper.wrapOrThrow rather than mapped to a
      // value.
      throw ExceptionHelper.wrapOrThrow(throwable);
    }
  };

  public static final Predicate<Boolean> isTrue = new Predicate<Boolean>() {
    @Override public boolean test(Boolean aBoolean) {
      // Unboxing a null Boolean here throws NullPointerException.
      return aBoolean;
    }
  };
}
