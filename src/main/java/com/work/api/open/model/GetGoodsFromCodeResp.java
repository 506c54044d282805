/*
 * Holds a single OpenScheduling in data, beside whatever SchedulingExtendHandleResp carries, with
 * a getter and a setter.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

/**
 * 通过运单码获取运单详情返回json实体
 */
public class GetGoodsFromCodeResp extends SchedulingExtendHandleResp {

    private OpenScheduling data;

    public OpenScheduling getData() {
        return data;
    }

    public void setData(OpenScheduling data) {
        this.data = data;
    }
}
