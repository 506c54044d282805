/*
 * Holds the latest app release in data, which is null until a reply fills it.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenLatestApp;

/**
 * 最新版本
 */
public class GetLatestAppResp extends BaseResp {

    private OpenLatestApp data;

    public OpenLatestApp getData() {
        return data;
    }
}
