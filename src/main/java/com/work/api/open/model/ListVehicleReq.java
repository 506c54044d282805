/*
 * Carries only the keyword for the vehicle list; it stays null unless set.
 */
package com.work.api.open.model;

/**
 * Request of vehicle.listVehicle.
 */
public class ListVehicleReq extends BaseReq {

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
