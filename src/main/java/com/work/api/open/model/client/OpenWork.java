/*
 * Carries one working-hours or clock-in record as a ClientModel with getters only, so nothing in
 * this type changes its fields once they are filled.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 工时及打卡记录Json bean；week为星期几（1-7）以逗号相连
 */
public class OpenWork extends ClientModel {

    private String id;
    private String name;
    private String startTime;
    private String endTime;
    /**
     * Kept as the raw joined string; nothing here splits or checks the day numbers.
     */
    private String week;
    private int workType;
    private String gmtCreated;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWeek() {
        return week;
    }

    public int getWorkType() {
        return workType;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }
}
