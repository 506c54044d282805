/*
 * Holds an announcement as HTML content and a url; both are read-only here and null when unset.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 公告Json bean
 */
public class OpenBroadcast extends ClientModel {

    private String htmlContent;
    private String url;

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getUrl() {
        return url;
    }
}
