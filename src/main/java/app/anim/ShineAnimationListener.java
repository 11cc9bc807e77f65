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
        float value = view.rotationAngle = (Float) valueAnimator.getAnimatedValue();
        Paint paint = view.primaryPaint;
        float halfWidth = view.width / 2;
        // Width is zero when the value equals scale; e.g. width 30, scale 2, value 1
        // gives 1 * 15 = 15.
        paint.setStrokeWidth((view.scale - value) * halfWidth);
        Paint paintSmall = view.innerPaint;
        float thirdWidth = view.width / 3;
        paintSmall.setStrokeWidth((view.scale - view.rotationAngle) * thirdWidth);

        // rect around the center, scaled by the animated value
        RectF rectF = view.outerArcBounds;
        float centerX = view.centerX;
        float centerY = view.centerY;
        // Example: scale 1.5 gives divisor 1.5, so width 30 at value 1 spans 20 each side.
        float divisor = 3.0F - view.scale;
        float halfX = view.width / divisor * view.rotationAngle;
        float halfY = view.height / divisor * view.rotationAngle;
        rectF.set(centerX - halfX, centerY - halfY, centerX + halfX, centerY + halfY);

        // second rect uses the extra distance offset in its divisor
        RectF rectFSmall = view.innerArcBounds;
        // strokeRatio only affects this rect, making it smaller than rectF for the same value.
        float smallDivisor = 3.0F - view.scale + view.strokeRatio;
        float smallHalfX = view.width / smallDivisor * view.rotationAngle;
        float smallHalfY = view.height / smallDivisor * view.rotationAngle;
        rectFSmall.set(centerX - smallHalfX, centerY - smallHalfY, centerX + smallHalfX, centerY + smallHalfY);
        view.invalidate();
    }
}
