/*
 * Binds expense type records to a simple list, writing only each record's type name into the name
 * view; the other fields of OpenExpense are not shown.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenExpense;

import java.util.List;

public class ExpenseTypeAdapter extends BaseQuickAdapter<OpenExpense, BaseViewHolder> {


    public ExpenseTypeAdapter(List<OpenExpense> data) {
        super(R.layout.adapter_expense_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenExpense item) {

        helper.setText(R.id.name, item.getTypeName());
    }
}
