/*
 * Its data lists the broadcasts and is null until a reply fills it.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenBroadcast;

import java.util.List;

/**
 * 公告列表
 */
public class ListBroadcastResp extends BaseResp {

    private List<OpenBroadcast> data;

    public List<OpenBroadcast> getData() {
        return data;
    }
}
