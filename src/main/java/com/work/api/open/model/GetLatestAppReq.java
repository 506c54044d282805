package com.work.api.open.model;

/**
 * Request of appUpdate.getLatestApp.
 */
public class GetLatestAppReq extends BaseReq {
}
