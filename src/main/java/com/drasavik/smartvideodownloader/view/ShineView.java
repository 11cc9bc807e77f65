/*
 * View that draws two rings of short arcs, each ring turned by the rotationAngle field. The outer
 * ring is painted in palette[1] and the inner ring in palette[0]. The constructor builds the
 * paints and a TimedFloatAnimator, and gives the animator a ShineAnimationListener wrapping this
 * view. onDraw reads rotationAngle on every draw and needs no one-time setup; nothing in this
 * class starts the animator.
 */
package com.drasavik.smartvideodownloader.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import app.download.core.anim.ShineAnimationListener;
import app.anim.TimedFloatAnimator;

public class ShineView extends View {

    /**
     * ColorPalette fills only slots 0 and 1; the other eight stay 0.
     */
    public static int[] palette = new int[10];

    public static class ColorPalette {
        public ColorPalette() {
            palette[0] = Color.parseColor("#1ea8f7");
            palette[1] = Color.parseColor("#90d3f9");
        }
    }

    public int width;
    public int height;
    public int maxDots;
    public int primaryColor;
    public int accentColor;

    public RectF outerArcBounds;
    public RectF innerArcBounds;
    public Paint primaryPaint;
    public Paint whitePaint;
    public Paint innerPaint;

    public Random random;
    public float strokeRatio;
    public int centerX;
    public int centerY;

    // Configuration variables
    public int arcCount;
    public float radius;
    public float innerOffset;
    public float scale;
    public long duration;
    public long delay;
    public TimedFloatAnimator animator;
    /**
     * Read by onDraw, where each arc starts (rotationAngle - 1) * radius degrees from its base
     * angle; this class only reads it.
     */
    public float rotationAngle;

    public ShineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxDots = 10;
        primaryColor = palette[0];
        accentColor = palette[1];
        outerArcBounds = new RectF();
        innerArcBounds = new RectF();
        random = new Random();

        strokeRatio = 0.2f;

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
        // primaryPaint takes accentColor (palette[1]) and draws the outer ring, while innerPaint
        // takes primaryColor (palette[0]) and draws the inner ring.
        primaryColor = palette[0];
        accentColor = palette[1];

        animator = new TimedFloatAnimator(duration, scale, delay);

        // Static, so it sets the frame delay for all ValueAnimators in the process.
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

        animator.addListener(new ShineAnimationListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Seven arcs about 51.4 degrees apart, the first at 1 degree; with rotationAngle 2 and
        // radius 20, each start shifts by (2 - 1) * 20 = 20 degrees.
        for (int i = 0; i < arcCount; i++) {
            float start = ((360f / arcCount) * i) + 1f;
            float sweep = 0.1f;

            // Draw the rotating arc
            start += (rotationAngle - 1f) * radius;
            canvas.drawArc(outerArcBounds, start, sweep, false, primaryPaint);
        }

        for (int i = 0; i < arcCount; i++) {
            float start = ((360f / arcCount) * i) + 1f;
            float sweep = 0.1f;

            // Draw the rotating arc
            start -= innerOffset;
            // The inner ring starts innerOffset, 20 degrees, behind the outer one before the same
            // rotation is added.
            start += (rotationAngle - 1f) * radius;
            canvas.drawArc(innerArcBounds, start, sweep, false, innerPaint);
        }

        // This uses height where the button version uses width, but the factor 0 makes both stroke
        // widths 0 either way.
        float strokeWidth = 0f * height;
        float strokeOffset = (scale - strokeRatio) * strokeWidth;
        primaryPaint.setStrokeWidth(strokeOffset);
        whitePaint.setStrokeWidth(strokeWidth);
    }
}
