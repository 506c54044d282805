/*
 * Lists the user's leave records for the date range in the header, one page at a time, on top of
 * FloatToolbarActivity. The add button opens the screen for a new leave, and tapping a row opens
 * its detail by id. Each reply replaces the list when the offset is 0 and appends to it otherwise.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.LeaveAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetLeaveByUserReq;
import com.work.api.open.model.GetLeaveByUserResp;
import com.work.api.open.model.client.OpenLeave;
import com.work.util.ToastUtil;

import java.util.List;

public class LeaveActivity extends FloatToolbarActivity<LeaveAdapter> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        View add = findViewById(R.id.add);
        // The add view is shown only on this screen, and its clicks go through onClick.
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super handles back and the date layout, so those keep working here.
        super.onClick(v);
        if (v.getId() == R.id.add) {
            // The result comes back to the base onActivityResult, which reloads the first page
            // only when it is Constants.ReloadCode.
            startActivityForResult(new Intent(this, LeaveAddActivity.class), 0x00);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The title is set on every request, including paging ones.
        setTitleName(R.string.label_leave);
        GetLeaveByUserReq req = new GetLeaveByUserReq();
        req.setLength(getLength());
        req.setOffset(getOffset());
        // Both dates are the header texts, so a range picked in the calendar dialog applies to
        // every page requested after it.
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        Cheoa.getSession().getLeaveByUser(req, this);
    }

    @Override
    protected View onHeaderView() {
        // The header is inflated against the refresh view only for layout params; the base class
        // adds it to the adapter as a header.
        return LayoutInflater.from(this).inflate(R.layout.header_leave, getPullToRefreshBase(), false);
    }

    @Override
    protected LeaveAdapter onAdapter() {
        LeaveAdapter adapter = new LeaveAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenLeave item = getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, LeaveDetailActivity.class);
            // Only the id is passed, under LeaveDetailActivity's own simple name.
            intent.putExtra(LeaveDetailActivity.class.getSimpleName(), item.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof GetLeaveByUserResp) {
                List<OpenLeave> data = ((GetLeaveByUserResp) resp).getData();
                // Offset 0 means a first page after launch, after a new date range or after a
                // reload, so it replaces the rows; later pages append.
                if (getOffset() == 0) {
                    getAdapter().setNewData(data);
                } else {
                    getAdapter().addData(data);
                }
                // An empty page turns off load-more. With a page size of 20, a final page of 5
                // rows still allows one more pull, which then returns 0 rows.
                setMore(data.size() != 0);
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
