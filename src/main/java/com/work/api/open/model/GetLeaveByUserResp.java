/*
 * Its data lists the leaves and is null until a reply fills it.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenLeave;

import java.util.List;

/**
 * 请假列表
 */
public class GetLeaveByUserResp extends BaseResp {

    private List<OpenLeave> data;

    public List<OpenLeave> getData() {
        return data;
    }
}
