/*
 * Wraps the returned custom field definitions; getData yields null until data is filled in.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenCustomize;

import java.util.List;

/**
 * 自定义字段列表
 */
public class ListCustomizeResp extends BaseResp {

    private List<OpenCustomize> data;

    public List<OpenCustomize> getData() {
        return data;
    }
}
