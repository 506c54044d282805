/*
 * Vehicle list screen built on StickyRecyclerActivity. Each search keyword becomes a
 * ListVehicleReq sent through the Cheoa session, and a successful ListVehicleResp is sorted into
 * the lettered list by setNewData. A failed reply shows the server message as a warning toast.
 */
package com.pingan.driver.activity;

import android.text.TextUtils;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.VehicleAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

public class VehicleActivity extends StickyRecyclerActivity<OpenVehicle, VehicleAdapter> {

    /** The last request sent; answers to earlier keywords are dropped. */
    private ListVehicleReq mListVehicleReq;

    @Override
    protected void requestListData(String s) {
        super.requestListData(s);
        ListVehicleReq req = new ListVehicleReq();
        // An empty keyword leaves the keyword field of the request unset.
        if (!TextUtils.isEmpty(s)) {
            req.setKeyword(s);
        }
        mListVehicleReq = req;
        Cheoa.getSession().listVehicle(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // The identity check against mListVehicleReq keeps only the newest request's data, so
            // a slower reply for an earlier keyword is dropped; a failed reply still shows its
            // toast whichever request it answers.
            if (response instanceof ListVehicleResp && request == mListVehicleReq) {
                setNewData(((ListVehicleResp) response).getData());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected VehicleAdapter getAdapter() {
        return new VehicleAdapter(null);
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    protected int getResCount() {
        return R.string.text_vehicle_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_vehicle_search;
    }
}
