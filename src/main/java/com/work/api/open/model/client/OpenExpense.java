/*
 * Serves as an expense record and also as the item of the expense type and leave type lists, so
 * for any one use most fields stay null. Amounts, dates and card data are kept as unparsed
 * strings, and any arithmetic needs parsing first. The class is read-only: every field has a
 * getter and none has a setter.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 费用单、费用类型及请假类型Json bean；_$7、_$3、_$4、_$0为费用统计
 */
public class OpenExpense extends ClientModel {

    private String id;
    private String date;
    private String amount;
    private String typeName;
    /**
     * An int flag, so a missing value reads as 0, the same as an explicit 0.
     */
    private int isSettled;
    private String fuelAmount;
    private String cardNumber;
    private String cardType;
    private String content;
    private String driverName;
    private String plateNo;
    private String travel;
    private String remark;
    private String _$7;
    private String _$3;
    private String _$4;
    private String _$0;
    /**
     * Up to five picture slots, pic1 to pic5; an unused slot returns null, so callers check each
     * one before showing it.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getIsSettled() {
        return isSettled;
    }

    public String getFuelAmount() {
        return fuelAmount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getContent() {
        return content;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getTravel() {
        return travel;
    }

    public String getRemark() {
        return remark;
    }

    public String get_$7() {
        return _$7;
    }

    public String get_$3() {
        return _$3;
    }

    public String get_$4() {
        return _$4;
    }

    public String get_$0() {
        return _$0;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPic5() {
        return pic5;
    }
}
