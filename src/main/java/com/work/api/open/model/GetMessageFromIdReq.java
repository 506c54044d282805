/*
 * Carries only the id of the message to fetch, as a string.
 */
package com.work.api.open.model;

/**
 * Request of message.getMessageFromId.
 */
public class GetMessageFromIdReq extends BaseReq {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
