/*
 * Binds a manager list in which an entry without an id stands for the add-manager cell. Every
 * other entry shows its nickname and a delete button that removes that row from the adapter.
 */
package com.pingan.driver.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenManager;

import java.util.List;

public class ExpenseManagerAdapter extends BaseQuickAdapter<OpenManager, BaseViewHolder> {

    public ExpenseManagerAdapter(List<OpenManager> data) {
        super(R.layout.adapter_expense_manager, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OpenManager item) {

        final View addManager = helper.getView(R.id.add_manager);
        final View managerLayout = helper.getView(R.id.manager_layout);
        // A null or empty id selects the add placeholder; both layouts are toggled on every bind
        // so that recycled rows switch cleanly.
        if (TextUtils.isEmpty(item.getId())) {
            addManager.setVisibility(View.VISIBLE);
            managerLayout.setVisibility(View.GONE);
        } else {
            managerLayout.setVisibility(View.VISIBLE);
            addManager.setVisibility(View.GONE);

            helper.setText(R.id.name, item.getNickname());
            helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the current row is removed even
                    // after earlier deletions have shifted the rows.
                    remove(helper.getLayoutPosition());
                }
            });
        }
    }
}
