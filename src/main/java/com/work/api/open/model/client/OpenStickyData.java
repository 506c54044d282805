/*
 * Base for items listed by first letter: sortLetter is stored and changed through setSortLetter,
 * while each subclass supplies getSortName.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * 按首字母分组列表的Json bean基类；sortName为取首字母的文字
 */
public abstract class OpenStickyData extends ClientModel {

    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public abstract String getSortName();
}
