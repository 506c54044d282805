/*
 * Carries only the id of the expense to fetch, as a string.
 */
package com.work.api.open.model;

/**
 * Request of expense.getExpenseFromId.
 */
public class GetExpenseFromIdReq extends BaseReq {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
