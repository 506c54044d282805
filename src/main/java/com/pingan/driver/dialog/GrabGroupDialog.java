/*
 * Shows a group of schedulings in a list with the adapter's grab mode turned off and, on confirm,
 * sends a grab request for the group. setFragment and setData return the dialog so they can be
 * chained, and both values are read when onInitValue builds the adapter. The fragment shows the
 * progress and receives the grab result as the request's listener, and the dialog stays open while
 * the request runs.
 */
package com.pingan.driver.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.driver.R;
import com.pingan.driver.adapter.GrabAdapter;
import com.pingan.driver.fragment.BaseFragment;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GrabSchedulingReq;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class GrabGroupDialog extends BaseDialog implements View.OnClickListener {

    private BaseFragment mFragment;
    private RecyclerView mRecyclerView;
    private List<OpenScheduling> mData;

    @Override
    public void onInitView() {
        super.onInitView();
        mRecyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        GrabAdapter adapter = new GrabAdapter(mFragment, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.setGrab(false);
    }

    @Override
    public float widthRatio() {
        return 1;
    }

    public GrabGroupDialog setFragment(BaseFragment fragment) {
        mFragment = fragment;
        return this;
    }

    public GrabGroupDialog setData(List<OpenScheduling> data) {
        mData = data;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                mFragment.showProgressLoading(false, "", 0, false);
                GrabSchedulingReq req = new GrabSchedulingReq();
                // Only the first scheduling's id is sent; the other entries are shown but not
                // placed in the request.
                req.setSchedulingId(mData.get(0).getId());
                Cheoa.getSession().grabScheduling(req, mFragment);
                break;
        }
    }
}
