package com.work.api.open.model;

/**
 * Request of manager.listManager.
 */
public class ListManagerReq extends BaseReq {
}
