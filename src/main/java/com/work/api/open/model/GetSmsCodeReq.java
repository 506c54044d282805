/*
 * Carries only the phone number for the SMS code request, as a string.
 */
package com.work.api.open.model;

/**
 * Request of user.getSmsCode.
 */
public class GetSmsCodeReq extends BaseReq {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
