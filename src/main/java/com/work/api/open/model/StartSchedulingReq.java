/*
 * Carries only the id of the scheduling task to start; it is null unless set.
 */
package com.work.api.open.model;

/**
 * Request of driver.startScheduling.
 */
public class StartSchedulingReq extends BaseReq {

    private String schedulingId;

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }
}
