package com.pingan.driver.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.pingan.driver.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * A MaterialEditText with a clear button at its end. By default the button shows whenever the
 * field holds text, so picker fields, which never take focus, can be cleared too; after
 * setAlwaysCleanBtn(false) it shows only while the field has focus. Clearing goes through setText,
 * so the TextWatchers see it. A disabled field shows no button.
 */
public class MaterialEditTextClear extends MaterialEditText implements TextWatcher {

    private boolean isAlwaysCleanBtn = true;
    private Drawable mCleanDrawable;

    public MaterialEditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 使用 MaterialEditText 自带的清除图标
        mCleanDrawable = ContextCompat.getDrawable(context, R.drawable.met_ic_clear);
        addTextChangedListener(this);
        updateCleanBtn();
    }

    public void setAlwaysCleanBtn(boolean always) {
        isAlwaysCleanBtn = always;
        updateCleanBtn();
    }

    private boolean isCleanBtnShown() {
        return getCompoundDrawablesRelative()[2] != null;
    }

    private void updateCleanBtn() {
        // 构造父类时字段还未初始化
        if (mCleanDrawable == null) {
            return;
        }
        boolean show = isEnabled() && !TextUtils.isEmpty(getText()) && (isAlwaysCleanBtn || hasFocus());
        if (show != isCleanBtnShown()) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, show ? mCleanDrawable : null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 落在清除按钮上的触摸只用于清空，不再当作点击
        if (isCleanBtnShown() && isEnabled() && event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText(null);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateCleanBtn();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateCleanBtn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCleanBtn();
    }
}
