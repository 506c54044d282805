/*
 * Lists the current user's expense records page by page for the date range the base class
 * supplies, with a header of totals above the list. requestData sends a paged expense query and,
 * on the first page only, a profile query tagged "expense"; both replies come back through
 * onResult, which tells them apart by response type. Tapping an item opens ExpenseDetailActivity
 * with that item's id. The add button opens ExpenseAddActivity for a result with request code 0.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.ExpenseAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ExpenseByUserReq;
import com.work.api.open.model.ExpenseByUserResp;
import com.work.api.open.model.ProfileReq;
import com.work.api.open.model.ProfileResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 费用审批
 */
public class ExpenseActivity extends FloatToolbarActivity<ExpenseAdapter> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Header counters, bound in onHeaderView and written only when a ProfileResp arrives.
     */
    private TextView mTotalExpense, mAgreement, mVeto, mInApproval;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The add button is part of the shared layout and is only made visible here; its clicks
        // reach onClick below.
        View add = findViewById(R.id.add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_expense_approval);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                // This class does not override onActivityResult, so request code 0 is not checked
                // here.
                startActivityForResult(new Intent(this, ExpenseAddActivity.class), 0);
                break;
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Length, offset and both dates all come from the base class, so a refresh and a load-more
        // differ only in the offset.
        ExpenseByUserReq req = new ExpenseByUserReq();
        req.setLength(getLength());
        req.setOffset(getOffset());
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        Cheoa.getSession().getExpenseByUser(req,this);
        // The header totals are refetched only with the first page (offset 0), so loading later
        // pages does not resend the profile query.
        if (getOffset() == 0) {
            requestProfile();
        }
    }

    protected void requestProfile() {
        ProfileReq req = new ProfileReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setData("expense");
        Cheoa.getSession().profile(req,this);
    }

    @Override
    protected View onHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_expense, getPullToRefreshBase(), false);
        mTotalExpense = headerView.findViewById(R.id.total_expense);
        mAgreement = headerView.findViewById(R.id.agreement);
        mVeto = headerView.findViewById(R.id.veto);
        mInApproval = headerView.findViewById(R.id.in_approval);
        return headerView;
    }

    @Override
    protected ExpenseAdapter onAdapter() {
        ExpenseAdapter adapter = new ExpenseAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The id travels under ExpenseDetailActivity's simple class name, the same key that
        // activity reads in its requestData.
        OpenExpense item = getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, ExpenseDetailActivity.class);
            intent.putExtra(ExpenseDetailActivity.class.getSimpleName(), item.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof ExpenseByUserResp) {
                List<OpenExpense> data = ((ExpenseByUserResp) resp).getData();
                // Offset 0 means a fresh load, so the list is replaced; any later offset appends
                // the page to what is shown.
                if (getOffset() == 0) {
                    getAdapter().setNewData(data);
                } else {
                    getAdapter().addData(data);
                }
                // An empty page turns further loading off: a page of 0 items stops load-more,
                // while a page of 10 keeps it on.
                setMore(data.size() != 0);
            } else if (resp instanceof ProfileResp) {
                // The four header texts are taken as they are from the profile's expense object
                // through its get_$ accessors; nothing here formats them.
                OpenExpense expense = ((ProfileResp) resp).getData().getExpense();
                mTotalExpense.setText(expense.get_$7());
                mAgreement.setText(expense.get_$3());
                mVeto.setText(expense.get_$4());
                mInApproval.setText(expense.get_$0());
            }
        } else {
            // A failure of either request shows the server message as a warning and leaves the
            // list and header unchanged.
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
