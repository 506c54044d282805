package com.work.api.open.model;

/**
 * Request of driver.countGrab.
 */
public class CountGrabReq extends BaseReq {
}
