/*
 * Pairs an OpenScheduling with an OpenExpense inside a ClientModel, exposing both through getters
 * only, with no setters here.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 运单及费用详情Json bean
 */
public class OpenData extends ClientModel {
    private OpenScheduling scheduling;
    private OpenExpense expense;

    public OpenScheduling getScheduling() {
        return scheduling;
    }

    public OpenExpense getExpense() {
        return expense;
    }
}
