/*
 * Renders one row per driver with name, phone and plate number; SchedulingCargoGoodsAdapter nests
 * it in each goods card and creates it once per card holder.
 */
package com.pingan.driver.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 *@describle：主合同里程车队list
*/
public class SchedulingTaskAdapterDriverAdapter extends BaseQuickAdapter<OpenDriver, BaseViewHolder> {

	public SchedulingTaskAdapterDriverAdapter(List<OpenDriver> data) {
		super(R.layout.adapter_scheduling_task_driver, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, OpenDriver item) {
		helper.setText(R.id.driver_name, item.getDriverName());
		TextView phoneView = helper.getView(R.id.driver_phone);
		phoneView.setText(item.getDriverPhone());
		// The plate number goes into the view whose ID is status.
		helper.setText(R.id.status, item.getPlateNo());
	}
}
