/*
 * Shows work-time schedules in a pull-to-refresh list. Each pull sends listWorkTime through the
 * Cheoa session, and a successful ListWorkTimeResp replaces the adapter's data. onInitValue
 * triggers the first refresh, so the list loads when the screen opens. Tapping a schedule opens
 * WorkTimeActivity with that OpenWork, keyed by WorkTimeActivity's simple name.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.adapter.WorkAdapter;
import com.prinevo.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListWorkTimeResp;
import com.work.api.open.model.client.OpenWork;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

public class WorkActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private WorkAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        // The adapter starts with no data and is filled only from onResult.
        mAdapter = new WorkAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setMore(false);
        // The cast requires the refresh view's parent to be a LinearLayout; the 10 dp top margin
        // is converted to pixels for the screen density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getPullToRefreshBase().getLayoutParams();
        layoutParams.setMargins(0, SizeUtils.dp2px(this, 10), 0, 0);
        doPullRefreshing();
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        Cheoa.getSession().listWorkTime(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenWork item = mAdapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, WorkTimeActivity.class);
            intent.putExtra(WorkTimeActivity.class.getSimpleName(), item);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListWorkTimeResp) {
                // The whole list is replaced on each reply; this screen does no paging.
                mAdapter.setNewData(((ListWorkTimeResp) response).getData());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
