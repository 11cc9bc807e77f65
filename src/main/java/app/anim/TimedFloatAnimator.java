package app.anim;

import android.animation.ValueAnimator;

import app.animation.EaseInterpolator;
import app.animation.Easing;

/**
 * Float animator from 1 to scale, configured once here with duration, start delay and quart-out
 * easing.
 */
public class TimedFloatAnimator extends ValueAnimator {

    public TimedFloatAnimator(long duration, float scale, long startDelay) {

        // animate from 1 to the provided value
        setFloatValues(1f, scale);

        // animation duration
        setDuration(duration);

        // delay before animation starts
        setStartDelay(startDelay);

        // animation interpolator
        setInterpolator(new EaseInterpolator(Easing.QUART_OUT));
    }
}
