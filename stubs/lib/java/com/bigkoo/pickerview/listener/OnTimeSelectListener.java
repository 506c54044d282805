/*
 * Stand-in for Android-PickerView's OnTimeSelectListener, which no registry serves.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * Called on confirm only; v is the confirm button.
     */
    void onTimeSelect(Date date, View v);
}
