/*
 * Lists either tasks (schedulings) or cargo orders in one refreshable list, with a two-tab bar for
 * switching when the host allows both. requestData clears the adapter, then chooses the request
 * from the selected tab or, when the bar is hidden, from MainActivity's task/cargo checks, and
 * sets the adapter's cargo mode to match. onResult accepts a list response only if it matches the
 * current mode. A successful status update or a ReloadCode activity result sets task_refresh in
 * the arguments bundle. Tapping a row opens SchedulingCargoGoodsActivity, and only in cargo mode.
 */
package com.pingan.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.activity.BaseActivity;
import com.pingan.driver.activity.MainActivity;
import com.pingan.driver.activity.SchedulingCargoGoodsActivity;
import com.pingan.driver.adapter.NoticeAdapter;
import com.pingan.driver.utils.Constants;
import com.prinevo.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingsReq;
import com.work.api.open.model.GetSchedulingsResp;
import com.work.api.open.model.ListGoodsTaskResp;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.ToastUtil;

public class NoticeFragment extends BaseFragment
        implements TabLayout.OnTabSelectedListener, BaseQuickAdapter.OnItemClickListener {

    private TabLayout mTabLayout;
    private NoticeAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mTabLayout = findViewById(R.id.tab_layout);
        LinearLayout container = findViewById(R.id.container);
        // The refresh view is created here and added to the layout's container at full size, not
        // returned from onCustomContentView.
        container.addView(createRefreshRecyclerView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = getRecyclerView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
        recyclerView.setLayoutParams(params);
        mAdapter = new NoticeAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Tab order matters: requestData treats position 0 as the task tab and any other position
        // as the cargo tab.
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText(R.string.tab_notice_task);
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText(R.string.tab_notice_cargo);
        mTabLayout.addTab(tab);

        setMore(false);
        // The listener is added only after both tabs exist, so the automatic selection of the
        // first added tab does not set off onTabSelected's refresh.
        mTabLayout.addOnTabSelectedListener(this);
        requestData(mActivity, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 同时有任务和货物时才显示标签
        if (MainActivity.isTaskAndCargo(mActivity)) {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        requestData(mActivity, false);
    }

    /**
     * 每次请求数据
     * @param activity  容器activity
     * @param all       是否同时获取任务和货物
     */
    public void requestData(BaseActivity activity, boolean all) {
        // Clearing first removes the previous mode's rows before the new reply arrives; the null
        // check covers calls made before onInitView, since this method is public.
        if(null != mAdapter) mAdapter.clear();
        // With all set, both lists can be requested but the adapter's cargo mode is not changed,
        // so onResult keeps only the reply that matches the mode already set.
        if (all) {
            if (MainActivity.isTaskAndCargo(activity)) {
                getSchedulings();
                listGoodsTask();
            } else {
                if (MainActivity.isTaskOnly(activity)) getSchedulings();
                if (MainActivity.isCargoOnly(activity)) listGoodsTask();
            }
        } else {
            // isShown() is false while the bar or any of its ancestors is hidden, so in that case
            // the choice falls through to the host checks.
            if (null != mTabLayout && mTabLayout.isShown()) {
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    mAdapter.setCargo(false);
                    getSchedulings();
                } else {
                    mAdapter.setCargo(true);
                    listGoodsTask();
                }
            } else {
                // Tasks take precedence: a host that has both tasks and cargo but a hidden bar
                // gets the task list.
                if (MainActivity.isTaskOnly(activity) || MainActivity.isTaskAndCargo(activity)) {
                    mAdapter.setCargo(false);
                    getSchedulings();
                } else if (MainActivity.isCargoOnly(activity)){
                    mAdapter.setCargo(true);
                    listGoodsTask();
                }
            }
        }

    }

    private void getSchedulings() {
        /* 请求任务列表 */
        GetSchedulingsReq req = new GetSchedulingsReq();
        Cheoa.getSession().getSchedulings(req, this);
    }

    private void listGoodsTask() {
        /* 请求货物订单 */
        GetSchedulingsReq req = new GetSchedulingsReq();
        // onResult checks for this task status before it accepts a ListGoodsTaskResp.
        req.setTaskStatus(2);
        Cheoa.getSession().listGoodsTask(req, this);
    }


    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (null == mAdapter) return;

        setEmptyView(R.layout.empty_view);
        if (resp.isSuccess()) {

            // A list reply is kept only if its request carries the expected status (4 for
            // schedulings, 2 for goods) and the adapter's mode still matches, so a reply for a tab
            // the user has already left is dropped.
            if (resp instanceof GetSchedulingsResp) {
                GetSchedulingsReq gsr = (GetSchedulingsReq) req;
                if (gsr.getSchedulingStatus() == 4) {
                    if (!mAdapter.isCargo()) {
                        mAdapter.setNewData(((GetSchedulingsResp) resp).getData());
                    }
                }
            } else if (resp instanceof ListGoodsTaskResp) {
                GetSchedulingsReq gsr = (GetSchedulingsReq) req;
                if (gsr.getTaskStatus() == 2) {
                    if (mAdapter.isCargo()) {
                        mAdapter.setNewData(((ListGoodsTaskResp) resp).getData());
                    }
                }
            } else if (req instanceof UpdateSchedulingStatusReq) {
                /* 更新列表 */
                doPullRefreshing();

                /* 更新后台 */
                taskUpdate();
            }

        } else {
            ToastUtil.warning(mActivity, resp.getMessage());
        }
    }

    /**
     * Has no effect when the fragment was created without arguments.
     */
    private void taskUpdate() {
        Bundle data = getArguments();
        if (null != data) {
            data.putBoolean("task_refresh", true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Starts a pull refresh so the list is fetched again for the newly selected tab.
        doPullRefreshing(0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Constants.ReloadCode) {
            // 标记任务需要刷新
            taskUpdate();
        }
    }

    /**
     * 点击row
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // 来自货物
        if (mAdapter.isCargo()) {
            OpenScheduling goods = mAdapter.getItem(position);
            if (goods != null)
            SchedulingCargoGoodsActivity.launcherGoods(this, goods, true);
        }
    }
}
