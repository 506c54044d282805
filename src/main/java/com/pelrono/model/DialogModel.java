package com.pelrono.model;

import java.util.List;

/**
 * Title and items of a picker or list dialog (BaseCompatActivity.showPickerPopup and showListDialog).
 */
public class DialogModel {
    private String title;
    private String[] items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setList(List<String> list) {
        this.items = list.toArray(new String[0]);
    }
}
