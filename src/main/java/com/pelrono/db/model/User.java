/*
 * Plain serializable bean carrying the user between the server, UserDao and screens; being
 * Serializable lets it travel in Intent extras and Bundles. Its fields match UserDao's columns one
 * for one.
 */
package com.pelrono.db.model;

import java.io.Serializable;

/**
 * The logged-in user, as the server sends it and as UserDao stores it. role is a bit mask:
 * 1 = task (scheduling) role, 2 = cargo (goods task) role.
 */
public class User implements Serializable {
    private String id;
    private String userName;
    private String phone;
    private String company;
    private String plateNo;
    private String vehicleId;
    /**
     * UserDao.insert also copies this token into SharedUtils, where deleteAll clears it.
     */
    private String token;
    /**
     * Defaults to 0 when never set.
     */
    private int role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
