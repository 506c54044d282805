/*
 * Holds one stop's name and latitude/longitude as a mutable bean, and returns its name as the sort
 * key that the OpenStickyData base declares through getSortName.
 */
package com.work.api.open.model.client;

/**
 * 停靠点Json bean
 */
public class OpenStop extends OpenStickyData {

    private String stopName;
    private double lat;
    private double lng;

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * A null stop name is returned unchanged as the sort key.
     */
    @Override
    public String getSortName() {
        return stopName;
    }
}
