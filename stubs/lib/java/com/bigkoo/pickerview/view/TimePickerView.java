/*
 * Stand-in for Android-PickerView's TimePickerView, which no registry serves.
 * Written from the app's callers: a dialog of platform NumberPickers, built in code.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Starts at the time it was built and keeps the last choice when shown again. Its own window sits
 * above any dialog that opens it.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Dialog mDialog;
    private final Calendar mCalendar = Calendar.getInstance();
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, final OnTimeSelectListener listener, String title, boolean[] type,
                          int submitColor, int cancelColor) {
        // This stub always shows a platform Dialog of NumberPickers, whereas the library by
        // default attaches its wheel view to the activity's decor view.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, android.R.string.cancel, cancelColor);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = button(context, android.R.string.ok, submitColor);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);

        LinearLayout wheels = new LinearLayout(context);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (type[i]) {
                NumberPicker picker = new NumberPicker(context);
                picker.setMinValue(RANGES[i][0]);
                picker.setMaxValue(RANGES[i][1]);
                picker.setValue(mCalendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
                if (i < 2) {
                    picker.setOnValueChangedListener(dayRange);
                }
                wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                mPickers[i] = picker;
            }
        }
        updateDayRange();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        mDialog.setContentView(root);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = (Calendar) mCalendar.clone();
                if (mPickers[2] != null) {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                }
                for (int i = 0; i < FIELDS.length; i++) {
                    if (mPickers[i] != null) {
                        calendar.set(FIELDS[i], mPickers[i].getValue() - (i == 1 ? 1 : 0));
                    }
                }
                mDialog.dismiss();
                listener.onTimeSelect(calendar.getTime(), v);
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    /**
     * 日的上限随年、月变化
     */
    private void updateDayRange() {
        if (mPickers[2] != null) {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(value(0), value(1) - 1, 1);
            mPickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private int value(int i) {
        return mPickers[i] != null ? mPickers[i].getValue() : mCalendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private static TextView button(Context context, int text, int color) {
        TextView button = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }
}
