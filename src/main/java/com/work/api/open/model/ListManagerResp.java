/*
 * Wraps the returned managers as OpenManager items; getData is null until the list is filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenManager;

import java.util.List;

/**
 * 管理员列表
 */
public class ListManagerResp extends BaseResp {

    private List<OpenManager> data;

    public List<OpenManager> getData() {
        return data;
    }
}
