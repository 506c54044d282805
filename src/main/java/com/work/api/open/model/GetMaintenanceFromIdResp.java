/*
 * Holds one maintenance record in data, which is null until a reply fills it.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMaintenance;

/**
 * 维保单详情
 */
public class GetMaintenanceFromIdResp extends BaseResp {

    private OpenMaintenance data;

    public OpenMaintenance getData() {
        return data;
    }
}
