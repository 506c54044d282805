package com.work.api.open.model;

/**
 * Request of driver.profile and goods.profile: data names the summary, "expense" or "scheduling".
 */
public class ProfileReq extends BaseReq {

    private String fromDate;
    private String toDate;
    private String data;
    private int schedulingStatus;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSchedulingStatus(int schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }
}
