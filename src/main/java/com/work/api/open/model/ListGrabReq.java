package com.work.api.open.model;

/**
 * Request of driver.listGrab.
 */
public class ListGrabReq extends BaseReq {
}
