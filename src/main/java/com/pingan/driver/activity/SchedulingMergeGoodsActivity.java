/*
 * Lists a task's goods that are at goods status 16, lets the driver select several, and merges
 * them through a dialog. The task record comes from the intent. Each load asks for task type 4,
 * status 16 and the search box keyword, and the response replaces the adapter's data. Tapping a
 * row toggles its id in the adapter's merge list. The title button joins those ids with commas and
 * hands them, with the task id, to MergeGoodsDialog.
 */
package com.pingan.driver.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.SchedulingCargoGoodsAdapter;
import com.pingan.driver.dialog.MergeGoodsDialog;
import com.prinevo.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListGoodsByTaskReq;
import com.work.api.open.model.ListGoodsByTaskResp;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class SchedulingMergeGoodsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, TextWatcher {

    private OpenScheduling mOpenScheduling;
    private SchedulingCargoGoodsAdapter mAdapter;
    private EditText mSearch;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearch = findViewById(R.id.search);
        LinearLayout container = findViewById(R.id.container);
        // The pull-to-refresh list is built by the base class and added to this layout's
        // container. The merge-mode adapter is then attached to its recycler view, and the profile
        // view of the shared layout is hidden.
        View refreshView = createRefreshRecyclerView();
        container.addView(refreshView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = getRecyclerView();
        mAdapter = new SchedulingCargoGoodsAdapter(null);
        mAdapter.setActivity(this);
        mAdapter.setMerge(true);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.profile).setVisibility(View.GONE);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSearch.addTextChangedListener(this);
        ((LinearLayout.LayoutParams) getPullToRefreshBase().getLayoutParams()).setMargins(0, SizeUtils.dp2px(this, 10), 0, 0);
        showProgressLoading();
        requestData();
        // The request carries no offset or length, and setMore(false) is applied after it is sent.
        setMore(false);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_schedulingcargogoods;
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        right.setText(R.string.label_goods_merge_task);
        return right;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);

        // Joins the selected ids with commas and drops the trailing one, so ids 12 and 15 give
        // "12,15". An empty selection leaves the string empty and shows an error instead of the
        // dialog.
        List<String> ids = mAdapter.getMergeData();
        String id = "";
        if (ids.size() > 0) {
            StringBuilder content = new StringBuilder();
            for (String temp : ids) {
                content.append(temp);
                content.append(",");
            }
            id = content.substring(0, content.length() - 1);
        }
        if (TextUtils.isEmpty(id)) {
            ToastUtil.error(this, R.string.toast_task_merge_select);
            return;
        }
        MergeGoodsDialog dialog = new MergeGoodsDialog();
        dialog.setActivity(this);
        // The dialog receives the intent record's id as the driver task id, plus the joined goods
        // ids.
        dialog.setDriverTaskId(mOpenScheduling.getId());
        dialog.setGoodsId(id);
        dialog.show(getSupportFragmentManager(), "merge_dialog");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // With an empty search box the list reloads directly. Otherwise the keyboard is hidden and
        // the box is cleared without sending a request.
        if (TextUtils.isEmpty(mSearch.getText())) {
            requestData();
        } else {
            KeyboardUtils.hideSoftInput(mSearch);
            mSearch.setText(null);
        }
    }

    private void requestData() {
        // Reads the task record from the intent again on every load, so the adapter's driver task
        // id and the title always match it. The caller must put the record under this class's
        // simple name.
        mOpenScheduling = (OpenScheduling) getIntent().getSerializableExtra(SchedulingMergeGoodsActivity.class.getSimpleName());
        mAdapter.setDriverTaskId(mOpenScheduling.getId());
        setTitleName(mOpenScheduling.getTaskNumber());

        ListGoodsByTaskReq req = new ListGoodsByTaskReq();
        req.setTaskId(mOpenScheduling.getId());
        req.setTaskType(4);
        req.setGoodsStatus("16");
        // The keyword is trimmed, so a box holding only spaces sends an empty keyword.
        req.setKeyword(mSearch.getText().toString().trim());
        Cheoa.getSession().listGoodsByTask(req, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggles the tapped row's id in the adapter's merge list and redraws only that row so its
        // selection shows. Checking contains first means an id is never added twice.
        OpenScheduling item = mAdapter.getItem(position);
        if (item != null) {
            if (mAdapter.getMergeData().contains(item.getId())) {
                mAdapter.getMergeData().remove(item.getId());
            } else {
                mAdapter.getMergeData().add(item.getId());
            }
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof ListGoodsByTaskResp) {
                List<OpenScheduling> data = ((ListGoodsByTaskResp) resp).getData();
                // setNewData replaces the list instead of appending, which fits the single unpaged
                // request.
                mAdapter.setNewData(data);
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
