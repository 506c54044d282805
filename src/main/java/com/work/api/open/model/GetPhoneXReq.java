package com.work.api.open.model;

/**
 * Request of axb.getPhoneX: the number to dial to reach phoneB.
 */
public class GetPhoneXReq extends BaseReq {

    private String phoneB;
    private String typeId;

    public void setPhoneB(String phoneB) {
        this.phoneB = phoneB;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
