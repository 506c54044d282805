/*
 * Its data is a map of string settings keyed by name, null until a reply fills it.
 */
package com.work.api.open.model;

import java.util.Map;

/**
 * 图片配置: endpoint, bucket, accessKeyId, accessKeySecret
 */
public class GetImageConfigResp extends BaseResp {

    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
