/*
 * Carries only the id of the scheduling to fetch, as a string.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.getSchedulingFromId.
 */
public class GetSchedulingFromIdReq extends BaseReq {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
