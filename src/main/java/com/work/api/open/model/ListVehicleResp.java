/*
 * Wraps the returned vehicles as OpenVehicle items; getData is null until filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * 车辆列表
 */
public class ListVehicleResp extends BaseResp {

    private List<OpenVehicle> data;

    public List<OpenVehicle> getData() {
        return data;
    }
}
