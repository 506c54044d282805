/*
 * Holds a manager's id, nickname, phone and py, all read-only. getSortName returns the nickname,
 * so the nickname is the text the sort letter is taken from.
 */
package com.work.api.open.model.client;

/**
 * 管理员Json bean
 */
public class OpenManager extends OpenStickyData {

    private String id;
    private String nickname;
    private String phone;
    private String py;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPy() {
        return py;
    }

    @Override
    public String getSortName() {
        return nickname;
    }
}
