package com.work.api.open.model;

/**
 * 运单返回json实体的基类
 */
public class SchedulingExtendHandleResp extends BaseResp {
}
