/*
 * Stand-in for QuickSideBar's QuickSideBarTipsView, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows the touched letter in a round bubble at the letter's height.
 */
public class QuickSideBarTipsView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLetter;
    private float mY;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is fixed at 28sp here and attrs only goes to the superclass, while the
        // library's view takes its bubble colour and text size from XML attributes.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                getResources().getDisplayMetrics()));
    }

    public void setText(String letter, int position, float y) {
        mLetter = letter;
        mY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetter == null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        radius = Math.min(radius, mPaint.getTextSize() * 1.2f);
        float cx = getWidth() - radius;
        float cy = Math.max(radius, Math.min(getHeight() - radius, mY));
        mPaint.setColor(Color.rgb(0x2d, 0xa0, 0xf0));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(mLetter, cx, cy + mPaint.getTextSize() / 3, mPaint);
    }
}
