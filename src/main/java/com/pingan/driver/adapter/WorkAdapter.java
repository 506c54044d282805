/*
 * Draws each shift as its name, its time span and its working days. It marks spans that end on the
 * next day and turns the comma list of day numbers into day names through getWorkWeek, which other
 * code can call on its own.
 */
package com.pingan.driver.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.utils.DateUtil;
import com.work.api.open.model.client.OpenWork;

import java.util.List;

/**
 * One row per shift: name, hours and weekdays.
 */
public class WorkAdapter extends BaseQuickAdapter<OpenWork, BaseViewHolder> {

    public WorkAdapter(List<OpenWork> data) {
        super(R.layout.adapter_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenWork item) {
        helper.setText(R.id.name, item.getName());
        // 结束早于开始时为次日
        boolean nextDay = DateUtil.getLongTime(item.getStartTime()) > DateUtil.getLongTime(item.getEndTime());
        // For a start of 22:00 and an end of 06:00 the row reads "22:00 - ", then the next-day
        // text, then "06:00".
        helper.setText(R.id.time, item.getStartTime() + " - "
                + (nextDay ? mContext.getString(R.string.text_work_next) : "") + item.getEndTime());
        // mContext is the adapter's context, used for the next-day string and the day names.
        helper.setText(R.id.week, getWorkWeek(mContext, item.getWeek()));
    }

    /**
     * week holds day numbers joined by commas, 1 = Monday … 7 = Sunday; the result names them.
     */
    public static String getWorkWeek(Context context, String week) {
        // week_tab 从周日开始
        String[] names = context.getResources().getStringArray(R.array.week_tab);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(week)) {
            for (String day : week.split(",")) {
                try {
                    // % 7 maps 7 (Sunday) to index 0 and 1 to 6 onto Monday to Saturday, so "1,7"
                    // gives names[1] then names[0]. A value of 8 wraps to Monday. Text that is not
                    // a number, or a negative index, throws and is skipped by the catch.
                    String name = names[Integer.parseInt(day.trim()) % 7];
                    // Names are joined by single spaces, with none at the start.
                    text.append(text.length() == 0 ? "" : " ").append(name);
                } catch (RuntimeException ignored) {
                    // 不是1-7的数字
                }
            }
        }
        // Null or empty week, or no usable day, gives "".
        return text.toString();
    }
}
