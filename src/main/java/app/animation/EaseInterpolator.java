/*
 * Maps animation progress through a fourth-power curve, picking the curve from the easing given at
 * construction.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.util.MediaUtils;

public class EaseInterpolator implements Interpolator {
    public final Easing easing;

    /**
     * Quart-out decelerates; any other easing gets the quart-in curve.
     */
    public EaseInterpolator(Easing easing) {
        this.easing = easing;
    }

    @Override
    public float getInterpolation(float input) {
        if (easing == Easing.QUART_OUT) {
            // If pow returns x to the 4th, input 0.5 gives 1 - 0.0625 = 0.9375 here, against
            // 0.0625 on the quart-in path.
            return 1f - MediaUtils.pow(1f - input, 4.0d);
        }
        return MediaUtils.pow(input, 4.0d);
    }
}
