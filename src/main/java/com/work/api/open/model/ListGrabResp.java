/*
 * Wraps the tasks open for grabbing, each an OpenScheduling; getData is null until filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 * 抢单任务列表
 */
public class ListGrabResp extends BaseResp {

    private List<OpenScheduling> data;

    public List<OpenScheduling> getData() {
        return data;
    }
}
