/*
 * Holds only the latest version's int code, which reads 0 when unset.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 最新版本Json bean
 */
public class OpenLatestApp extends ClientModel {

    private int code;

    public int getCode() {
        return code;
    }
}
