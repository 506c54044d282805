/*
 * Wraps the returned work detail records as OpenWork items; getData is null until filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenWork;

import java.util.List;

/**
 * 工时明细列表
 */
public class ListWorkDetailResp extends BaseResp {

    private List<OpenWork> data;

    public List<OpenWork> getData() {
        return data;
    }
}
