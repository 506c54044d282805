package com.work.api.open.model;

/**
 * Request of workTime.listWorkTime.
 */
public class ListWorkTimeReq extends BaseReq {
}
