package com.pingan.driver.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.ClientModel;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.DetailImageAdapter;
import com.pingan.driver.adapter.ExpenseApprovalAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.api.open.model.client.OpenLeave;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the expense and leave detail screens. onInitValue sends requestData; once the subclass
 * has the record, loadData shows its photos and asks for its approval flow.
 */
public abstract class ApplyForDetailActivity extends BaseActivity {
    private DetailImageAdapter mImageAdapter;
    private ExpenseApprovalAdapter mApprovalAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView images = findViewById(R.id.detail_image_list);
        images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        images.setAdapter(mImageAdapter = new DetailImageAdapter(null));
        RecyclerView approvals = findViewById(R.id.detail_approval_list);
        approvals.setLayoutManager(new LinearLayoutManager(this));
        approvals.setAdapter(mApprovalAdapter = new ExpenseApprovalAdapter(null));
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        requestData();
    }

    /**
     * Asks for the record; the subclasses send their own request after this.
     */
    protected void requestData() {
    }

    /**
     * Shows the record's photos (pic1..pic5) and asks for its approval flow; type 2 is an
     * expense, 4 a leave. The record id is the extra that opened the screen.
     */
    protected void loadData(ClientModel record, int type) {
        String[] pics;
        if (record instanceof OpenExpense) {
            OpenExpense expense = (OpenExpense) record;
            pics = new String[]{expense.getPic1(), expense.getPic2(), expense.getPic3(), expense.getPic4(), expense.getPic5()};
        } else {
            OpenLeave leave = (OpenLeave) record;
            pics = new String[]{leave.getPic1(), leave.getPic2(), leave.getPic3(), leave.getPic4(), leave.getPic5()};
        }
        List<String> images = new ArrayList<>();
        for (String pic : pics) {
            if (!TextUtils.isEmpty(pic)) {
                images.add(pic);
            }
        }
        mImageAdapter.setNewData(images);

        GetApprovalReq req = new GetApprovalReq();
        req.setId(getIntent().getStringExtra(getClass().getSimpleName()));
        req.setType(type);
        Cheoa.getSession().getApproval(req, this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess() && resp instanceof GetApprovalResp) {
            mApprovalAdapter.setNewData(((GetApprovalResp) resp).getData());
        }
    }
}
