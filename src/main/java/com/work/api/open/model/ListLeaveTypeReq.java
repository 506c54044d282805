package com.work.api.open.model;

/**
 * Request of leave.listLeaveType.
 */
public class ListLeaveTypeReq extends BaseReq {
}
