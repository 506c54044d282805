/*
 * Paging and a date range for the driver's leave list.
 */
package com.work.api.open.model;

/**
 * Request of leave.getLeaveByUser: one page of the driver's leaves.
 */
public class GetLeaveByUserReq extends BaseReq {

    /**
     * Both paging values are ints and stay 0 when never set, and the dates are plain strings.
     */
    private int length;
    private int offset;
    private String fromDate;
    private String toDate;

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
