/*
 * Carries a list of OpenScheduling in data, read-only, and extends BaseResp rather than
 * SchedulingExtendHandleResp.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 *  派车单列表
 */
public class ListGoodsTaskResp extends BaseResp{

    private List<OpenScheduling> data;

    public List<OpenScheduling> getData() {
        return data;
    }
}
