package app.anim;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.RectF;

import com.drasavik.smartvideodownloader.view.MovableFloatingActionButton;

/**
 * Per-frame listener that stores the animated value on the button, derives both stroke widths and
 * shine rects from it, then redraws.
 */
public class FabAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final MovableFloatingActionButton button;

    public FabAnimationListener(MovableFloatingActionButton ring) {
        button = ring;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        MovableFloatingActionButton view = button;
        float value = view.animationProgress = (Float) valueAnimator.getAnimatedValue();
        Paint paint = view.primaryPaint;
        float halfWidth = view.viewWidth / 2;
        // Stroke narrows as the value nears scale and is zero at it; e.g. scale 1.5, value
        // 1.0, viewWidth 20 gives 0.5 * 10 = 5.
        paint.setStrokeWidth((view.scale - value) * halfWidth);
        Paint paintSmall = view.innerPaint;
        float thirdWidth = view.viewWidth / 3;
        paintSmall.setStrokeWidth((view.scale - view.animationProgress) * thirdWidth);

        // rect around the center, scaled by the animated value
        RectF rectF = view.outerArcBounds;
        float centerX = view.centerX;
        float centerY = view.centerY;
        // scale must stay away from 3, where this divisor reaches zero.
        float divisor = 3.0F - view.scale;
        float halfX = view.viewWidth / divisor * view.animationProgress;
        float halfY = view.viewHeight / divisor * view.animationProgress;
        rectF.set(centerX - halfX, centerY - halfY, centerX + halfX, centerY + halfY);

        // second rect uses the extra distance offset in its divisor
        RectF rectFSmall = view.innerArcBounds;
        // A positive strokeRatio enlarges the divisor, so the small rect stays inside the main
        // one.
        float smallDivisor = 3.0F - view.scale + view.strokeRatio;
        float smallHalfX = view.viewWidth / smallDivisor * view.animationProgress;
        float smallHalfY = view.viewHeight / smallDivisor * view.animationProgress;
        rectFSmall.set(centerX - smallHalfX, centerY - smallHalfY, centerX + smallHalfX, centerY + smallHalfY);
        // All fields are set before invalidate so the next draw reads one consistent frame.
        view.invalidate();
    }
}
