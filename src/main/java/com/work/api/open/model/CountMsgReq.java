package com.work.api.open.model;

/**
 * Request of message.countMsg.
 */
public class CountMsgReq extends BaseReq {
}
