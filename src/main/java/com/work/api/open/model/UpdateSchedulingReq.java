/*
 * Carries a scheduling task's edited start and end as names, dates and times, each a plain string,
 * plus the extend string. Date and time are held apart, so a caller holding one timestamp must
 * split it. No setter checks the format or that the end falls after the start, and every unset
 * field stays null.
 */
package com.work.api.open.model;

/**
 * Request of driver.updateScheduling: the task as the driver edited it.
 */
public class UpdateSchedulingReq extends BaseReq {

    private String schedulingId;
    private String startName;
    private String endName;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String extend;

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
