/*
 * Fills each report row from one scheduling item: plate number, driver fee shown as profit, and
 * the start and end names as stored.
 */
package com.pingan.driver.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
*@describle： 调度任务货物列表(调度货物上报)
*/
public class SchedulingCargoReportAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

	public SchedulingCargoReportAdapter(List<OpenScheduling> data) {
		super(R.layout.adapter_scheduling_cargo_report, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, OpenScheduling item) {
		//车牌号码
		helper.setText(R.id.plate_no, item.getPlateNo());
		//利润
		helper.setText(R.id.profit, TextUtils.isEmpty(item.getDriverFee()) ? "0.00" : item.getDriverFee());
		//起点
		helper.setText(R.id.start_point, item.getStartName());
		//终点
		helper.setText(R.id.end_point, item.getEndName());
	}
}
