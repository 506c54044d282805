/*
 * Its data is the number, held as a single string.
 */
package com.work.api.open.model;

/**
 * 联系电话X
 */
public class GetPhoneXResp extends BaseResp {

    private String data;

    public String getData() {
        return data;
    }
}
