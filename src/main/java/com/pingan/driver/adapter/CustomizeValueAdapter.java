/*
 * Shows each option string of a customize field as one plain text row.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;

import java.util.List;

/**
 * One row per option text of a customize field.
 */
public class CustomizeValueAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CustomizeValueAdapter(List<String> data) {
        super(R.layout.adapter_customize_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown exactly as given.
        helper.setText(R.id.name, item);
    }
}
