/*
 * Shows one scheduled goods record fetched from the server and lets the driver move its goods
 * status forward. The record passed in the intent supplies the lookup key: a scanned record is
 * looked up by goods code and driver id, any other by its id. Each successful fetch fills the text
 * fields, rebuilds the custom-field rows, and uses the goods status to choose the status label,
 * whether the title editor button shows, and the submit button text. Submitting asks for
 * confirmation and then sends a status update. After a successful update, or when the editor
 * returns the reload code, the record is fetched again and the reload code is set as this screen's
 * result so the caller can refresh as well.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.DetailImageAdapter;
import com.pingan.driver.dialog.ConfirmDialog;
import com.pingan.driver.utils.Constants;
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetGoodsFromCodeReq;
import com.work.api.open.model.GetGoodsFromCodeResp;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchedulingGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Record received through the intent under this class's simple name. It supplies the query
     * keys and driver id for every request, and its id is replaced with the id of each fetched
     * record.
     */
    private OpenScheduling mSchedulingItem;
    /**
     * Latest record returned by the server, replaced on each successful fetch. The submit dialog
     * and the status update read its status, id and manager task id.
     */
    private OpenScheduling mOpenScheduling;
    private TextView mGoodsName;

    private TextView mGoodsCode;
    private TextView mGoodsSpec;
    private TextView mGoodsQuantity;
    private TextView mGoodsWeight;
    private TextView mGoodsPrice;
    private TextView mOrderType;
    private TextView mStartPoint;
    private TextView mEndPoint;
    private TextView mJobFee;
    private TextView mDriverFee;
    private TextView mRemark;
    private Button mSubmit;

    private TextView mTaskNumber;
    private TextView mStatus;

    private LinearLayout mCustomLayout;

    /**
     * Title-bar right view kept from onCustomTitleRight so onResult can show it only while the
     * goods status is 16.
     */
    private TextView mRight;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTaskNumber = findViewById(R.id.task_number);
        mStatus = findViewById(R.id.scheduling_status);

        mGoodsName = findViewById(R.id.goods_name);
        mGoodsCode = findViewById(R.id.goods_code);
        mGoodsSpec = findViewById(R.id.goods_spec);
        mGoodsQuantity = findViewById(R.id.goods_quantity);
        mGoodsWeight = findViewById(R.id.goods_weight);
        mGoodsPrice = findViewById(R.id.goods_price);
        mOrderType = findViewById(R.id.order_type);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mRemark = findViewById(R.id.remark);

        mCustomLayout = findViewById(R.id.custom_layout);

        mSubmit = findViewById(R.id.submit);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSubmit.setOnClickListener(this);
        // The caller must put a serializable OpenScheduling under this class's simple name. The
        // task number is shown at once; the other fields wait for the fetch.
        mSchedulingItem = (OpenScheduling) getIntent().getSerializableExtra(SchedulingGoodsDetailActivity.class.getSimpleName());
        mTaskNumber.setText(mSchedulingItem.getTaskNumber());
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        right.setText(R.string.label_editor_goods);
        mRight = right;
        return right;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
        // Opens the goods editor with the intent record. onActivityResult ignores the request code
        // 0 and only checks for the reload result code.
        startActivityForResult(new Intent(this, SchedulingCargoGoodsEditorActivity.class).putExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName(), mSchedulingItem), 0);
    }

    /**
     * Shows the progress indicator and chooses the lookup by how the record was obtained. A
     * scanned record sends its goods code plus its driver id as the driver task id; any other
     * record sends only its id. Both requests report back to onResult on this activity.
     */
    private void requestData() {
        showProgressLoading();
        String code = mSchedulingItem.getGoodsCode();
        GetGoodsFromCodeReq req = new GetGoodsFromCodeReq();
        if (mSchedulingItem.isScanCode()) {
            req.setCode(code);
            req.setDriverTaskId(mSchedulingItem.getDriverId());
            Cheoa.getSession().getGoodsFromCode(req, this);
        } else {
            req.setId(mSchedulingItem.getId());
            Cheoa.getSession().getGoodsFromId(req, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the reload code on to this screen's own caller before refetching, so the screen
        // that opened this one also reloads.
        if (resultCode == Constants.ReloadCode) {
            setResult(Constants.ReloadCode);
            requestData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener. Both the dialog text and the
        // requested next status depend on the current goods status: 16 moves to 64, and any other
        // status moves to 16. For example, a record at status 8 shows the take prompt and requests
        // 16.
        new ConfirmDialog().setContent(mOpenScheduling.getGoodsStatus() == 16 ? R.string.text_goods_take_complete : R.string.text_goods_take_content).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateSchedulingStatusReq req = new UpdateSchedulingStatusReq();
                req.setDriverTaskId(mSchedulingItem.getDriverId());
                req.setManagerTaskId(mOpenScheduling.getManagerTaskId());
                req.setId(mOpenScheduling.getId());
                if (mOpenScheduling.getGoodsStatus() == 16) {
                    req.setGoodsStatus(64);
                } else {
                    req.setGoodsStatus(16);
                }
                showProgressLoading(false, false);
                // mOpenScheduling is passed as an extra argument. The failure branch in onResult
                // reads position param 0 back as an OpenScheduling.
                Cheoa.getSession().updateStatus(req, SchedulingGoodsDetailActivity.this, mOpenScheduling);
            }
        }).show(getSupportFragmentManager(), "update_status");
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof GetGoodsFromCodeResp) {
                mOpenScheduling = ((GetGoodsFromCodeResp) resp).getData();
                // Copies the fetched id back into the intent record, so later requests by id and
                // the editor both use the server's id.
                mSchedulingItem.setId(mOpenScheduling.getId());
                mGoodsName.setText(mOpenScheduling.getGoodsName());
                mGoodsCode.setText(mOpenScheduling.getGoodsCode());
                mGoodsSpec.setText(mOpenScheduling.getSpec());
                mGoodsQuantity.setText(mOpenScheduling.getQuantity());
                mGoodsWeight.setText(mOpenScheduling.getWeight());
                mGoodsPrice.setText(mOpenScheduling.getPrice());
                mOrderType.setText(mOpenScheduling.getOrderType());
                mStartPoint.setText(mOpenScheduling.getStartName());
                mEndPoint.setText(mOpenScheduling.getEndName());
                mJobFee.setText(mOpenScheduling.getJobFee());
                mDriverFee.setText(mOpenScheduling.getDriverFee());
                mRemark.setText(mOpenScheduling.getRemark());
                // Clears the old rows so a refetch after editing or a status change does not
                // duplicate the custom fields.
                mCustomLayout.removeAllViews();
                List<OpenCustomize> items = mOpenScheduling.getOpenExtend().getCustomize();
                for (OpenCustomize item : items) {
                    View customize;
                    // Type 7 rows show images. The image string is split on ';' into entries for a
                    // reverse-laid-out horizontal list with 10dp transparent gaps; for example,
                    // "a.jpg;b.jpg" gives two items. An empty string leaves the row's list with no
                    // adapter.
                    if (item.getType() == 7) {
                        customize = mInflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                        String images = item.getImage();
                        if (!TextUtils.isEmpty(images)) {
                            String[] array = images.split(";");
                            ArrayList<String> stringArrayList = new ArrayList<>(Arrays.asList(array));
                            DetailImageAdapter adapter = new DetailImageAdapter(stringArrayList);
                            RecyclerView recyclerView = customize.findViewById(R.id.other_recycler_view);
                            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
                            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // Every other type shows the item's value as text. Both row layouts must
                        // contain a TextView with id name, which is filled below.
                        customize = mInflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                        TextView value = customize.findViewById(R.id.value);
                        value.setText(item.getValue());
                    }
                    TextView name = customize.findViewById(R.id.name);
                    name.setText(item.getName());
                    mCustomLayout.addView(customize);
                }
                // A status outside the mapped set gives 0. In that case setText is skipped and the
                // previous status text stays.
                final int status = getGoodsStatusRes(mOpenScheduling);
                if (status != 0) {
                    mStatus.setText(status);
                }
                int goodsStatus = mOpenScheduling.getGoodsStatus();
                // The editor button is hidden first and shown again only at status 16, so a
                // refetch after a status change updates it.
                mRight.setVisibility(View.GONE);
                if (goodsStatus == 16) {
                    mRight.setVisibility(View.VISIBLE);
                }
                // At status 64 or 4 the submit button becomes invisible but keeps its space.
                // Otherwise its text matches what onClick will request: label_goods_complete at
                // 16, label_goods_take for any other status.
                if (goodsStatus == 64 || goodsStatus == 4) {
                    mSubmit.setVisibility(View.INVISIBLE);
                } else {
                    mSubmit.setVisibility(View.VISIBLE);
                    if (goodsStatus == 16) {
                        mSubmit.setText(R.string.label_goods_complete);
                    } else {
                        mSubmit.setText(R.string.label_goods_take);
                    }
                }
            } else if (req instanceof UpdateSchedulingStatusReq) {
                // A successful status update marks the result for reload and refetches, so the new
                // status, label and buttons are shown.
                setResult(Constants.ReloadCode);
                requestData();
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
            if (resp instanceof GetGoodsFromCodeResp) {
                // A failed fetch closes the screen, since it has no record to show.
                finish();
            } else if (req instanceof UpdateSchedulingStatusReq && ((UpdateSchedulingStatusReq) req).getGoodsStatus() == 64) {
                OpenScheduling item = (OpenScheduling) resp.getPositionParams(0);
                if (item != null) {
                    item.setDriverId(mSchedulingItem.getDriverId());
                    startActivityForResult(new Intent(this, SchedulingCargoGoodsEditorActivity.class).putExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName(), item), 0);
                }
            }
        }
    }

    /**
     * Maps a goods status to its label string resource. Only 1, 2, 4, 8, 16 and 64 are mapped; any
     * other value returns 0, which callers must check before calling setText. For example, status
     * 32 returns 0.
     */
    public static int getGoodsStatusRes(OpenScheduling schedulingItem) {
        int res = 0;
        switch (schedulingItem.getGoodsStatus()) {
            case 1:
                res = R.string.text_goods_status_1;
                break;
            case 2:
                res = R.string.text_goods_status_2;
                break;
            case 4:
                res = R.string.text_goods_status_4;
                break;
            case 8:
                res = R.string.text_goods_status_8;
                break;
            case 16:
                res = R.string.text_goods_status_16;
                break;
            case 64:
                res = R.string.text_goods_status_64;
                break;
            default:
                break;
        }
        return res;
    }

}
