/*
 * Carries only the id of the leave to fetch, as a string.
 */
package com.work.api.open.model;

/**
 * Request of leave.getLeaveFromId.
 */
public class GetLeaveFromIdReq extends BaseReq {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
