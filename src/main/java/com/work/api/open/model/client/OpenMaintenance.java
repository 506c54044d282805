/*
 * Holds either a maintenance order or one of its repair or work records, so each instance fills
 * only the fields of its kind. An order has an id, vehicle, plate, dates, an int type and status,
 * a remark and an amount. Records use the repair, work, fee, price and quantity fields. Amounts,
 * prices and quantities are strings, so a total needs parsing. Only amount, repairWorks and the
 * repair and work fields have setters.
 */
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
    /**
     * Type and status are ints, so they read 0 when unset and cannot be told apart from an
     * explicit 0.
     */
    private int maintenanceType;
    private String startDate;
    private String endDate;
    private String plateNo;
    private int maintenanceStatus;
    private String remark;
    /**
     * Unlike the other order fields, amount has a setter, so a value received in the response can
     * be replaced locally.
     */
    private String amount;
    /**
     * A list of plain strings rather than records, so entries carry no structure of their own; it
     * is null until set.
     */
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

    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getRepairModel() {
        return repairModel;
    }

    public void setRepairModel(String repairModel) {
        this.repairModel = repairModel;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public String getWorkFee() {
        return workFee;
    }

    public void setWorkFee(String workFee) {
        this.workFee = workFee;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }
}
