/*
 * Draws one month at a time as rows of text cells and rebuilds the whole grid after every change.
 * onInitValue picks the month to open on. showMonth lays out a week-name row, blanks up to the
 * weekday of the 1st, the days themselves, and blanks to fill the last row. Day cells carry their
 * date as a tag. onClick sends them to onPickDay, which updates the selection and redraws. In
 * range mode the listener runs only from confirm.
 */
package com.pingan.driver.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.driver.R;
import com.pingan.driver.utils.DateUtil;

import java.util.Calendar;

/**
 * A month calendar that picks one day, or a range of days. It never closes itself on a pick: the
 * caller dismisses it.
 * <p>
 * Single mode reports each tapped day at once. Range mode takes the first tap as the start and the
 * next later day as the end, and reports both ("yyyy-MM-dd", either may be empty) on confirm.
 */
public class CalendarDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Fixed at creation by newInstance; it decides which buttons show and how picks behave.
     */
    private boolean isRange;
    // 日期均为 yyyy-MM-dd，可直接按字符串比较
    private String mMax, mSelectDay, mStartDate = "", mEndDate = "";
    /**
     * Used only when opening, if no selected day or start date is set.
     */
    private Calendar mMoveCalendar;
    // 当前显示月份的1号
    private Calendar mMonth;
    /**
     * May be null; picks are then only drawn.
     */
    private OnCalendarDateListener mListener;
    private TextView mMonthView, mRangeView;
    private LinearLayout mDaysView;

    /**
     * Range mode.
     */
    public static CalendarDialog newInstance(Context context) {
        // Range mode is the default of the one-argument form.
        return newInstance(context, true);
    }

    public static CalendarDialog newInstance(Context context, boolean range) {
        CalendarDialog dialog = new CalendarDialog();
        // Set before the dialog is shown, because onInitView reads it.
        dialog.isRange = range;
        return dialog;
    }

    /**
     * Days after max cannot be picked.
     */
    public CalendarDialog setMax(Calendar max) {
        // Stored as yyyy-MM-dd so that addCell can compare it as a string.
        mMax = toDate(max);
        return this;
    }

    /**
     * The month shown when no day is selected.
     */
    public CalendarDialog setMoveCalendar(Calendar calendar) {
        // Read only in onInitValue, so it must be set before show.
        mMoveCalendar = calendar;
        return this;
    }

    /**
     * Marks day as picked and opens on its month.
     */
    public void setSelectDay(Calendar day) {
        // Also read when opening, so it takes effect on the next show.
        mSelectDay = toDate(day);
    }

    public void setOnCalendarDateListener(OnCalendarDateListener listener) {
        mListener = listener;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mMonthView = findViewById(R.id.month);
        mRangeView = findViewById(R.id.range);
        mDaysView = findViewById(R.id.days);
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        View confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        // Range mode needs confirm to report its dates; single mode reports each tap.
        confirm.setVisibility(isRange ? View.VISIBLE : View.GONE);
        mRangeView.setVisibility(isRange ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        mMonth = Calendar.getInstance();
        // Range mode opens on the start date's month and single mode on the selected day's month;
        // otherwise it opens on mMoveCalendar, or the current month if that is null.
        String open = isRange ? mStartDate : mSelectDay;
        if (open != null && !open.isEmpty()) {
            mMonth.setTimeInMillis(DateUtil.getLongTime(open));
        } else if (mMoveCalendar != null) {
            mMonth.setTimeInMillis(mMoveCalendar.getTimeInMillis());
        }
        // Moving to the 1st makes DAY_OF_WEEK give the number of leading blanks in showMonth.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    private void showMonth() {
        int year = mMonth.get(Calendar.YEAR);
        int month = mMonth.get(Calendar.MONTH) + 1;
        // Only the yyyy-MM part of the 1st's date is shown.
        mMonthView.setText(DateUtil.getYYYMMDDForStr(year, month, 1).substring(0, 7));
        // The range label is refreshed on every redraw, including month changes.
        mRangeView.setText(getString(R.string.text_calendar_range, mStartDate, mEndDate));
        mDaysView.removeAllViews();
        // 首行为星期，从周日开始
        LinearLayout row = addRow();
        for (String week : getResources().getStringArray(R.array.week_tab)) {
            addCell(row, week, null);
        }
        row = addRow();
        // DAY_OF_WEEK counts from 1 for Sunday, so a month starting on a Wednesday (4) gets 3
        // blanks, under Sunday to Tuesday.
        int blank = mMonth.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < blank; i++) {
            addCell(row, "", null);
        }
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Each row holds 7 cells; a new row starts once the current one is full.
            if (row.getChildCount() == 7) {
                row = addRow();
            }
            addCell(row, String.valueOf(day), DateUtil.getYYYMMDDForStr(year, month, day));
        }
        // Pads the last row so its cells keep the same width as the rows above.
        while (row.getChildCount() < 7) {
            addCell(row, "", null);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getDialogContext());
        mDaysView.addView(row);
        return row;
    }

    /**
     * date is null for the week names and the blanks.
     */
    private void addCell(LinearLayout row, String text, String date) {
        TextView cell = new TextView(getDialogContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // Every cell gets the same minimum height of four dp_10.
        cell.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dp_10) * 4);
        cell.setTextColor(ContextCompat.getColor(getDialogContext(), R.color.color_333333));
        if (date != null) {
            // In range mode the start is marked, and so are the days after it up to the end, once
            // an end exists.
            boolean selected = isRange
                    ? date.equals(mStartDate) || (!mEndDate.isEmpty() && date.compareTo(mStartDate) > 0 && date.compareTo(mEndDate) <= 0)
                    : date.equals(mSelectDay);
            // Days after mMax are greyed and get no tag or listener, so they cannot be tapped.
            if (mMax != null && date.compareTo(mMax) > 0) {
                cell.setTextColor(ContextCompat.getColor(getDialogContext(), R.color.color_999999));
            } else {
                cell.setTag(date);
                cell.setOnClickListener(this);
            }
            // Applied last, so a selected day shows white on the primary colour even past mMax.
            if (selected) {
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.defaultColorPrimary));
            }
        }
        row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.prev || id == R.id.next) {
            // Calendar.add rolls the year, so prev from January shows December of the year before.
            mMonth.add(Calendar.MONTH, id == R.id.prev ? -1 : 1);
            showMonth();
        } else if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            if (mListener != null) {
                // Either string may be empty, and the dialog stays open.
                mListener.onSelectRangeDate(mStartDate, mEndDate);
            }
        } else {
            // Only day cells reach here: they have no id, and the week-name and blank cells have
            // no listener.
            onPickDay((String) v.getTag());
        }
    }

    private void onPickDay(String date) {
        if (isRange) {
            // 先选开始；已有开始时，较晚的一天为结束，较早的一天重新作为开始
            if (mStartDate.isEmpty() || !mEndDate.isEmpty() || date.compareTo(mStartDate) < 0) {
                mStartDate = date;
                mEndDate = "";
            } else {
                mEndDate = date;
            }
            showMonth();
        } else {
            mSelectDay = date;
            // Redraws before calling the listener, so the new pick is already marked.
            showMonth();
            if (mListener != null) {
                String[] day = date.split("-");
                // 月份从0开始
                mListener.onSelectDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
            }
        }
    }

    private static String toDate(Calendar calendar) {
        // Calendar months count from 0, so 1 is added to get the month number in the text.
        return DateUtil.getYYYMMDDForStr(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Override the method of the mode in use.
     */
    public static class OnCalendarDateListener {

        /**
         * month is zero-based, as in Calendar.
         */
        public void onSelectDate(int year, int month, int dayOfMonth) {
        }

        /**
         * sDate and eDate are in yyyy-MM-dd form, or "" when not picked.
         */
        public void onSelectRangeDate(String sDate, String eDate) {
        }
    }
}
