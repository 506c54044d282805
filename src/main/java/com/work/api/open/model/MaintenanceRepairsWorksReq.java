/*
 * Carries just the maintenance order id whose records are to be listed; null unless set.
 */
package com.work.api.open.model;

/**
 * Request of maintenance.listRepairs and maintenance.listWorks.
 */
public class MaintenanceRepairsWorksReq extends BaseReq {

    private String maintenanceId;

    public void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }
}
