package com.pelrono.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A 48dp button showing a MaterialMenuDrawable (back arrow by default). It draws white lines, so
 * it sits on a coloured background.
 */
public class MaterialMenuView extends ImageView {
    private final MaterialMenuDrawable mDrawable;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable = new MaterialMenuDrawable(getResources().getDisplayMetrics().density);
        setImageDrawable(mDrawable);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        mDrawable.setIconState(state);
    }
}
