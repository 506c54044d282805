/*
 * Stand-in for QuickSideBar's QuickSideBarView, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of letters, centred in the view; touching it reports the letter under the finger.
 */
public class QuickSideBarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with no letters, so nothing is drawn and touches are ignored until setLetters is
     * called; the library's view starts with its own A-to-Z list.
     */
    private List<String> mLetters = new ArrayList<>();
    private int mChoose = -1;
    private OnQuickSideBarTouchListener mListener;

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setLetters(List<String> letters) {
        mLetters = new ArrayList<>(letters);
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return Math.min(getHeight() / (float) Math.max(mLetters.size(), 1), mPaint.getTextSize() * 2);
    }

    private float top() {
        return (getHeight() - itemHeight() * mLetters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = itemHeight();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.rgb(0x2d, 0xa0, 0xf0) : Color.GRAY);
            canvas.drawText(mLetters.get(i), getWidth() / 2f,
                    top() + height * i + (height + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return false;
        }
        float height = itemHeight();
        int index = Math.max(0, Math.min(mLetters.size() - 1, (int) ((event.getY() - top()) / height)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onLetterTouching(true);
                }
                // 按下也报告所按字母
            case MotionEvent.ACTION_MOVE:
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterChanged(mLetters.get(index), index, top() + height * index + height / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onLetterTouching(false);
                }
                break;
        }
        return true;
    }
}
