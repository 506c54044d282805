/*
 * Holds a driver's name, phone and plate number; name and plate have their own setters, and the
 * phone is changed only through setPhone.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 司机Json bean
 */
public class OpenDriver extends ClientModel {

    private String driverName;
    private String driverPhone;
    private String plateNo;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    //列表以driverPhone显示电话
    public void setPhone(String phone) {
        // Writes into driverPhone, so a value given as phone is what getDriverPhone returns; there
        // is no separate phone field, and the later of the two writes wins.
        this.driverPhone = phone;
    }
}
