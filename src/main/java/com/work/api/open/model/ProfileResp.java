/*
 * Wraps one OpenData summary object rather than a list; it is null until filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenData;

/**
 * 个人统计
 */
public class ProfileResp extends BaseResp {

    private OpenData data;

    public OpenData getData() {
        return data;
    }
}
