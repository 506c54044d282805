/*
 * A dialog that shows one shift's name and its start and end times. Each tap closes it. A tap on
 * in or out sends an AddWorkDetailReq through the session, with the dialog itself as the result
 * listener. The type picked at the tap is kept in mWorkType, so onResult can choose the matching
 * toast. setOpenWork must come before the view is built, since onInitView reads the shift.
 * setActivity must come before a result arrives.
 */
package com.pingan.driver.dialog;

import android.view.View;
import android.widget.TextView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.activity.BaseActivity;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddWorkDetailReq;
import com.work.api.open.model.client.OpenWork;
import com.work.util.ToastUtil;

/**
 * Clock in or out of one shift. The dialog closes on the tap; the result is toasted on the
 * activity.
 */
public class WorkTimeDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {

    private BaseActivity mActivity;
    private OpenWork mOpenWork;
    // 1 上班，2 下班
    private int mWorkType;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView name = findViewById(R.id.name);
        // mOpenWork must already be set here, or this call fails.
        name.setText(mOpenWork.getName());
        TextView time = findViewById(R.id.time);
        time.setText(mOpenWork.getStartTime() + " - " + mOpenWork.getEndTime());
        findViewById(R.id.work_in).setOnClickListener(this);
        findViewById(R.id.work_out).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public WorkTimeDialog setActivity(BaseActivity activity) {
        mActivity = activity;
        return this;
    }

    public WorkTimeDialog setOpenWork(OpenWork work) {
        mOpenWork = work;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any button closes the dialog, cancel included, before a request is sent.
        dismiss();
        if (v.getId() == R.id.work_in || v.getId() == R.id.work_out) {
            // For example, work_in gives 1 and work_out gives 2. The value stays in the field
            // until onResult reads it.
            mWorkType = v.getId() == R.id.work_in ? 1 : 2;
            AddWorkDetailReq req = new AddWorkDetailReq();
            req.setWorkTimeId(mOpenWork.getId());
            req.setWorkType(mWorkType);
            // The shift's id and the type travel in the request. The answer comes back to onResult
            // on this dialog.
            Cheoa.getSession().addWorkDetail(req, this);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) {
        if (resp.isSuccess()) {
            ToastUtil.success(mActivity, mWorkType == 1 ? R.string.toast_work_in_success : R.string.toast_work_out_success);
        } else {
            // On failure the server's own message is shown, not a fixed string.
            ToastUtil.warning(mActivity, resp.getMessage());
        }
    }
}
