/*
 * Lists the driver's own maintenance sheets page by page on top of FloatToolbarActivity, whose
 * getOffset, getLength and setMore drive the paging. requestData sends one page request and
 * onResult fills the adapter from it; the add button opens the editor for a result, and a tapped
 * row opens that sheet by id.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.MaintenanceAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetMaintenanceByCreatorReq;
import com.work.api.open.model.GetMaintenanceByCreatorResp;
import com.work.api.open.model.client.OpenMaintenance;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * The maintenance and repair sheets the driver made, paged. Add opens the editor for a result; a
 * row opens that sheet read-only in the editor screen.
 */
public class MaintenanceActivity extends FloatToolbarActivity<MaintenanceAdapter> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName(R.string.label_maintenance);
        View add = findViewById(R.id.add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handles the click first; only the add id is handled here.
        super.onClick(v);
        if (v.getId() == R.id.add) {
            // The base refetches from the first page when the editor returns ReloadCode.
            startActivityForResult(new Intent(this, MaintenanceAddActivity.class), 0);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetMaintenanceByCreatorReq req = new GetMaintenanceByCreatorReq();
        // Offset and length come from the base, so the request asks for whichever page the base is
        // on.
        req.setOffset(getOffset());
        req.setLength(getLength());
        Cheoa.getSession().getMaintenanceByCreator(req, this);
    }

    @Override
    protected View onHeaderView() {
        // Inflated against the pull-to-refresh view for its layout parameters but not attached
        // here.
        return LayoutInflater.from(this).inflate(R.layout.header_maintenance, getPullToRefreshBase(), false);
    }

    @Override
    protected MaintenanceAdapter onAdapter() {
        // Starts with no data; rows arrive through onResult.
        MaintenanceAdapter adapter = new MaintenanceAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenMaintenance item = getAdapter().getItem(position);
        if (item != null) {
            // The sheet id goes under the editor's simple name, which puts MaintenanceAddActivity
            // into its read-only mode.
            startActivity(new Intent(this, MaintenanceAddActivity.class)
                    .putExtra(MaintenanceAddActivity.class.getSimpleName(), item.getId()));
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof GetMaintenanceByCreatorResp) {
                List<OpenMaintenance> data = ((GetMaintenanceByCreatorResp) resp).getData();
                // The first page replaces the list, later pages are appended.
                if (getOffset() == 0) {
                    getAdapter().setNewData(data);
                } else {
                    getAdapter().addData(data);
                }
                // An empty page ends paging; any non-empty page, even a short one, leaves loading
                // more on.
                setMore(data.size() != 0);
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
