/*
 * Lets the driver type a goods code, looks up matching goods for the current driver task on each
 * change, and lets the driver either confirm the typed code or pick one from the matches. Each
 * text change sends a lookup through the shared session with this dialog as the listener, and
 * onResult fills the adapter and toggles the empty view. Both ways out dismiss the dialog and call
 * the confirm listener, which can read the chosen code back through getCode. Each lookup copies
 * driverTaskId when it is built, so setDriverTaskId needs to come before typing.
 */
package com.pingan.driver.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.GoodsCodeAdapter;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetGoodsFromCodeReq;
import com.work.api.open.model.ListGoodsFromCodeResp;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.ToastUtil;

import java.util.List;

public class GoodsCodeDialog extends BaseDialog implements View.OnClickListener, TextWatcher, OnResultDataListener, BaseQuickAdapter.OnItemClickListener {

    private String driverTaskId;
    private EditText mNumber;
    private GoodsCodeAdapter mAdapter;
    private View mEmptyView;
    private View.OnClickListener mConfirmListener;
    private GetGoodsFromCodeReq mGetGoodsFromCodeReq;

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        mEmptyView = findViewById(R.id.empty_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext())
                .colorResId(R.color.background_color).build());
        // The adapter is kept across calls, so if the view is built again the earlier results
        // stay, and the item listener is attached only once.
        if (null == mAdapter) {
            mAdapter = new GoodsCodeAdapter(null);
            mAdapter.setOnItemClickListener(this);
        }
        recyclerView.setAdapter(mAdapter);

        mNumber = findViewById(R.id.number);
        mNumber.addTextChangedListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String code = mNumber.getText().toString().trim();
                // An empty code keeps the dialog open and shows the field's hint as the error
                // text.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.error(getDialogContext(), mNumber.getHint());
                    break;
                }
                dismiss();
                mConfirmListener.onClick(v);
                break;
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    public String getCode() {
        return mNumber.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        // Clearing the field empties the list, shows the empty view and drops the pending request,
        // so no late answer can refill the list.
        if (TextUtils.isEmpty(code)) {
            mAdapter.clear();
            mEmptyView.setVisibility(View.VISIBLE);
            mGetGoodsFromCodeReq = null;
            return;
        }
        // A new request is made on each change; onResult lists only the answer to the latest.
        mGetGoodsFromCodeReq = new GetGoodsFromCodeReq();
        mGetGoodsFromCodeReq.setCode(code);
        mGetGoodsFromCodeReq.setDriverTaskId(driverTaskId);
        Cheoa.getSession().listGoodsFromCode(mGetGoodsFromCodeReq, this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        // The comparison is by reference, so an answer to a request built before the latest
        // change, or one arriving after the field was cleared, fails the check and is ignored.
        if (req != mGetGoodsFromCodeReq) {
            return;
        }
        if (resp.isSuccess()) {
            if (resp instanceof ListGoodsFromCodeResp) {
                List<OpenScheduling> data = ((ListGoodsFromCodeResp) resp).getData();
                mAdapter.setNewData(data);
                // A successful lookup that returns no goods still shows the empty view.
                mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            mAdapter.clear();
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling data = mAdapter.getItem(position);
        if (null != data) {
            // Setting the text fires afterTextChanged and starts one more lookup, but it also puts
            // the picked code where getCode reads it; the confirm listener then receives a null
            // view instead of the confirm button.
            mNumber.setText(data.getGoodsCode());
            dismiss();
            mConfirmListener.onClick(null);
        }
    }

}
