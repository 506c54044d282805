/*
 * Holds one scheduling task in data, which is null until a reply fills it.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

/**
 * 任务详情
 */
public class GetSchedulingFromIdResp extends BaseResp {

    private OpenScheduling data;

    public OpenScheduling getData() {
        return data;
    }
}
