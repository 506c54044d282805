package com.work.api.open.model;

/**
 * Request of maintenance.getMaintenanceByCreator: one page of the driver's maintenances.
 */
public class GetMaintenanceByCreatorReq extends BaseReq {

    private int offset;
    private int length;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
