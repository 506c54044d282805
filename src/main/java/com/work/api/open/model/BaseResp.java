package com.work.api.open.model;

import com.http.network.model.ResponseWork;

/**
 * 基础返回json实体
 */
public class BaseResp extends ResponseWork {
}
