/*
 * Floating action button that the user can drag inside its parent and that draws two rings of
 * short rotating arcs around itself while an animation runs. The constructor builds the paints and
 * a TimedFloatAnimator, and makes the button its own touch listener. onDraw draws the arcs only
 * while animating is true. On the first such draw it records the measured size and center, resets
 * the animator's listeners, attaches a FabAnimationListener and starts the animator. onTouch turns
 * down, move and up events into a drag clamped to the parent, or into a click when the pointer
 * barely moved.
 */
package com.drasavik.smartvideodownloader.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drasavik.smartvideodownloader.base.Base_App;

import java.util.Random;

import app.util.NetUtils;
import app.anim.FabAnimationListener;
import app.anim.TimedFloatAnimator;
import app.download.core.anim.TimedFloatListener;

public class MovableFloatingActionButton extends FloatingActionButton
        implements View.OnTouchListener {

    /**
     * Shared by every instance because it is static; it holds zeros until a ColorPalette is
     * constructed, which this class's constructor does.
     */
    public static int[] palette = new int[10];

    /**
     * Constructing it overwrites all ten palette slots; the instance itself holds nothing and is
     * dropped.
     */
    public static class ColorPalette {
        public ColorPalette() {
            palette[0] = Color.parseColor("#FFFF99");
            palette[1] = Color.parseColor("#FFCCCC");
            palette[2] = Color.parseColor("#996699");
            palette[3] = Color.parseColor("#FF6666");
            palette[4] = Color.parseColor("#FFFF66");
            palette[5] = Color.parseColor("#F44336");
            palette[6] = Color.parseColor("#666666");
            palette[7] = Color.parseColor("#CCCC00");
            palette[8] = Color.parseColor("#666666");
            palette[9] = Color.parseColor("#999933");
        }
    }

    public int viewWidth;
    public int viewHeight;
    public int maxDots;
    public int primaryColor;
    public int accentColor;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP position to tell
     * a tap from a drag.
     */
    public float touchDownRawX;
    public float touchDownRawY;
    /**
     * View position minus raw pointer position at ACTION_DOWN, added to each raw move position so
     * the button keeps the same grab point under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    public RectF outerArcBounds;
    public RectF innerArcBounds;
    public Paint primaryPaint;
    public Paint whitePaint;
    public Paint innerPaint;

    public Random random;
    /**
     * Set on the first animating draw so the size capture and animator start in onDraw happen once
     * per instance.
     */
    public boolean initialized;
    public float strokeRatio;
    public int centerX;
    public int centerY;

    // Configuration variables
    public int arcCount;
    public float radius;
    public float innerOffset;
    public float scale;
    public boolean animating;
    public long duration;
    public long delay;
    public TimedFloatAnimator animator;
    /**
     * Shifts every arc by (animationProgress - 1) * radius degrees in onDraw, so a value of 1
     * leaves the arcs at their base angles.
     */
    public float animationProgress;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxDots = 10;
        primaryColor = palette[0];
        accentColor = palette[1];
        outerArcBounds = new RectF();
        innerArcBounds = new RectF();
        random = new Random();
        initialized = false;

        strokeRatio = 0.2f;

        setOnTouchListener(this);

        // Fills the shared palette
        new ColorPalette();

        arcCount = 7;
        radius = 20.0f;
        innerOffset = 20.0f;
        scale = 1.5f;
        duration = 1500;
        delay = 200;

        primaryColor = 0;
        accentColor = 0;
        // These later reads happen after the palette has been filled, and they give the paints
        // their colors: palette[6] for the inner ring and palette[5] for the outer one.
        primaryColor = palette[6];
        accentColor = palette[5];

        // Built from the duration, scale and delay assigned just above, so those fields must be
        // set before this line.
        animator = new TimedFloatAnimator(duration, scale, delay);

        // A static setting, so it changes the frame delay for every ValueAnimator in the process,
        // not only this button's.
        ValueAnimator.setFrameDelay(25);

        primaryPaint = new Paint();
        primaryPaint.setColor(accentColor);
        primaryPaint.setStrokeWidth(20);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(20);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);

        innerPaint = new Paint();
        innerPaint.setColor(primaryColor);
        innerPaint.setStrokeWidth(10);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);

        // Attached before the first draw; onDraw's one-time setup later calls removeAllListeners
        // on this same animator before starting it.
        animator.addListener(new TimedFloatListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!animating)
            return;

        // Spaces arcCount arcs evenly: with 7, arc i starts at 360/7 * i + 1 degrees, so about 1,
        // 52.4, 103.9 and so on, each sweeping only 0.1 degree.
        for (int i = 0; i < arcCount; i++) {
            float start = ((360f / arcCount) * i) + 1f;
            float sweep = 0.1f;

            // Draw the rotating arc
            start += (animationProgress - 1f) * radius;
            // Example: with radius 20 and animationProgress 1.5, every start moves by (1.5 - 1) *
            // 20 = 10 degrees.
            canvas.drawArc(outerArcBounds, start, sweep, false, primaryPaint);
        }

        // The inner ring uses the same spacing, shifted back by innerOffset, so inner arc 0 starts
        // at 1 - 20 = -19 degrees before the progress shift.
        for (int i = 0; i < arcCount; i++) {
            float start = ((360f / arcCount) * i) + 1f;
            float sweep = 0.1f;

            // Draw the rotating arc
            start -= innerOffset;
            start += (animationProgress - 1f) * radius;
            canvas.drawArc(innerArcBounds, start, sweep, false, innerPaint);
        }

        // The factor on viewWidth is 0, so both widths come out as 0 here: strokeOffset is (1.5 -
        // 0.2) * 0.
        float strokeWidth = 0f * viewWidth;
        float strokeOffset = (scale - strokeRatio) * strokeWidth;
        primaryPaint.setStrokeWidth(strokeOffset);
        whitePaint.setStrokeWidth(strokeWidth);

        // Stops here on every draw after the first animating one, and whenever animator is null.
        if (animator == null || initialized)
            return;
        initialized = true;

        // The measured size is read here, once layout has sized the button, rather than in the
        // constructor.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // Clears the listeners and any run in progress, so the animator starts with only the
        // update listener added below.
        animator.removeAllListeners();
        animator.cancel();

        animator.addUpdateListener(
                new FabAnimationListener(
                        this));

        animator.start();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // When NetUtils.getBoolean returns true for key "YINDAO_2", with true passed as its last
        // argument, dragging is off and each event goes to the button's normal touch handling.
        if (NetUtils.getBoolean(Base_App.getInstance(), "YINDAO_2", true)) {
            return super.onTouchEvent(motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture, so the later MOVE and UP events reach this
                // listener.
                touchDownRawX = motionEvent.getRawX();
                touchDownRawY = motionEvent.getRawY();
                touchOffsetX = view.getX() - touchDownRawX;
                touchOffsetY = view.getY() - touchDownRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                View viewParent = (View) view.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();
                // Adding the stored offset turns the raw position into the view's own x: view x
                // 100 and raw x 150 at down give offset -50, and a move to raw 300 puts the view
                // at 250.
                float newX = motionEvent.getRawX() + touchOffsetX;
                newX = Math.max(0f, newX);
                // Clamps x to 0..parentWidth - viewWidth so the whole button stays inside the
                // parent; a parent 1080 wide and a button 168 wide allow x up to 912.
                newX = Math.min(parentWidth - viewWidth, newX);
                float newY = motionEvent.getRawY() + touchOffsetY;
                newY = Math.max(0f, newY);
                newY = Math.min(parentHeight - viewHeight, newY);
                // A zero-length view animation applies the new position at once.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                return true;
            case MotionEvent.ACTION_UP:
                float offsetX = motionEvent.getRawX();
                float offsetY = motionEvent.getRawY();
                float diffOffsetX = offsetX - touchDownRawX;
                float diffOffsetY = offsetY - touchDownRawY;
                // A move of 10 px or more on either axis counts as a drag and is consumed; dx 6
                // with dy 8 goes on to performClick, while dx 12 does not.
                if (Math.abs(diffOffsetX) >= 10 || Math.abs(diffOffsetY) >= 10)
                    return true;
                else
                    return performClick();
            default:
                // Cancel and any other action go to the standard touch handling.
                return super.onTouchEvent(motionEvent);
        }
    }
}
