/*
 * Binds stop records to a sticky-header list, writing only each stop's name into the name view.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenStop;

import java.util.List;

public class ListStopAdapter extends StickyRecyclerAdapter<OpenStop> {


    public ListStopAdapter(List<OpenStop> data) {
        super(R.layout.adapter_list_stop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenStop item) {
        helper.setText(R.id.name, item.getStopName());
    }
}
