/*
 * Shows grab-able schedulings in a refreshable list and sorts three kinds of result in onResult. A
 * pull-down sends a ListGrabReq, and its ListGrabResp replaces the adapter data. A group lookup
 * (ListByGroupSchIdReq) either opens GrabGroupDialog with the schedulings or, when there are none,
 * shows a notice and refreshes. A successful GrabSchedulingReq refreshes the list, sets
 * task_refresh in the arguments bundle, closes the group dialog and shows a confirmation. Failures
 * show a dialog for grab attempts and a toast for everything else.
 */
package com.pingan.driver.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.GrabAdapter;
import com.pingan.driver.dialog.ConfirmDialog;
import com.pingan.driver.dialog.GrabGroupDialog;
import com.prinevo.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GrabSchedulingReq;
import com.work.api.open.model.ListByGroupSchIdReq;
import com.work.api.open.model.ListGrabReq;
import com.work.api.open.model.ListGrabResp;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.ToastUtil;

import java.util.List;

public class GrabFragment extends BaseFragment {

    private GrabAdapter mAdapter;
    private GrabGroupDialog mGrabDialog;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView recyclerView = getRecyclerView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Pushes the list down from the top of its parent by the dp_10 dimension.
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
        recyclerView.setLayoutParams(params);
        // Created with null data; onResult fills it later through setNewData.
        mAdapter = new GrabAdapter(this, null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        setMore(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        requestData();
    }

    @Override
    public View onCustomContentView() {

        return createRefreshRecyclerView();
    }

    public void requestData() {
        ListGrabReq req = new ListGrabReq();
        Cheoa.getSession().listGrab(req, this);
    }


    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // Drops responses that arrive before onInitView has built the adapter.
        if (null == mAdapter) return;

        setEmptyView(R.layout.empty_view);
        if (resp.isSuccess()) {

            // The group lookup reply is read as a ListGrabResp; an empty list means the group has
            // nothing to grab, so a notice is shown and the list is reloaded with
            // doPullRefreshing(0).
            if (req instanceof ListByGroupSchIdReq) {
                List<OpenScheduling> data = ((ListGrabResp)resp).getData();
                if (data.size() == 0) {
                    // 没有数据
                    ConfirmDialog dialog = new ConfirmDialog().setHiddenCancel(true).setContent(R.string.text_grab_group_size);
                    dialog.show(getChildFragmentManager(), "grab_success");
                    doPullRefreshing(0);
                } else {
                    // 数据
                    mGrabDialog = new GrabGroupDialog().setData(data).setFragment(this);
                    mGrabDialog.show(getChildFragmentManager(), "grab_group");
                }
            } else {
                if (resp instanceof ListGrabResp && mAdapter != null) {
                    mAdapter.setNewData(((ListGrabResp) resp).getData());
                } else if (req instanceof GrabSchedulingReq) {
                    /* 更新列表 */
                    doPullRefreshing();

                    /* 更新后台 */
                    Bundle data = getArguments();
                    if (null != data) {
                        // Marks task_refresh as true after a successful grab; nothing is written
                        // when the fragment was created without arguments.
                        data.putBoolean("task_refresh", true);
                    }
                    /* 附带提示 */
                    if (mGrabDialog != null) mGrabDialog.dismiss();
                    ConfirmDialog dialog = new ConfirmDialog().setHiddenCancel(true).setContent(R.string.text_grab_success);
                    dialog.show(getChildFragmentManager(), "grab_success");
                }
            }
        } else {

            // A failed grab gets a dialog showing the server message; any other failed request
            // only gets a warning toast.
            if (req instanceof GrabSchedulingReq) {
                // 抢单失败
                ConfirmDialog dialog = new ConfirmDialog().setHiddenCancel(true).setContent(resp.getMessage());
                dialog.show(getChildFragmentManager(), "grab_fail");
            } else {
                ToastUtil.warning(mActivity, resp.getMessage());
            }

        }
    }


}
