/*
 * Holds one oil card: id, number, cardholder, curMoney, card type, and a binding type and binding
 * object. curMoney and both binding values are strings, so any sum or comparison needs parsing
 * first. All fields are read-only and null when unset.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 加油卡Json bean
 */
public class OpenOilCard extends ClientModel {

    private String id;
    private String cardNumber;
    private String cardholder;
    private String curMoney;
    private String cardType;
    private String bindingType;
    private String bindingObject;

    public String getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getCurMoney() {
        return curMoney;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBindingType() {
        return bindingType;
    }

    public String getBindingObject() {
        return bindingObject;
    }
}
