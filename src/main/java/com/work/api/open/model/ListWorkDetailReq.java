/*
 * Carries the work time id, a start time and an end time held as plain strings, and offset and
 * length for paging. No setter checks its value, so an end before the start or a negative length
 * passes through unchanged. Offset and length read 0 when they were never set.
 */
package com.work.api.open.model;

/**
 * Request of workDetail.listWorkDetail: the records of one work time between two times.
 */
public class ListWorkDetailReq extends BaseReq {

    private String startTime;
    private String endTime;
    private int offset;
    private int length;
    private String workTimeId;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setWorkTimeId(String workTimeId) {
        this.workTimeId = workTimeId;
    }
}
