package com.work.api.open.model;

/**
 * Request of the goods look-ups by code, by id or by driver task.
 */
public class GetGoodsFromCodeReq extends BaseReq {

    private String code;
    private String driverTaskId;
    private String id;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
