/*
 * Draws one of three line icons centred in its bounds, scaling a fixed table of unit-square
 * coordinates to the bounds each time it draws. setIconState picks the row and asks for a redraw;
 * draw converts that row to pixels and strokes it with a round-capped white paint.
 */
package com.pelrono.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A menu icon drawn with white lines: a back arrow, a close cross or a check mark.
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        ARROW, X, CHECK
    }

    // 每种图标的线段 (x1, y1, x2, y2, …)，按图标框 0..1 计
    private static final float[][] LINES = {
            {0.1f, 0.5f, 0.9f, 0.5f, 0.1f, 0.5f, 0.45f, 0.15f, 0.1f, 0.5f, 0.45f, 0.85f},
            {0.15f, 0.15f, 0.85f, 0.85f, 0.85f, 0.15f, 0.15f, 0.85f},
            {0.1f, 0.5f, 0.4f, 0.8f, 0.4f, 0.8f, 0.9f, 0.2f}};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 48dp in pixels: at density 3.0 this is 144.
     */
    private final int mSize;
    private IconState mIconState = IconState.ARROW;

    /**
     * @param density the screen density: the drawable is 48dp square, its icon the middle 20dp
     */
    public MaterialMenuDrawable(float density) {
        mSize = Math.round(48 * density);
        mPaint.setColor(Color.WHITE);
        // The stroke is 2dp wide, so lines keep the same visual weight at any density.
        mPaint.setStrokeWidth(2 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setIconState(IconState state) {
        mIconState = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The icon takes 20/48 of the shorter side: 144×144 bounds give 60, so left and top are 72
        // − 30 = 42.
        float side = Math.min(bounds.width(), bounds.height()) * 20 / 48f;
        float left = bounds.exactCenterX() - side / 2;
        float top = bounds.exactCenterY() - side / 2;
        // Cloning keeps the shared static table from being overwritten with pixel values.
        float[] points = LINES[mIconState.ordinal()].clone();
        for (int i = 0; i < points.length; i++) {
            // Even indexes are x and odd are y; with side 60 and left 42, an x of 0.5 maps to 72,
            // the centre.
            points[i] = (i % 2 == 0 ? left : top) + points[i] * side;
        }
        canvas.drawLines(points, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
