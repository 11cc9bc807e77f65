package app.anim;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.RectF;

import com.drasavik.smartvideodownloader.view.ShineView;

/**
 * Copies each animated value into the ShineView, recomputes its two strokes and two rects, and
 * asks for a redraw.
 */
public class ShineAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShineView shineView;

    public ShineAnimationListener(ShineView ring) {
        shineView = ring;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        ShineView view = shineView;
        float value = view.animationValue = (Float) valueAnimator.getAnimatedValue();
        Paint paint = view.paint;
        float halfWidth = view.shineWidth / 2;
        // Width is zero when the value equals maxValue; e.g. shineWidth 30, maxValue 2, value 1
        // gives 1 * 15 = 15.
        paint.setStrokeWidth((view.maxValue - value) * halfWidth);
        Paint paintSmall = view.paintSmall;
        float thirdWidth = view.shineWidth / 3;
        paintSmall.setStrokeWidth((view.maxValue - view.animationValue) * thirdWidth);

        // rect around the center, scaled by the animated value
        RectF rectF = view.rectF;
        float centerX = view.centerX;
        float centerY = view.centerY;
        // Example: maxValue 1.5 gives divisor 1.5, so shineWidth 30 at value 1 spans 20 each side.
        float divisor = 3.0F - view.maxValue;
        float halfX = view.shineWidth / divisor * view.animationValue;
        float halfY = view.shineHeight / divisor * view.animationValue;
        rectF.set(centerX - halfX, centerY - halfY, centerX + halfX, centerY + halfY);

        // second rect uses the extra distance offset in its divisor
        RectF rectFSmall = view.rectFSmall;
        // distanceOffset only affects this rect, making it smaller than rectF for the same value.
        float smallDivisor = 3.0F - view.maxValue + view.distanceOffset;
        float smallHalfX = view.shineWidth / smallDivisor * view.animationValue;
        float smallHalfY = view.shineHeight / smallDivisor * view.animationValue;
        rectFSmall.set(centerX - smallHalfX, centerY - smallHalfY, centerX + smallHalfX, centerY + smallHalfY);
        view.invalidate();
    }
}
