/*
 * Shows a report of the driver's schedulings at status 64 for a date range: a paged list under a
 * header showing a count and an amount. The FloatToolbarActivity base supplies the start and end
 * dates, the paging offset and length, the adapter and header hooks, and requestData. Fetching the
 * first page also requests the profile summary that fills the header.
 */
package com.pingan.driver.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.SchedulingReportAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingsReq;
import com.work.api.open.model.GetSchedulingsResp;
import com.work.api.open.model.ProfileReq;
import com.work.api.open.model.ProfileResp;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class SchedulingReportActivity extends FloatToolbarActivity<SchedulingReportAdapter> {

    private TextView mCompleteTask;

    private TextView mTotalIncome;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_scheduling_report);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetSchedulingsReq req = new GetSchedulingsReq();
        req.setSchedulingStatus(64);
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setLength(getLength());
        req.setOffset(getOffset());
        Cheoa.getSession().getSchedulings(req, this);

        // The summary depends only on the date range, so it is fetched with the first page (offset
        // 0) and not with later pages.
        if (getOffset() == 0) {
            requestProfile();
        }
    }

    protected void requestProfile() {
        ProfileReq req = new ProfileReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        // "scheduling" is sent as the data value; onResult reads the scheduling part of the
        // response.
        req.setData("scheduling");
        Cheoa.getSession().profile(req, this);
    }

    @Override
    protected View onHeaderView() {
        // The header's text views are kept here so the profile response can fill them later.
        View view = LayoutInflater.from(this).inflate(R.layout.header_scheduling_report, getPullToRefreshBase(), false);
        mCompleteTask = view.findViewById(R.id.complete_task);
        mTotalIncome = view.findViewById(R.id.total_income);
        return view;
    }

    @Override
    protected SchedulingReportAdapter onAdapter() {
        return new SchedulingReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // The empty view is set on every response, whether it succeeded or failed.
        setEmptyView(R.layout.empty_view);
        if (resp.isSuccess()) {
            if (resp instanceof ProfileResp) {
                OpenScheduling item = ((ProfileResp) resp).getData().getScheduling();
                mCompleteTask.setText(item.getCount());
                mTotalIncome.setText(item.getAmount());
            } else if (resp instanceof GetSchedulingsResp) {
                List<OpenScheduling> data = ((GetSchedulingsResp) resp).getData();
                // Pages are appended to the adapter. More pages stay enabled while a page returns
                // any item, so the first empty page ends paging.
                getAdapter().addData(data);
                setMore(data.size() != 0);
            }
        }
    }
}
