/*
 * Wraps the refreshed user as a User object; null until filled in.
 */
package com.work.api.open.model;

import com.pelrono.db.model.User;

/**
 * 更新token返回json实体
 */
public class UpdateTokenResp extends BaseResp {

    private User data;

    public User getData() {
        return data;
    }
}
