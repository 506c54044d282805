/*
 * Holds a contact's customer name and user name, read-only; OpenScheduling carries a list of
 * these.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 联系人Json bean
 */
public class OpenContacts extends ClientModel {

    private String customerName;
    private String userName;

    public String getCustomerName() {
        return customerName;
    }

    public String getUserName() {
        return userName;
    }
}
