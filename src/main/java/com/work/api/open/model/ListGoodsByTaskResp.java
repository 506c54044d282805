/*
 * Exposes a list of OpenScheduling in data through a getter only, and this class never assigns it.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 *  派车单下对应的运输单列表
 */
public class ListGoodsByTaskResp extends SchedulingExtendHandleResp{

    private List<OpenScheduling> data;

    public List<OpenScheduling> getData() {
        return data;
    }
}
