/*
 * Lists vehicles under the sticky headers that StickyRecyclerAdapter provides, each row showing
 * only the plate number.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Sticky-header list of vehicles by plate number.
 */
public class VehicleAdapter extends StickyRecyclerAdapter<OpenVehicle> {

    public VehicleAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        // Only the plate number is bound; the other vehicle fields are not shown.
        helper.setText(R.id.plate_no, item.getPlateNo());
    }
}
