/*
 * Holds a list of custom fields. The list starts empty, and the getter returns that same list, so
 * adding to it changes this object.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展字段Json bean
 */
public class OpenExtend extends ClientModel {

    private List<OpenCustomize> customize = new ArrayList<>();

    public List<OpenCustomize> getCustomize() {
        return customize;
    }
}
