/*
 * Shows one leave application read-only. requestData asks the server for the leave whose id came
 * in the intent under this class's simple name. onResult then fills the type, dates, times, day
 * count and reason, and hands the record to the inherited loadData with the argument 4.
 */
package com.pingan.driver.activity;

import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.client.OpenLeave;

/**
 * 假期详情
 */
public class LeaveDetailActivity extends ApplyForDetailActivity {

    private TextView mLeaveType;
    private TextView mStartDate;
    private TextView mEndDate;
    private TextView mDays;
    private TextView mReason;
    private TextView mSTime;
    private TextView mETime;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mLeaveType = findViewById(R.id.leave_type);
        mStartDate = findViewById(R.id.start_date);
        mEndDate = findViewById(R.id.end_date);
        mDays = findViewById(R.id.days);
        mReason = findViewById(R.id.reason);
        mSTime = findViewById(R.id.s_time);
        mETime = findViewById(R.id.e_time);
    }

    @Override
    protected void requestData() {
        super.requestData();

        GetLeaveFromIdReq leaveFromIdReq = new GetLeaveFromIdReq();
        // The caller must put the leave id under this class's simple name, the same key read here.
        leaveFromIdReq.setId(getIntent().getStringExtra(LeaveDetailActivity.class.getSimpleName()));

        Cheoa.getSession().getLeaveFromId(leaveFromIdReq, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            // The check is on the response type, so other answers reaching this method leave these
            // fields alone, and a failed response leaves them empty.
            if (response instanceof GetLeaveFromIdResp) {
                OpenLeave openLeave = ((GetLeaveFromIdResp) response).getData();
                mLeaveType.setText(openLeave.getLeaveTypeName());
                mStartDate.setText(openLeave.getStartDate());
                mSTime.setText(openLeave.getStartTime());
                mEndDate.setText(openLeave.getEndDate());
                mETime.setText(openLeave.getEndTime());
                mDays.setText(openLeave.getDays());
                mReason.setText(openLeave.getReason());
                loadData(openLeave, 4);
            }
        }
    }
}
