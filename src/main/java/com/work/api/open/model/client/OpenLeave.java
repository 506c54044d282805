/*
 * Holds one leave request: a type name, a day count, an int status, a start and an end each split
 * into a date and a time, a reason, and up to five pictures. Days and all dates are strings, so
 * any arithmetic or ordering needs parsing by the caller. Every field is read-only here, and unset
 * strings come back null.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 请假单Json bean
 */
public class OpenLeave extends ClientModel {

    private String id;
    private String date;
    private String leaveTypeName;
    private String days;
    /**
     * An int, so an unset status reads 0.
     */
    private int leaveStatus;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String reason;
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    public String getDays() {
        return days;
    }

    public int getLeaveStatus() {
        return leaveStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReason() {
        return reason;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPic5() {
        return pic5;
    }
}
