package com.work.api.open.model;

/**
 * Request of expenseType.listExpenseType.
 */
public class ListExpenseTypeReq extends BaseReq {
}
