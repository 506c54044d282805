/*
 * Lists every fuel card in one request and, when asked, hands a tapped card back to the caller.
 * Opening sets no more pages and starts a refresh. Each pull down sends a fresh list request, and
 * onResult swaps the whole list for the reply. A tap returns the card only when the launching
 * intent set the boolean extra.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.OilCardAdapter;
import com.prinevo.refresh.PullToRefreshBase;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListOilCardReq;
import com.work.api.open.model.ListOilCardResp;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.ToastUtil;

/**
 * 加油卡列表. With the boolean extra under this class's simple name a tap returns the card under
 * the same name; without it the list is only shown.
 */
public class OilCardActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the cards from the latest reply; rows come only from onResult.
     */
    private OilCardAdapter mAdapter;

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setAdapter(mAdapter = new OilCardAdapter(null));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.title_oil_card);
        // All cards come in one response.
        setMore(false);
        // The list request is sent from onPullDownToRefresh below.
        doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // The request has no paging fields set, matching setMore(false).
        Cheoa.getSession().listOilCard(new ListOilCardReq(), this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof ListOilCardResp) {
                // Each successful reply replaces all rows, so a refresh never duplicates cards.
                mAdapter.setNewData(((ListOilCardResp) resp).getData());
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenOilCard item = mAdapter.getItem(position);
        // The extra defaults to false, so a plain launch ignores taps.
        if (item != null && getIntent().getBooleanExtra(OilCardActivity.class.getSimpleName(), false)) {
            // The card goes back under RESULT_CANCELED, so a caller finds it by the extra and not
            // by testing for RESULT_OK.
            setResult(RESULT_CANCELED, new Intent().putExtra(OilCardActivity.class.getSimpleName(), item));
            finish();
        }
    }
}
