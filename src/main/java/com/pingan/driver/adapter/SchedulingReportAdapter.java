/*
 * Fills each dispatch report row from one scheduling item: plate number, driver fee, start and end
 * dates reformatted by DateUtil.getMM_dd, their times, and the start and end stop names.
 */
package com.pingan.driver.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.utils.DateUtil;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 *@describle：调度管理(调度班次调度报备)
 */
public class SchedulingReportAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

	public SchedulingReportAdapter(List<OpenScheduling> data) {
		super(R.layout.adapter_scheduling_report, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, OpenScheduling item) {
		//车牌号码
		helper.setText(R.id.plate_no, item.getPlateNo());
		//利润
		helper.setText(R.id.profit, TextUtils.isEmpty(item.getDriverFee()) ? "0.00" : item.getDriverFee());
		//开始时间
		helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStartDate()));
		// Times are shown as stored, while the dates above are reformatted.
		helper.setText(R.id.s_time, item.getStartTime());
		//起点
		helper.setText(R.id.start_point, item.getStartStop());

		//结束时间
		helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEndDate()));
		helper.setText(R.id.e_time, item.getEndTime());
		//终点
		helper.setText(R.id.end_point, item.getEndStop());
	}
}
