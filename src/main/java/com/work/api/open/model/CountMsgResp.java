/*
 * Carries the count as an int in data, which stays 0 if the JSON omits it.
 */
package com.work.api.open.model;

/**
 * 未读消息数量
 */
public class CountMsgResp extends BaseResp {

    private int data;

    public int getData() {
        return data;
    }
}
