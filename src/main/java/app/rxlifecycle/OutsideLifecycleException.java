/*
 * Illegal-state error that LifecyclePredicates.outsideLifecycle maps to true instead of
 * rethrowing.
 */
package app.rxlifecycle;

import javax.annotation.Nullable;

public class OutsideLifecycleException extends IllegalStateException {
    public OutsideLifecycleException(@Nullable String detailMessage) {
        super(detailMessage);
    }
}
