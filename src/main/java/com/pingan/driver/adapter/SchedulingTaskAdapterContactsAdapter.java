/*
 * Shows each contact entry as a row with the customer name in the driver_name view and the user
 * name in the status view.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenContacts;

import java.util.List;

/**
 * @describle：主合同list
*/
public class SchedulingTaskAdapterContactsAdapter extends BaseQuickAdapter<OpenContacts, BaseViewHolder> {

	public SchedulingTaskAdapterContactsAdapter(List<OpenContacts> data) {
		super(R.layout.adapter_scheduling_task_contacts, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, OpenContacts item) {
		// The layout's view IDs are reused, so driver_name holds the customer name here.
		helper.setText(R.id.driver_name, item.getCustomerName());
		helper.setText(R.id.status, item.getUserName());
	}
}
