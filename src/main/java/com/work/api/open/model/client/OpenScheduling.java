/*
 * Holds every kind of task record the lists return in one shape, so each use fills only part of
 * the fields. It nests OpenRoute for waypoints, OpenExtend for custom fields, OpenContacts and
 * OpenDriver lists, and a map of OpenStop entries. Counts, weights, fees, coordinates and dates
 * arrive as strings and need parsing before arithmetic. Most fields are read-only. Setters exist
 * for id, task number, driver id, scanCode, goodsCode, the two navigation names and pointLatLng.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;
import java.util.Map;

/**
 * 排班任务、派车单及运单Json bean
 */
public class OpenScheduling extends ClientModel {

    private String id;
    private String managerTaskId;
    private String contactsTaskId;
    private String groupSchId;
    private String taskNumber;
    private String driverId;
    /**
     * A boolean, unlike the int status flags that follow; it reads false when unset and is one of
     * the few fields with a setter.
     */
    private boolean scanCode;
    /**
     * schedulingStatus, started, taskStatus and goodsStatus are ints, so an absent value reads 0
     * and cannot be told apart from a real 0.
     */
    private int schedulingStatus;
    private int started;
    private int taskStatus;
    private int goodsStatus;
    private String contactsName;
    private String customerName;
    private String contactsPhone;
    private String contactsShortNumber;
    private String orderType;
    private String plateNo;
    private String driverNames;
    /**
     * Null when the task has no route detail, so callers check it before reading the waypoint
     * lists.
     */
    private OpenRoute routeDetail;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String startStop;
    private String endStop;
    private String jobFee;
    private String driverFee;
    private String driverMessage;
    private String mileage;
    /**
     * openExtend starts as an empty OpenExtend, so getOpenExtend gives an object on a fresh
     * instance. taskOpenExtend has no default and stays null until set.
     */
    private OpenExtend openExtend = new OpenExtend();
    private String remark;
    private String goodsCount;
    private String goodsWeight;
    private String pickedCount;
    private String notPickedCount;
    /**
     * Null unless filled in, not an empty list, so loops over contacts check for null first.
     */
    private List<OpenContacts> contacts;
    private OpenExtend taskOpenExtend;
    /**
     * sons is a list of OpenDriver entries, null rather than empty when not given.
     */
    private List<OpenDriver> sons;
    private String driverName;
    /**
     * driverName and driverPhone hold a single driver, alongside driverNames, which keeps the
     * names as one string.
     */
    private String driverPhone;
    private String date;
    private String startName;
    private String endName;
    private String goodsName;
    private String quantity;
    private String weight;
    private String goodsCode;
    private String spec;
    private String price;
    /**
     * Coordinates are strings; parse them before building a map position, and expect null when a
     * point is missing.
     */
    private String startLat;
    private String startLng;
    private String endLat;
    private String endLng;
    /**
     * navStartName and navEndName have setters, so they can hold names set locally, apart from
     * startName and endName.
     */
    private String navStartName;
    private String navEndName;
    /**
     * Maps a String key to an OpenStop and can be replaced as a whole through setPointLatLng. The
     * getter hands back the map itself, so changes made to it show here.
     */
    private Map<String, OpenStop> pointLatLng;
    /**
     * count and amount are strings, like the other numbers in this class.
     */
    private String count;
    private String amount;

    public String getId() {
        return id;
    }

    /**
     * id is the only identity field with a setter; managerTaskId, contactsTaskId and groupSchId
     * are read-only.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getManagerTaskId() {
        return managerTaskId;
    }

    public String getContactsTaskId() {
        return contactsTaskId;
    }

    public String getGroupSchId() {
        return groupSchId;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public boolean isScanCode() {
        return scanCode;
    }

    public void setScanCode(boolean scanCode) {
        this.scanCode = scanCode;
    }

    public int getSchedulingStatus() {
        return schedulingStatus;
    }

    public int getStarted() {
        return started;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getContactsShortNumber() {
        return contactsShortNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getDriverNames() {
        return driverNames;
    }

    public OpenRoute getRouteDetail() {
        return routeDetail;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartStop() {
        return startStop;
    }

    public String getEndStop() {
        return endStop;
    }

    public String getJobFee() {
        return jobFee;
    }

    public String getDriverFee() {
        return driverFee;
    }

    public String getDriverMessage() {
        return driverMessage;
    }

    public String getMileage() {
        return mileage;
    }

    public OpenExtend getOpenExtend() {
        return openExtend;
    }

    public String getRemark() {
        return remark;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public String getPickedCount() {
        return pickedCount;
    }

    public String getNotPickedCount() {
        return notPickedCount;
    }

    public List<OpenContacts> getContacts() {
        return contacts;
    }

    public OpenExtend getTaskOpenExtend() {
        return taskOpenExtend;
    }

    public List<OpenDriver> getSons() {
        return sons;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDate() {
        return date;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getWeight() {
        return weight;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getSpec() {
        return spec;
    }

    public String getPrice() {
        return price;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public String getNavStartName() {
        return navStartName;
    }

    public void setNavStartName(String navStartName) {
        this.navStartName = navStartName;
    }

    public String getNavEndName() {
        return navEndName;
    }

    public void setNavEndName(String navEndName) {
        this.navEndName = navEndName;
    }

    public Map<String, OpenStop> getPointLatLng() {
        return pointLatLng;
    }

    public void setPointLatLng(Map<String, OpenStop> pointLatLng) {
        this.pointLatLng = pointLatLng;
    }

    public String getCount() {
        return count;
    }

    public String getAmount() {
        return amount;
    }
}
