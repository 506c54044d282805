/*
 * Wraps the leave types, using OpenExpense as the item type; getData is null until filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpense;

import java.util.List;

/**
 * 请假类型
 */
public class ListLeaveTypeResp extends BaseResp {

    private List<OpenExpense> data;

    public List<OpenExpense> getData() {
        return data;
    }
}
