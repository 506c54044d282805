package com.work.api.open.model;

/**
 * Request of message.readMessages: message ids joined by commas.
 */
public class ReadMessageReq extends BaseReq {

    private String ids;

    public void setIds(String ids) {
        this.ids = ids;
    }
}
