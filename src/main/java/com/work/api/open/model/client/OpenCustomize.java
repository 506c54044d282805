/*
 * Holds one custom field definition with its current value: id, name, type, list values, driver
 * flags and a picture limit. Only value, image and obj can be changed after creation. That lets
 * code record an entered value or image while the definition itself stays read-only here. The int
 * flags and maxPicCount read 0 when unset.
 */
package com.work.api.open.model.client;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.http.network.model.ClientModel;

/**
 * 自定义字段Json bean
 */
public class OpenCustomize extends ClientModel {

    private String id;
    private String name;
    private int type;
    private String value;
    private String listValue;
    private String driverPos;
    private String image;
    private int showDriver;
    private int driverEdit;
    private int isRequired;
    private int maxPicCount;
    /**
     * obj is kept out of JSON by JsonIgnore and out of Java serialization by transient, so it
     * lives only in memory and is lost on any round trip through either.
     */
    @JsonIgnore
    private transient Object obj;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getListValue() {
        return listValue;
    }

    public String getDriverPos() {
        return driverPos;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getShowDriver() {
        return showDriver;
    }

    public int getDriverEdit() {
        return driverEdit;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
