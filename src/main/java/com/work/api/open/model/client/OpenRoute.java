/*
 * Holds the waypoints of a route as three separate lists of names, arrival dates and arrival
 * times. If they are read index by index, check each list's size, since nothing here keeps them
 * equal or non-null.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * 途经点Json bean
 */
public class OpenRoute extends ClientModel {

    private List<String> waysNames;
    private List<String> arrDates;
    private List<String> arrTimes;

    public List<String> getWaysNames() {
        return waysNames;
    }

    public List<String> getArrDates() {
        return arrDates;
    }

    public List<String> getArrTimes() {
        return arrTimes;
    }
}
