/*
 * Overlay view that darkens its area with a translucent color from resources and erases a circle
 * of fixed radius around a point held in public fields, so that content underneath shows through.
 * onSizeChanged keeps a centered rectangle 80% as wide and 90% as tall as the view, and
 * getFrameRect hands out a copy of it. centerX and centerY are plain fields with no invalidate
 * call, so a caller that moves the circle has to request a redraw itself.
 */
package com.drasavik.smartvideodownloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.drasavik.smartvideodownloader.R;

import androidx.core.content.ContextCompat;

public class MaskView extends View {

    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect frameRect = new Rect();
    /**
     * Overwritten in the constructor by the black_70 color resource.
     */
    public int maskColor = Color.argb(100, 0, 0, 0);
    public Path maskPath = new Path();

    /**
     * centerX and centerY start at 0, which puts the circle at the view's top-left corner until a
     * caller sets them.
     */
    public float centerX;
    public float centerY;
    public float radius;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer gives the view its own bitmap, so the CLEAR-mode circle erases only the
        // color this view drew.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        maskColor = ContextCompat.getColor(context, R.color.black_70);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // getDimension returns pixels for the current screen density.
        radius = getContext().getResources().getDimension(R.dimen.dp_36);
    }

    public Rect getFrameRect() {
        // Returns a copy, so callers cannot change the rectangle this view keeps.
        return new Rect(frameRect);
    }

    // dims the whole view and clears a circle at (centerX, centerY)
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = frameRect.left;
        int top = frameRect.top;
        int right = frameRect.right;
        int bottom = frameRect.bottom;
        int arc = 30;
        int border = 30;
        maskPath.reset();
        int lRectWidth = right - left - border * 2;
        int lRectHeight = bottom - top - border * 2;
        maskPath.moveTo(left, top + arc);
        maskPath.rQuadTo(0, -arc, arc, -arc);
        maskPath.rLineTo(lRectWidth, 0);
        maskPath.rQuadTo(arc, 0, arc, arc);
        maskPath.rLineTo(0, lRectHeight);
        maskPath.rQuadTo(0, arc, -arc, arc);
        maskPath.rLineTo(-lRectWidth, 0);
        maskPath.rQuadTo(-arc, 0, -arc, -arc);
        maskPath.rLineTo(0, -lRectHeight);

        maskPath.close();
        // The fill has to come before the circle, because CLEAR then sets those pixels back to
        // transparent; reversing the order would paint over the hole.
        canvas.drawColor(maskColor);
        canvas.drawCircle(centerX, centerY, radius, clearPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For w=1000 and h=2000 the rectangle is 800 by 1800, with left 100, top 100, right 900
        // and bottom 1900; odd leftovers are truncated by integer division.
        int width = w;
        int height = h;
        int rectWidth = (int) (width * 0.8f);
        int rectHeight = (int) (height * 0.9f);
        int rectLeft = (width - rectWidth) / 2;
        int rectTop = (height - rectHeight) / 2;
        int rectRight = rectLeft + rectWidth;
        int rectBottom = rectTop + rectHeight;
        frameRect.left = rectLeft;
        frameRect.top = rectTop;
        frameRect.right = rectRight;
        frameRect.bottom = rectBottom;
    }
}
