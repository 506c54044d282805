/*
 * Shows the expense types fetched from the server as one list without paging, and returns the
 * tapped type to the caller. onInitValue sets the click listener, turns off load-more and starts
 * the request. onResult then fills the adapter or shows the server's message.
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
import com.work.api.open.model.ListExpenseTypeReq;
import com.work.api.open.model.ListExpenseTypeResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;

import java.util.List;

public class ExpenseTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private ExpenseTypeAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        // The adapter starts empty, and rows come only from setNewData in onResult.
        recyclerView.setAdapter(mAdapter = new ExpenseTypeAdapter(null));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mAdapter.setOnItemClickListener(this);
        // One request brings the whole list, so load-more is switched off here and pull-down
        // refresh is off in isPullDownLoad.
        setMore(false);
        requestData();
    }

    private void requestData() {
        // The loading indicator is shown before the request whose reply reaches onResult.
        showProgressLoading();
        ListExpenseTypeReq req = new ListExpenseTypeReq();
        Cheoa.getSession().listExpenseType(req, this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof ListExpenseTypeResp) {
                List<OpenExpense> openExpenses = ((ListExpenseTypeResp) resp).getData();
                mAdapter.setNewData(openExpenses);
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenExpense item = mAdapter.getItem(position);
        // getItem can yield null for a position outside the data, so a tap there does nothing.
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra(ExpenseTypeActivity.class.getSimpleName(), item);
            // The item travels back under the class's simple name with RESULT_CANCELED as the
            // result code, so a caller has to look for the extra rather than for RESULT_OK.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }
}
