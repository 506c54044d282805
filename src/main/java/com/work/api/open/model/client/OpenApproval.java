/*
 * Holds one approval record: the manager's name, an int approval status and a remark. All three
 * are read-only here, and the status reads 0 when it was never set.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 审批记录Json bean
 */
public class OpenApproval extends ClientModel {

    private String managerName;
    private int approvalStatus;
    private String remark;

    public String getManagerName() {
        return managerName;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getRemark() {
        return remark;
    }
}
