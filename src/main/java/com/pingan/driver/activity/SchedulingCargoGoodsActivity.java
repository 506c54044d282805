/*
 * Shows a paged, keyword-searchable list of goods for one scheduling task passed in through the
 * intent, along with a weight and quantity summary, and lets the driver change the task status
 * from a title-bar menu. onInitView builds the list and adapter, then onInitValue attaches the
 * search watcher and makes the first requestData call. requestData sends the list request and, for
 * an unfiltered first page, a summary request; onResult sorts the replies by type. mOffset is
 * shared by all of these: it decides which page is asked for and whether results replace or extend
 * the list. When a child screen returns Constants.ReloadCode, the list refreshes and the same code
 * is passed back to the caller.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.SchedulingCargoGoodsAdapter;
import com.pingan.driver.dialog.ConfirmDialog;
import com.pingan.driver.factory.PopMenuHelper;
import com.pingan.driver.fragment.BaseFragment;
import com.pingan.driver.utils.Constants;
import com.prinevo.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetGoodsFromCodeReq;
import com.work.api.open.model.GetGoodsFromCodeResp;
import com.work.api.open.model.ListGoodsByTaskReq;
import com.work.api.open.model.ListGoodsByTaskResp;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class SchedulingCargoGoodsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, TextWatcher {

    /**
     * Intent extra key for the notice flag; it picks the menu resource, and it decides whether a
     * successful status update closes the screen or refreshes it.
     */
    public static final String NOTICE = "notice";

    private PopMenuHelper mMenu;

    private SchedulingCargoGoodsAdapter mAdapter;

    /**
     * Reloaded from the intent on every requestData call, so it is set once the first request has
     * gone out.
     */
    private OpenScheduling mOpenScheduling;

    /**
     * Read with a default of true, so a launch without the extra behaves as notice mode.
     */
    private boolean isNotice;

    /**
     * Index of the first item to fetch: 0 for a fresh list, increased by mLength for each pull-up,
     * e.g. 0, 10, 20.
     */
    private int mOffset = 0;
    private final int mLength = 10;

    private EditText mSearch;
    private TextView mProfile;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The notice flag is read here, before the adapter is built, because the adapter gets it
        // right away.
        isNotice = getIntent().getBooleanExtra(NOTICE, true);
        mSearch = findViewById(R.id.search);
        LinearLayout container = findViewById(R.id.container);
        container.addView(createRefreshRecyclerView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        RecyclerView recyclerView = getRecyclerView();

        // Starts with no data; the first reply fills it through setNewData.
        mAdapter = new SchedulingCargoGoodsAdapter(null);
        mAdapter.setNotice(isNotice);
        mAdapter.setActivity(this);
        mAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(mAdapter);

        mProfile = findViewById(R.id.profile);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // The watcher is added only after the views exist, because every edit calls requestData,
        // which uses the adapter and mProfile.
        mSearch.addTextChangedListener(this);

        // Assumes the refresh view's parent is the LinearLayout container, where it was added in
        // onInitView.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getPullToRefreshBase().getLayoutParams();

        params.setMargins(0, SizeUtils.dp2px(this, 10), 0, 0);

        showProgressLoading();

        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        titleRight.setText(R.string.text_cz);
        return titleRight;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        // The popup is built once, on the first tap, and reused after that; isNotice does not
        // change, so the menu choice stays valid.
        if (mMenu == null) {

            int menuId = !isNotice ? R.menu.goods_task : R.menu.goods_notice;
            mMenu = new PopMenuHelper(menuId, view, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // Status changes need the task id, which is only present after requestData has
                    // run.
                    if (mOpenScheduling == null) {
                        return false;
                    }

                    switch (menuItem.getItemId()) {
                        case R.id.already_task:
                            //已抵达
                            UpdateSchedulingStatusReq statusRequest = new UpdateSchedulingStatusReq();

                            statusRequest.setId(mOpenScheduling.getId());
                            // The task status code is sent as given; the server's reply is handled
                            // in onResult under the UpdateSchedulingStatusReq branch.
                            statusRequest.setTaskStatus(4);

                            Cheoa.getSession().updateTaskStatusByDriver(statusRequest, SchedulingCargoGoodsActivity.this);
                            break;
                        case R.id.complete_task:
                            //完成任务
                            ConfirmDialog dialog = new ConfirmDialog()
                                    .setContent(R.string.text_confirm_complete_task_cargo);
                            // This status is sent only after the driver confirms in the dialog.
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UpdateSchedulingStatusReq request = new UpdateSchedulingStatusReq();

                                    request.setId(mOpenScheduling.getId());
                                    request.setTaskStatus(8);

                                    Cheoa.getSession().updateTaskStatusByDriver(request, SchedulingCargoGoodsActivity.this);
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "confirm");
                            break;
                        case R.id.merge_task:

                            if (mOpenScheduling != null) {
                                startActivityForResult(new Intent(SchedulingCargoGoodsActivity.this, SchedulingMergeGoodsActivity.class)
                                        .putExtra(SchedulingMergeGoodsActivity.class.getSimpleName(), mOpenScheduling), 0);
                            }
                            break;
                    }
                    // Returning false does not mark the click as consumed; the actions above have
                    // already been started.
                    return false;
                }
            });
        }

        mMenu.showMenu(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        mOffset = 0;
        // With a keyword present, clearing the text fires afterTextChanged, which loads page 0
        // itself; calling requestData here as well would send the request twice.
        if (TextUtils.isEmpty(mSearch.getText())) {
            requestData();
        } else {
            KeyboardUtils.hideSoftInput(mSearch);
            mSearch.setText(null);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);

        // Moves to the next page; onResult then appends because mOffset is no longer 0.
        mOffset += mLength;
        requestData();
    }

    /**
     * Sends the goods-list request for the current page and keyword; the summary is reset and
     * fetched again only for page 0 with an empty search.
     */
    private void requestData() {
        //获取上一个界面传递过来的任务
        mOpenScheduling = (OpenScheduling) getIntent().getSerializableExtra(SchedulingCargoGoodsActivity.class.getSimpleName());

        // The adapter is given the driver task id, while the list request below uses the manager
        // task id.
        mAdapter.setDriverTaskId(mOpenScheduling.getId());

        setTitleName(mOpenScheduling.getTaskNumber());

        ListGoodsByTaskReq request = new ListGoodsByTaskReq();

        request.setTaskId(mOpenScheduling.getManagerTaskId());
        request.setKeyword(mSearch.getText().toString().trim());
        request.setLength(mLength);
        request.setOffset(mOffset);

        Cheoa.getSession().listGoodsByTask(request, this);

        if (mOffset == 0 && TextUtils.isEmpty(mSearch.getText())) {

            //清空货单概况
            mProfile.setText(getString(R.string.text_cargo_goods_profile, String.valueOf(0), String.valueOf(0)));

            GetGoodsFromCodeReq profileRequest = new GetGoodsFromCodeReq();
            profileRequest.setDriverTaskId(mOpenScheduling.getId());

            Cheoa.getSession().getGoodsProfileByDriverTaskId(profileRequest, this);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            if (response instanceof ListGoodsByTaskResp) {
                List<OpenScheduling> schedulings = ((ListGoodsByTaskResp) response).getData();

                // Uses the current mOffset, not the offset of the request that produced this
                // reply, to choose between replacing and appending.
                if (mOffset == 0) {
                    mAdapter.setNewData(schedulings);
                } else {
                    mAdapter.addData(schedulings);
                }
            } else if (request instanceof UpdateSchedulingStatusReq) {
                // In notice mode a successful status change returns ReloadCode to the caller and
                // closes; otherwise the list is refreshed in place.
                if (isNotice) {
                    setResult(Constants.ReloadCode);
                    finish();
                } else {
                    // The goods status is read from the request that was sent; the task-status
                    // requests built in this class set only the task status.
                    int goodsStatus = ((UpdateSchedulingStatusReq) request).getGoodsStatus();

                    if (goodsStatus == 16) {
                        ToastUtil.success(this, R.string.toast_task_goods_success);
                    }

                    doPullRefreshing();
                }
            } else if (response instanceof GetGoodsFromCodeResp) {
                OpenScheduling goodsScheduling = ((GetGoodsFromCodeResp) response).getData();

                // Empty weight or quantity strings are shown as "0".
                mProfile.setText(getString(R.string.text_cargo_goods_profile,
                        TextUtils.isEmpty(goodsScheduling.getWeight()) ? "0" : goodsScheduling.getWeight(),
                        TextUtils.isEmpty(goodsScheduling.getQuantity()) ? "0" : goodsScheduling.getQuantity()
                ));
            }
        } else {
            if (request instanceof UpdateSchedulingStatusReq) {
                int goodsStatus = ((UpdateSchedulingStatusReq) request).getGoodsStatus();
                // On a failed update with goods status 64, the first positional parameter of the
                // response, if present, is opened in the editor; the warning toast below is still
                // shown.
                if (goodsStatus == 64) {

                    OpenScheduling changeScheduling = (OpenScheduling) response.getPositionParams(0);

                    if (changeScheduling != null) {
                        // The editor gets the parent task number, and the driver id field is
                        // filled with the driver task id.
                        changeScheduling.setTaskNumber(mOpenScheduling.getTaskNumber());
                        changeScheduling.setDriverId(mOpenScheduling.getId());

                        startActivityForResult(new Intent(this, SchedulingCargoGoodsEditorActivity.class)
                                .putExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName(), changeScheduling), 0);
                    }
                }
            }

            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes other than ReloadCode are ignored; ReloadCode is passed upward so the
        // caller can reload too.
        if (resultCode == Constants.ReloadCode) {
            setResult(Constants.ReloadCode);
            doPullRefreshing();
        }
    }

    /**
     * Both launcher overloads put the task under this class's simple name, which requestData reads
     * back, and start the screen with request code 0.
     */
    public static void launcherGoods(BaseActivity activity, OpenScheduling openScheduling, boolean notice) {
        Intent intent = new Intent(activity, SchedulingCargoGoodsActivity.class);

        intent.putExtra(SchedulingCargoGoodsActivity.class.getSimpleName(), openScheduling);
        intent.putExtra(NOTICE, notice);

        activity.startActivityForResult(intent, 0);
    }

    public static void launcherGoods(BaseFragment baseFragment, OpenScheduling openScheduling, boolean notice) {
        Intent intent = new Intent(baseFragment.getContext(), SchedulingCargoGoodsActivity.class);

        intent.putExtra(SchedulingCargoGoodsActivity.class.getSimpleName(), openScheduling);
        intent.putExtra(NOTICE, notice);
        baseFragment.startActivityForResult(intent, 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling openScheduling = mAdapter.getItem(position);
        if (openScheduling != null) {

            openScheduling.setTaskNumber(mOpenScheduling.getTaskNumber());
            openScheduling.setDriverId(mOpenScheduling.getId());

            // Goods with status 16, or a call made with a null adapter, open the editor; every
            // other case opens the read-only detail screen.
            if (openScheduling.getGoodsStatus() == 16 || adapter == null) {
                //编辑
                startActivityForResult(new Intent(this, SchedulingCargoGoodsEditorActivity.class)
                        .putExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName(), openScheduling), 0);
            } else {
                //详情
                startActivityForResult(new Intent(this, SchedulingGoodsDetailActivity.class)
                        .putExtra(SchedulingGoodsDetailActivity.class.getSimpleName(), openScheduling), 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //ignore
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit, including the clearing done on pull-down, restarts from the first page with
        // the new keyword.
        mOffset = 0;
        requestData();
    }
}
