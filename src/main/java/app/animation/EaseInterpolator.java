package app.animation;

import android.view.animation.Interpolator;

import app.util.MediaUtils;

public class EaseInterpolator implements Interpolator {
    /**
     * The easing argument is not stored; every instance uses the same curve.
     */
    public EaseInterpolator(Easing easing) {
    }

    @Override
    public float getInterpolation(float input) {
        return MediaUtils.pow(input, 4.0d);
    }
}
