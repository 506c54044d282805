package com.work.api.open.model;

/**
 * Request of user.appLogin: the phone and the SMS code.
 */
public class AppLoginReq extends BaseReq {

    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
