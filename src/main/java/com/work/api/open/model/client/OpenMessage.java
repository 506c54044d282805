/*
 * Holds one message: id, type, title, content, creation time and an int read flag. Only hasRead
 * has a setter, so the read flag can change locally while the rest stays as received. An unset
 * flag reads 0.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 消息Json bean
 */
public class OpenMessage extends ClientModel {

    private String id;
    private String msgType;
    private String title;
    private String content;
    private String gmtCreated;
    private int hasRead;

    public String getId() {
        return id;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }
}
