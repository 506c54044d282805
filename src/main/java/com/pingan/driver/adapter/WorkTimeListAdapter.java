/*
 * Shows each clock record as in or out, plus its creation time.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenWork;

import java.util.List;

/**
 * One row per clock record: clock in (workType 1) or out (2), and its time.
 */
public class WorkTimeListAdapter extends BaseQuickAdapter<OpenWork, BaseViewHolder> {

    public WorkTimeListAdapter(List<OpenWork> data) {
        super(R.layout.adapter_work_time_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenWork item) {
        // Any workType other than 2 shows the clock-in label.
        helper.setText(R.id.type, item.getWorkType() == 2 ? R.string.label_work_out : R.string.label_work_in);
        // gmtCreated is shown as the text it arrives in.
        helper.setText(R.id.time, item.getGmtCreated());
    }
}
