/*
 * Stand-in for Android-PickerView's TimePickerBuilder, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private String mTitle;
    private boolean[] mType = {true, true, true, false, false, false};
    private int mSubmitColor = Color.BLUE;
    private int mCancelColor = Color.BLUE;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Columns shown: year, month, day, hour, minute, second.
     */
    public TimePickerBuilder setType(boolean[] type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        mSubmitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        mCancelColor = color;
        return this;
    }

    /**
     * Builds from only the title, columns and two button colours; the library's builder also
     * offers a date range, a start date and labels, which this stub lacks.
     */
    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mTitle, mType, mSubmitColor, mCancelColor);
    }
}
