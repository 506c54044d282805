/*
 * Lists the driver's scheduling records with status 64 in the chosen date range, page by page, and
 * shows their totals in a header. requestData asks for one page using the base class's dates,
 * length and offset, and on the first page also requests the profile totals; onResult fills the
 * header from the profile response and appends list pages to the adapter.
 */
package com.pingan.driver.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.SchedulingCargoReportAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingsReq;
import com.work.api.open.model.GetSchedulingsResp;
import com.work.api.open.model.ProfileReq;
import com.work.api.open.model.ProfileResp;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class SchedulingCargoReportActivity extends FloatToolbarActivity<SchedulingCargoReportAdapter> {

    private TextView mCompleteTask;
    private TextView mTotalIncome;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        setTitleName(R.string.label_scheduling_cargo_report);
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
        Cheoa.getSession().listGoodsByDriver(req, this);

        // Totals are fetched only for the first page, so paging further does not refetch them.
        if (getOffset() == 0) {
            requestProfile();
        }
    }

    /**
     * Sends the same date range as the list, so the header totals cover the listed period.
     */
    protected void requestProfile() {
        ProfileReq profileReq = new ProfileReq();
        profileReq.setFromDate(getStartDate());
        profileReq.setToDate(getEndDate());
        profileReq.setData("scheduling");
        Cheoa.getSession().goodsProfile(profileReq, this);
    }

    @Override
    protected View onHeaderView() {
        // The header views are kept in fields so the profile response can fill them.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_scheduling_report, getPullToRefreshBase(), false);
        mCompleteTask = headerView.findViewById(R.id.complete_task);
        mTotalIncome = headerView.findViewById(R.id.total_income);

        return headerView;
    }

    @Override
    protected SchedulingCargoReportAdapter onAdapter() {
        // Starts with no data; pages are appended as they arrive.
        return new SchedulingCargoReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);

        // The empty view is set only once a response comes back.
        setEmptyView(R.layout.empty_view);

        if (resp.isSuccess()) {
            if (resp instanceof ProfileResp) {
                OpenScheduling scheduling = ((ProfileResp) resp).getData().getScheduling();

                mCompleteTask.setText(scheduling.getCount());
                mTotalIncome.setText(scheduling.getAmount());
            } else if (resp instanceof GetSchedulingsResp) {
                List<OpenScheduling> data = ((GetSchedulingsResp) resp).getData();
                getAdapter().addData(data);

                // An empty page turns off loading more; any non-empty page, even a short one,
                // keeps it on.
                setMore(data.size() != 0);
            }
        }
    }
}
