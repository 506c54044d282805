/*
 * Sizes and paints a divider after each row of a vertical RecyclerView. getItemOffsets reserves
 * the space below a row and onDraw fills that same space, and both ask dividerSize for the size.
 * dividerSize gives 0 for the last row and for views with no adapter position. The size comes from
 * a per-row SizeProvider when one is set, otherwise from a fixed pixel size, and the colour and
 * size are fixed once the Builder builds.
 */
package com.prinevo.refresh.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of one colour below each row of a vertical list but the last.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gives the divider size per row.
     */
    public interface SizeProvider {
        /**
         * @return the size in px of the divider after the row at position (0 for none)
         */
        int dividerSize(int position, RecyclerView parent);
    }

    private final Paint mPaint = new Paint();
    private final int mSize;
    private final SizeProvider mSizeProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
        mSizeProvider = builder.mSizeProvider;
    }

    /**
     * The divider size after the row at position; 0 after the last row.
     */
    protected int dividerSize(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With 5 items, positions 0 to 3 get a divider and position 4 (4 >= 5 - 1) gets 0.
        // NO_POSITION comes back for a view being removed, and an adapter with no items gives 0
        // for every position.
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return 0;
        }
        // When a provider is set it replaces mSize entirely, and mSize is then unused.
        return mSizeProvider != null ? mSizeProvider.dividerSize(position, parent) : mSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerSize(parent.getChildAdapterPosition(view), parent));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line attached to its row while the row animates.
            int top = (int) (child.getBottom() + child.getTranslationY());
            // The line spans the list width inside its horizontal padding, and a size of 0 draws
            // an empty rectangle.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + dividerSize(parent.getChildAdapterPosition(child), parent), mPaint);
        }
    }

    protected Paint getPaint() {
        return mPaint;
    }

    public static class Builder {
        private final Context mContext;
        /**
         * The defaults are light grey, 1 px and no provider.
         */
        private int mColor = Color.LTGRAY;
        private int mSize = 1;
        private SizeProvider mSizeProvider;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder colorResId(int colorResId) {
            return color(ContextCompat.getColor(mContext, colorResId));
        }

        public Builder sizeResId(int sizeResId) {
            // getDimensionPixelSize rounds to whole pixels, so 0.5dp on a 3x screen (1.5 px)
            // becomes 2 px.
            mSize = mContext.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public Builder sizeProvider(SizeProvider sizeProvider) {
            mSizeProvider = sizeProvider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
