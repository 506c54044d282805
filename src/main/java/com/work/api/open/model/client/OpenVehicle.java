/*
 * A vehicle's id and plate number with getters only; the plate number is the sort key returned
 * through getSortName.
 */
package com.work.api.open.model.client;

/**
 * 车辆Json bean
 */
public class OpenVehicle extends OpenStickyData {

    private String id;
    private String plateNo;

    public String getId() {
        return id;
    }

    public String getPlateNo() {
        return plateNo;
    }

    @Override
    public String getSortName() {
        return plateNo;
    }
}
