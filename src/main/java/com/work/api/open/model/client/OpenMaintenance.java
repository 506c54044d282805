package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * 维保单及其维修、保养记录Json bean
 */
public class OpenMaintenance extends ClientModel {

    private String id;
    private String vehicleId;
    private String date;
    private int maintenanceType;
    private String startDate;
    private String endDate;
    private String plateNo;
    private int maintenanceStatus;
    private String remark;
    private String amount;
    private List<String> repairWorks;
    private String repairName;
    private String repairModel;
    private String repairDate;
    private String workFee;
    private String price;
    private String quantity;
    private String workName;
    private String workDate;

    public String getId() {
        return id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getDate() {
        return date;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public int getMaintenanceStatus() {
        return maintenanceStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }

    public List<String> getRepairWorks() {
        return repairWorks;
    }

    public void setRepairWorks(List<String> repairWorks) {
        this.repairWorks = repairWorks;
    }

    public String getRepairName() {
        return repairName;
    }

    public String getRepairModel() {
        return repairModel;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public String getWorkFee() {
        return workFee;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getWorkName() {
        return workName;
    }

    public String getWorkDate() {
        return workDate;
    }
}
