/*
 * Lists route points as text, each paired by position with an optional date and time drawn from
 * two parallel lists set through setArrDates and setArrTimes.
 */
package com.pingan.driver.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.utils.DateUtil;

import java.util.List;

class SchedulingWaysAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Parallel to the adapter data: entry i belongs to the point bound at layout position i, so
     * each list needs at least as many entries as there are points.
     */
    private List<String> arrDates;
    private List<String> arrTimes;

    public SchedulingWaysAdapter(List<String> data) {
        super(R.layout.adapter_scheduling_ways, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView dateView = helper.getView(R.id.date);
        // With no date list the view turns INVISIBLE rather than GONE, keeping its space in the
        // row, and gets placeholder text.
        if (arrDates != null) {
            dateView.setVisibility(View.VISIBLE);
            // Dates are reformatted by DateUtil.getMM_dd, while times below are shown as stored.
            dateView.setText(DateUtil.getMM_dd(arrDates.get(helper.getLayoutPosition())));
        } else {
            dateView.setVisibility(View.INVISIBLE);
            dateView.setText("00-00");
        }
        TextView timeView = helper.getView(R.id.time);
        // Same rule as dates: without a time list the view keeps its space and shows a
        // placeholder.
        if (arrTimes != null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(arrTimes.get(helper.getLayoutPosition()));
        } else {
            timeView.setVisibility(View.INVISIBLE);
            timeView.setText("00:00");
        }

        helper.setText(R.id.point, item);
    }

    public void setArrDates(List<String> arrDates) {
        this.arrDates = arrDates;
    }

    public void setArrTimes(List<String> arrTimes) {
        this.arrTimes = arrTimes;
    }
}
