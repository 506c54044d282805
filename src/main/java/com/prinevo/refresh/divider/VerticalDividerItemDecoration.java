/*
 * Reuses the horizontal divider for horizontal lists. The same per-position size is reserved to
 * the right of each item and painted as a full-height strip, using the parent's dividerSize, paint
 * and Builder settings.
 */
package com.prinevo.refresh.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same dividers for a horizontal list: a gap of one colour right of each item but the last.
 */
public class VerticalDividerItemDecoration extends HorizontalDividerItemDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, dividerSize(parent.getChildAdapterPosition(view), parent), 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the item's right edge plus translationX, so it follows items
            // while they animate, and it spans the height inside the vertical padding.
            int left = (int) (child.getRight() + child.getTranslationX());
            c.drawRect(left, parent.getPaddingTop(), left + dividerSize(parent.getChildAdapterPosition(child), parent),
                    parent.getHeight() - parent.getPaddingBottom(), getPaint());
        }
    }

    public static class Builder extends HorizontalDividerItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * The chained setters return the parent Builder type, so new Builder(c).color(x).build()
         * is typed as HorizontalDividerItemDecoration but still builds this subclass through this
         * override.
         */
        @Override
        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
