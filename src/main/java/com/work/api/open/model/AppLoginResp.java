/*
 * The login reply; its data field carries the logged-in User.
 */
package com.work.api.open.model;

import com.pelrono.db.model.User;

/**
 * 登录返回json实体
 */
public class AppLoginResp extends BaseResp {

    private User data;

    public User getData() {
        return data;
    }
}
