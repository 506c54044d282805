package com.work.api.open.model;

/**
 * Request of the scheduling and goods task lists. schedulingStatus starts at 4, the status that
 * the notice list asks for and checks in its answer.
 */
public class GetSchedulingsReq extends BaseReq {

    private int schedulingStatus = 4;
    private int taskStatus;
    private String date;
    private String keyword;
    private String fromDate;
    private String toDate;
    private int length;
    private int offset;

    public int getSchedulingStatus() {
        return schedulingStatus;
    }

    public void setSchedulingStatus(int schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
