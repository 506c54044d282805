/*
 * Carries only groupSchId, as a string, for listing schedulings by group.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.listByGroupSchId.
 */
public class ListByGroupSchIdReq extends BaseReq {

    private String groupSchId;

    public void setGroupSchId(String groupSchId) {
        this.groupSchId = groupSchId;
    }
}
