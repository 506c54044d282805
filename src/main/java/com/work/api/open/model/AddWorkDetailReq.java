package com.work.api.open.model;

/**
 * Request of workDetail.addWorkDetail: clock in (workType 1) or out (2).
 */
public class AddWorkDetailReq extends BaseReq {

    private String workTimeId;
    private int workType;

    public void setWorkTimeId(String workTimeId) {
        this.workTimeId = workTimeId;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }
}
