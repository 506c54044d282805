/*
 * Carries one int count in data, which stays 0 until a reply fills it.
 */
package com.work.api.open.model;

/**
 * 抢单任务数量
 */
public class CountGrabResp extends BaseResp {

    private int data;

    public int getData() {
        return data;
    }
}
