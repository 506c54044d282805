package com.work.api.open.model;

/**
 * Request of approval.getApproval: the approvals of one expense (type 2) or leave (type 4).
 */
public class GetApprovalReq extends BaseReq {

    private String id;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
