/*
 * Holds the fields of a leave submitted for approval. They are set one by one through setters, and
 * the class has no getters or checks of its own.
 */
package com.work.api.open.model;

/**
 * Request of approval.addLeave: a new leave sent for approval.
 */
public class AddLeaveReq extends BaseReq {

    private String leaveTypeId;
    /**
     * Start and end are each split into a date string and a time string, and nothing here checks
     * that the end comes after the start.
     */
    private String startDate;
    private String startTime;
    private String endTime;
    private String endDate;
    /**
     * days is a string supplied by the caller, not computed from the dates.
     */
    private String days;
    /**
     * There are five fixed picture slots, and an unset slot stays null.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String reason;
    private String extend;

    public void setLeaveTypeId(String leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
