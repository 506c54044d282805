/*
 * Bundles the ids and new status values for a status change at three levels in one request: goods,
 * task and scheduling. It adds plain getters and setters to BaseReq and does no checking, so any
 * mix of fields may be set. The int fields start at 0 and the String fields start as null until
 * set.
 */
package com.work.api.open.model;

public class UpdateSchedulingStatusReq extends BaseReq {

    /**
     * Being a primitive int, a status that is never set reads as 0, which looks the same as an
     * explicit 0.
     */
    private int goodsStatus;
    private String managerTaskId;
    private String driverTaskId;
    /**
     * This id is separate from the three named ids, and nothing here ties it to any one of them.
     */
    private String id;
    private int taskStatus;
    private String schedulingId;
    private int schedulingStatus;

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getManagerTaskId() {
        return managerTaskId;
    }

    public void setManagerTaskId(String managerTaskId) {
        this.managerTaskId = managerTaskId;
    }

    public String getDriverTaskId() {
        return driverTaskId;
    }

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getSchedulingId() {
        return schedulingId;
    }

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }

    public int getSchedulingStatus() {
        return schedulingStatus;
    }

    public void setSchedulingStatus(int schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }
}
