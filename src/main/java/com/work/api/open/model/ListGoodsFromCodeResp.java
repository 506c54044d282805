/*
 * Carries a list of OpenScheduling in the package-private field data, read through getData, and
 * has no setter.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 * 通过运单码获取运单详情返回json实体
 */
public class ListGoodsFromCodeResp extends SchedulingExtendHandleResp {

    List<OpenScheduling> data;

    public List<OpenScheduling> getData() {
        return data;
    }
}
