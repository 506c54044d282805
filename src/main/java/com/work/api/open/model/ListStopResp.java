/*
 * Wraps the returned stops as OpenStop items; null until the list is set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenStop;

import java.util.List;

/**
 * 停靠点列表
 */
public class ListStopResp extends BaseResp {

    private List<OpenStop> data;

    public List<OpenStop> getData() {
        return data;
    }
}
