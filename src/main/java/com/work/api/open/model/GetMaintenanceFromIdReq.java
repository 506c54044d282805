/*
 * Carries only the id of the maintenance record to fetch, as a string.
 */
package com.work.api.open.model;

/**
 * Request of maintenance.getMaintenanceFromId.
 */
public class GetMaintenanceFromIdReq extends BaseReq {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
