/*
 * Paged list of records for one work-time schedule. requestData reads the OpenWork from the intent
 * and sets the title to its name. It then asks the Cheoa session for details between the chosen
 * start and end dates, using the current offset and length. A reply at offset 0 replaces the list,
 * and later pages are appended.
 */
package com.pingan.driver.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.WorkTimeListAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListWorkDetailReq;
import com.work.api.open.model.ListWorkDetailResp;
import com.work.api.open.model.client.OpenWork;
import com.work.util.ToastUtil;

import java.util.List;

public class WorkTimeListActivity extends FloatToolbarActivity<WorkTimeListAdapter> {

    @Override
    protected void requestData() {
        super.requestData();
        // The key is this class's simple name, matching the extra set by WorkTimeActivity.
        OpenWork work = (OpenWork) getIntent().getSerializableExtra(WorkTimeListActivity.class.getSimpleName());
        setTitleName(work.getName());
        ListWorkDetailReq req = new ListWorkDetailReq();
        // Appending 00:00:00 and 23:59:59 makes the range cover both end dates in full.
        req.setStartTime(getStartDate() + " 00:00:00");
        req.setEndTime(getEndDate() + " 23:59:59");
        req.setOffset(getOffset());
        req.setLength(getLength());
        req.setWorkTimeId(work.getId());
        Cheoa.getSession().listWorkDetail(req, this);
    }

    @Override
    protected View onHeaderView() {
        return LayoutInflater.from(this).inflate(R.layout.header_leave, getPullToRefreshBase(), false);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListWorkDetailResp) {
                List<OpenWork> data = ((ListWorkDetailResp) response).getData();
                if (getOffset() == 0) {
                    getAdapter().setNewData(data);
                } else {
                    getAdapter().addData(data);
                }
                // An empty page turns off further loading; any non-empty page keeps it on, even
                // one shorter than getLength().
                setMore(data.size() != 0);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected WorkTimeListAdapter onAdapter() {
        return new WorkTimeListAdapter(null);
    }
}
