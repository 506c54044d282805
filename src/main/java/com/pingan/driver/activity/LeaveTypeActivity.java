/*
 * Lists the leave types and returns the tapped one. onInitValue turns off loading more and fetches
 * the whole list once. onResult puts the list in the adapter, or shows the server message on
 * failure. A tap packs the OpenExpense into the result intent and closes the screen, handing it to
 * LeaveAddActivity's onActivityResult.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.ExpenseTypeAdapter;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListLeaveTypeResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 假期类型
 */
public class LeaveTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private ExpenseTypeAdapter mAdapter;

    @Override
    public View onCustomContentView() {
        // The whole screen is the refreshable list built by the base class.
        return createRefreshRecyclerView();
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setAdapter(mAdapter = new ExpenseTypeAdapter(null));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        mAdapter.setOnItemClickListener(this);

        // A single request fetches every type, so paging is switched off.
        setMore(false);
        showProgressLoading();
        Cheoa.getSession().listLeaveType(this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            if (response instanceof ListLeaveTypeResp) {
                List<OpenExpense> openExpenseList = ((ListLeaveTypeResp) response).getData();
                // setNewData replaces any earlier list, so a second answer does not duplicate
                // rows.
                mAdapter.setNewData(openExpenseList);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenExpense item = mAdapter.getItem(position);

        if (item != null) {
            Intent intent = new Intent();
            // The result is keyed by ExpenseTypeActivity's name because LeaveAddActivity reads it
            // under that key. The result code is not checked there; only the presence of data
            // matters.
            intent.putExtra(ExpenseTypeActivity.class.getSimpleName(), item);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
