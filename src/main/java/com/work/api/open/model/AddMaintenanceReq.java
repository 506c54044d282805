/*
 * Holds the fields of a maintenance record submitted for approval, set through setters only.
 */
package com.work.api.open.model;

/**
 * Request of approval.addMaintenance: a new maintenance sent for approval.
 */
public class AddMaintenanceReq extends BaseReq {

    private String vehicleId;
    /**
     * maintenanceType is an int, so if it is never set it stays 0 rather than null.
     */
    private int maintenanceType;
    private String startDate;
    private String endDate;
    /**
     * The amount is kept as the caller's text.
     */
    private String amount;
    private String remark;
    private String extend;

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setMaintenanceType(int maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
