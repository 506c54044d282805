/*
 * Carries the two int flags for the custom field list request; each reads 0 until its setter is
 * called.
 */
package com.work.api.open.model;

/**
 * Request of customize.listCustomize.
 */
public class ListCustomizeReq extends BaseReq {

    private int isMerge;
    private int useType;

    public void setIsMerge(int isMerge) {
        this.isMerge = isMerge;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }
}
