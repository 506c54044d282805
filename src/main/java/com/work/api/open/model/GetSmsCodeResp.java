package com.work.api.open.model;

/**
 * 短信验证码返回json实体
 */
public class GetSmsCodeResp extends BaseResp {
}
